/*
 * Task body, run on the controller's executor, that either builds a compressed, encoded heartbeat
 * payload or records one heartbeat for the current moment. Both paths lock the controller first
 * and the storage second, in that order. The read path fetches all stored heartbeats and queues a
 * storage task. It then turns the list into JSON with a heartbeats array and a version field,
 * gzips it through a Base64 stream and returns the text. The write path formats the current time
 * as a date, parses the user agent and queues a store task.
 */
package app.heartbeat;

import android.util.Base64OutputStream;

import app.compat.ViewCompatHelper;
import app.data.UserAgentData;
import app.serialization.DispatchLambda;
import app.useragent.UserAgentPublisher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// kind 0 builds the encoded heartbeat header, any other kind stores a new heartbeat.
public final class HeartBeatCallable implements Callable
{
    public final int kind;
    public final HeartBeatController controller;

    public HeartBeatCallable(final HeartBeatController controller, final int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        // kind is fixed at construction. 0 selects the read path, and every other value, including
        // negatives, falls to the default write path.
        switch (this.kind) {
            case 0: {
                final HeartBeatController f2 = this.controller;
                synchronized (f2) {
                    final HeartBeatStorage h_3 = (HeartBeatStorage)f2.storage.get();
                    final ArrayList a = h_3.getAllHeartBeats();
                    synchronized (h_3) {
                        h_3.store.execute(new DispatchLambda(h_3, 19));
                    }
                    // Each entry becomes an object with its agent string and a dates array built
                    // from usedDates. An empty list still yields an empty heartbeats array that is
                    // encoded and returned.
                    final JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < a.size(); ++i) {
                        final HeartBeatResult obj = (HeartBeatResult)a.get(i);
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("agent", (Object)obj.userAgent);
                        jsonObject.put("dates", (Object)new JSONArray(obj.usedDates));
                        jsonArray.put((Object)jsonObject);
                    }
                    final JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("heartbeats", (Object)jsonArray);
                    // version is written as the JSON string "2", not as a number.
                    jsonObject2.put("version", (Object)"2");
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The Base64 stream is closed before the buffer is read so that all bytes are flushed.
                    try (Base64OutputStream outputStream = new Base64OutputStream((OutputStream)byteArrayOutputStream, 11)) {
                        // Bytes flow from UTF-8 JSON text through gzip and Base64 into the buffer.
                        // The gzip stream closes first, so its trailer reaches the Base64 stream
                        // before that stream closes.
                        try (OutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                            gzipOutputStream.write(jsonObject2.toString().getBytes("UTF-8"));
                        }
                    }
                    // Base64 output is ASCII, so reading the buffer as UTF-8 yields the encoded
                    // text unchanged.
                    return byteArrayOutputStream.toString("UTF-8");
                }
            }
            default: {
                final HeartBeatController f$0 = this.controller;
                synchronized (f$0) {
                    final HeartBeatStorage h_2 = (HeartBeatStorage)f$0.storage.get();
                    final long currentTimeMillis = System.currentTimeMillis();
                    // The user agent is requested from the provider on every write rather than
                    // held by this class.
                    final String userAgent = ((UserAgentPublisher)f$0.userAgentProvider.get()).getUserAgent();
                    synchronized (h_2) {
                        // The timestamp is turned into a date string by storage's formatDate, so
                        // how moments group into dates is decided there.
                        final String date = h_2.formatDate(currentTimeMillis);
                        final UserAgentData userAgentData = ViewCompatHelper.parseUserAgent(userAgent);
                        // The store task receives the date, the raw user agent and its parsed
                        // form, and is handed to the storage's store executor.
                        h_2.store.execute(new StoreHeartBeatTask(h_2, date, userAgent, userAgentData));
                    }
                }
                // The write path produces no value, so the Task completes with null.
                return null;
            }
        }
    }
}
