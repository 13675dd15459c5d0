package app.monitor;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import com.moloco.sdk.acm.services.f_2;

import tasks.TaskRunnable;

import control.ControllerHolder;

import ui.HostScreen;

import bap.flutter.UiRunnable;

import messaging.MessageRunnable;

import logging.Logger;

import session.SessionCallback;

import app.sysinfo.DeviceUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdController extends BaseAdController {
    public static final AdController INSTANCE;

    public String sessionId;
    public String token;
    public long expiryTime;
    public ControllerHolder controllerHolder;
    public String errorMessage;

    public String pendingPayload;

    public static AdController getInstance() {
        return INSTANCE;
    }

    public static void sendTokenRequest(AdController adController, String value) {
        adController.setState(3);
        try {
            String urlEffective = adController.baseUrl + CYFWebViewInitProvider.a("");
            HttpURLConnection httpURLConnection2 = null;

            boolean success = false;
            try {
                URL url = new URL(urlEffective);
                httpURLConnection2 = (HttpURLConnection) url.openConnection();
                httpURLConnection2.setReadTimeout(10000);
                httpURLConnection2.setConnectTimeout(15000);
                httpURLConnection2.setRequestMethod(CYFWebViewInitProvider.a(""));
                httpURLConnection2.setUseCaches(false);

                httpURLConnection2.setRequestProperty(CYFWebViewInitProvider.a(""),CYFWebViewInitProvider.a(""));
                httpURLConnection2.setRequestProperty(CYFWebViewInitProvider.a(""), DeviceUtils.getUserAgent());

                String data = new JSONObject()
                        .put(CYFWebViewInitProvider.a(""), value)
                        .put(CYFWebViewInitProvider.a(""), adController.sessionId)
                        .toString();

                DataOutputStream outputStream = new DataOutputStream(httpURLConnection2.getOutputStream());
                outputStream.write(data.getBytes(CYFWebViewInitProvider.a("")));
                outputStream.flush();
                outputStream.close();

                if (httpURLConnection2.getResponseCode() != 200) {
                    adController.errorMessage = httpURLConnection2.getResponseMessage();

                } else {
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(httpURLConnection2.getInputStream()));
                    StringBuffer response = new StringBuffer();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        response.append(line);
                    }
                    bufferedReader.close();

                    JSONObject jSONObject = new JSONObject(response.toString());
                    success = jSONObject.getBoolean(CYFWebViewInitProvider.a(""));

                    // The request is no longer current: drop the result
                    if (adController.state != 3) {
                        Logger.warn("", CYFWebViewInitProvider.a(""));
                        adController.controllerHolder.reset();
                        return;
                    }
                    if (success) {
                        adController.token = jSONObject.getString(CYFWebViewInitProvider.a(""));
                        adController.expiryTime = System.currentTimeMillis() + (1000L * adController.expiry);
                    } else if (jSONObject.has(CYFWebViewInitProvider.a(""))) {
                        adController.pendingPayload = jSONObject.getString(CYFWebViewInitProvider.a(""));
                        // Mute the session and retry shortly with the received payload
                        try {
                            AdSession session = (AdSession) adController.controllerHolder.session;
                            session.volume = 0.0f;
                            f_2 player = session.player;
                            if (player != null) {
                                player.t(0.0f);
                            }
                        } catch (Exception e) {
                            ExceptionLogger.logException(e);
                        }
                        adController.setState(0);
                        adController.schedule(1, 100L);
                        return;
                    }

                    Logger.instance.log(3, "", CYFWebViewInitProvider.a("") + success +
                            CYFWebViewInitProvider.a("") + adController.token +
                            CYFWebViewInitProvider.a("") + adController.errorMessage +
                            CYFWebViewInitProvider.a("") + adController.pendingPayload, new Throwable[0]);
                }
            } catch (MalformedURLException e) {
                Logger.error("", e.toString());
                adController.errorMessage = CYFWebViewInitProvider.a("");
                e.printStackTrace();
            } catch (ProtocolException e) {
                Logger.error("", e.toString());
                adController.errorMessage = CYFWebViewInitProvider.a("");
                e.printStackTrace();
            } catch (IOException e) {
                Logger.error("", e.toString());
                adController.errorMessage = CYFWebViewInitProvider.a("");
                e.printStackTrace();
            } catch (JSONException e) {
                Logger.error("", e.toString());
                adController.errorMessage = CYFWebViewInitProvider.a("");
                e.printStackTrace();
            } finally {
                if (httpURLConnection2 != null) {
                    httpURLConnection2.disconnect();
                }
            }


            try {
                if (adController.state == 3) {
                    ControllerHolder holder = adController.controllerHolder;
                    if (success) {
                        try {
                            SessionCallback callback = ((AdSession) holder.session).callback;
                            ((HostScreen) callback.host).activity.runOnUiThread(new UiRunnable(callback, 1));
                        } catch (Exception e) {
                            ExceptionLogger.logException(e);
                        }
                    } else {
                        String message = adController.errorMessage;
                        try {
                            SessionCallback callback = ((AdSession) holder.session).callback;
                            ((HostScreen) callback.host).activity.runOnUiThread(new MessageRunnable(callback, message, false, 1));
                        } catch (Exception e) {
                            ExceptionLogger.logException(e);
                        }
                    }

                    adController.setState(0);
                }
                adController.controllerHolder.reset();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    @Override
    public final void showMessage(String str) {
        Logger.error("", CYFWebViewInitProvider.a("").concat(str));
        controllerHolder.reset();
        ControllerHolder holder = controllerHolder;
        try {
            SessionCallback callback = ((AdSession) holder.session).callback;
            ((HostScreen) callback.host).activity.runOnUiThread(new MessageRunnable(callback, str, false, 1));
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    @Override
    public final String buildUrl() {

        StringBuilder urlBuilder = new StringBuilder(baseUrl + CYFWebViewInitProvider.a(""));
        try {
            if (sessionId != null && !sessionId.equals("")) {
                urlBuilder.append(CYFWebViewInitProvider.a(""));
                urlBuilder.append(URLEncoder.encode(sessionId, CYFWebViewInitProvider.a("")));
            }

            if (pendingPayload != null && !pendingPayload.equals("")) {
                urlBuilder.append(CYFWebViewInitProvider.a(""));
                urlBuilder.append(URLEncoder.encode(pendingPayload, CYFWebViewInitProvider.a("")));
            }

        } catch (
                UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        pendingPayload = "";
        return urlBuilder.toString();
    }

    @Override
    public final void stop() {
        try {
            controllerHolder.reset();
            ControllerHolder holder = controllerHolder;
            try {
                SessionCallback callback = ((AdSession) holder.session).callback;
                ((HostScreen) callback.host).activity.runOnUiThread(new UiRunnable(callback, 0));
            } catch (Exception e) {
                ExceptionLogger.logException(e);
            }
            setState(0);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    @Override
    public final void startAsync() {
        try {
            Thread thread = new Thread(new TaskRunnable(this, 8));
            thread.start();
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    @Override
    public final void setVolume(int i) {
        try {
            float volume = ((float) i) / 10.0f;
            try {
                AdSession session = (AdSession) controllerHolder.session;
                session.volume = volume;
                f_2 player = session.player;
                if (player != null) {
                    player.t(volume);
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    static {
        AdController adController2 = new AdController();
        adController2.expiryTime = System.currentTimeMillis();
        adController2.pendingPayload = "";
        INSTANCE = adController2;
    }

    public final synchronized String getToken() {

        if (token == null) return "";

        if (System.currentTimeMillis() > expiryTime) return "";

        return token;
    }
}
