/*
 * Merges many unrelated callback and helper roles into one class: each instance wraps a single
 * object in target, and every method casts target to the type its role expects, so calling a
 * method meant for another role fails with a ClassCastException. The int type records the role;
 * the specialized constructors set it themselves (3 for audio attributes, 20 for a content info
 * builder, 21 for an insets controller, and 9, 18, 22 or a FlagsBuilder default through the int
 * constructor), while the two-argument constructor takes both from the caller. Among the
 * non-constructor methods only onAdLoaded() reads type.
 */
package app.autofill;

import events.EventInfo;

import immutable.ArrayFixedList;
import immutable.FixedList;
import immutable.FixedListIterator;

import parsing.ByteReader;

import android.app.Activity;
import android.content.ClipData;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.Window;
import android.view.autofill.AutofillManager;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.vungle.ads.G0_2;
import com.vungle.ads.v_2;
import com.vungle.ads.y_2;
import com.vungle.mediation.VungleInterstitialAdapter;

import app.bridge.ComponentHolder;
import app.receiver.MediaConstants;
import app.receiver.TrackFormat;
import app.receiver.TrackFormatBuilder;
import app.tasks.CacheRequest;

import io.flutter.plugin.platform.p;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import readers.Composer;
import readers.HevcReader;
import readers.MergedReader;

import panels.AdRenderParams;
import panels.PanelHost;

import util.Checks;
import util.DataBuffer;
import util.DeviceInfo;
import util.ResultConsumer;

import menu.MenuCallback;
import menu.MenuModel;

import ts.AdtsReader;
import ts.DolbyAudioReader;
import ts.DtsReader;
import ts.H263Reader;
import ts.LatmReader;
import ts.MpegAudioReader;
import ts.MpegVideoReader;
import ts.PayloadReader;
import ts.PesPayloadReader;
import ts.SectionPayloadReader;

import compat.ComposeContentHost;
import compat.ContentBuilder;
import compat.ContentData;
import compat.InsetsControllerImpl;
import compat.LegacyInsetsController;

import adload.AdLoadCallback;
import adload.AdRequestInfo;
import subtitle.CueParser;
import subtitle.ParseOptions;
import subtitle.TimedCues;
import consent.ConsentError;
import consent.ConsentFailureListener;
import inject.ValueProvider;
import support.FileSource;
import codec.BufferQueue;
import crypto.CryptoData;
import helpers.ContentInfoHelper;
import components.ServiceComponent;
import checks.NullChecks;
import common.FlagsBuilder;
import common.Platform;
import cues.TextCue;
import cues.TextCueBuilder;
import text.CharsetConstants;
import webvtt.CueSettings;
import vtt.VttParser;
import cache.CacheEntry;
import cache.CacheKey;
import cache.EntryCache;
import cache.EntryHandle;
import holders.AdBridgeHolder;
import sei.CaptionReader;
import loaders.LoadRequest;
import registry.AdRegistry;
import interstitial.InterstitialAdEntry;
import rewarded.RewardedAdEntry;
import rewarded.RewardedController;
import channel.ResultCallback;
import drm.DrmConfig;
import audio.AudioApi29;
import audio.AudioApi32;
import audio.AudioSettings;
import handlers.MainCallback;

public final class MultiAdapter implements AdLoadCallback, io.flutter.plugin.editing.a_2, CueParser, OnUserEarnedRewardListener, MenuCallback, ConsentFailureListener,
        org.chromium.net.c_2, ValueProvider, FileSource, ContentBuilder, BufferQueue, v_2 {
    public static MultiAdapter current;
    // Selects which of the merged roles this instance plays.
    public final int type;
    /**
     * The wrapped object; its runtime class must match whatever the called method casts it to, and
     * each constructor sets it exactly once.
     */
    public final Object target;

    /**
     * Generic constructor for roles whose target is built elsewhere; the caller must pair type
     * with a target of the matching class.
     */
    public MultiAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Only the enabled case changes the FlagsBuilder; with enabled false the call just
     * dereferences target and leaves the flags as they were.
     */
    public void setIndexEnabled(int index, boolean enabled) {
        FlagsBuilder flags = (FlagsBuilder) target;
        if (enabled) {
            flags.add(index);
            return;
        }
        flags.getClass();
    }

    public void onEvent(EventInfo event) {

    }

    @Override
    public ContentData build() {
        // Call after setExtras, setContentFlags and setLinkUri, since the ContentInfo is built
        // from the builder's state at this moment.
        return new ContentData(new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.m_2(((ContentInfo.Builder) target).build()));
    }

    @Override
    public void setExtras(Bundle cursor) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) target, cursor);
    }

    /**
     * Walks the bytes in data.bytes as records of tag, length and body, using end to resync after
     * each record whatever the body parsing consumed. Only tag 134 is decoded; if none appears the
     * list held in target is returned unchanged, and if several appear the last one's list wins
     * because formats is reassigned each time.
     */
    public List parseCaptionFormats(AdBridgeHolder data) {
        ByteReader reader = new ByteReader((byte[]) data.bytes);
        List formats = (FixedList) target;
        while (reader.bytesLeft() > 0) {
            int tag = reader.readUnsignedByte();
            int length = reader.readUnsignedByte();
            int end = reader.position + length;
            if (tag == 134) {
                ArrayList list = new ArrayList();
                formats = list;
                // The low five bits give the number of entries, so one record yields at most 31
                // formats.
                int count = reader.readUnsignedByte() & 31;

                for (int index = 0; index < count; ++index) {
                    String language = reader.readString(3, CharsetConstants.TEXT_CHARSET);
                    int flags = reader.readUnsignedByte();
                    // Bit 7 of the flags byte picks the MIME type. For example flags 0x85 (133)
                    // sets bit 7, giving cea-708 with channel 133 & 63 = 5; flags 0x05 gives
                    // cea-608 and the channel is forced to 1.
                    boolean isDigital = (flags & 128) != 0;
                    String mimeType;
                    int toCreatorFlags;
                    if (isDigital) {
                        toCreatorFlags = flags & 63;
                        mimeType = "application/cea-708";
                    } else {
                        mimeType = "application/cea-608";
                        toCreatorFlags = 1;
                    }

                    // Two more bytes follow each entry: this one is kept for its bit 6, and the
                    // next is skipped unread.
                    byte extra = (byte) reader.readUnsignedByte();
                    reader.skipBytes(1);
                    List initData;
                    if (isDigital) {
                        byte[] flagBytes;
                        // For cea-708, bit 6 of extra becomes the single init data byte, 1 when
                        // set and 0 otherwise; cea-608 formats carry no init data.
                        if ((extra & 64) != 0) {
                            flagBytes = new byte[]{1};
                        } else {
                            flagBytes = new byte[]{0};
                        }

                        initData = Collections.singletonList(flagBytes);
                    } else {
                        initData = null;
                    }

                    TrackFormatBuilder builder = new TrackFormatBuilder();
                    builder.mimeType = mimeType;
                    builder.language = language;
                    builder.channel = toCreatorFlags;
                    builder.initData = initData;
                    TrackFormat format = new TrackFormat(builder);
                    list.add(format);
                }
            }

            // Jumping to end keeps the walk aligned even when the body was not read at all or was
            // read only in part.
            reader.setPosition(end);
        }

        return formats;
    }

    public void onSessionEvent(EventInfo event) {
    }

    @Override
    public void start() {
    }

    @Override
    public void shutdown() {
    }

    @Override
    public Object get() {
        // Reads the component out of the holder and passes it through NullChecks.requireNonNull
        // before handing it back as a plain Object.
        ServiceComponent result = (ServiceComponent) ((ComponentHolder) target).value;
        NullChecks.requireNonNull(result);
        return result;
    }

    @Override
    public FileChannel openFileChannel() throws IOException {
        // A stat size of -1 means the descriptor is not a regular file, such as a pipe or socket;
        // it is closed before throwing so it is not left open. On success the descriptor is handed
        // to an AutoCloseInputStream and that stream's channel is returned.
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) target;
        if (descriptor.getStatSize() == -1L) {
            descriptor.close();
            throw new IllegalArgumentException("Not a file: " + descriptor);
        }
        return new ParcelFileDescriptor.AutoCloseInputStream(descriptor).getChannel();
    }

    @Override
    public void flush() {
    }

    @Override
    public void release() {
    }

    public DrmConfig getWrappedObject() {
        return (DrmConfig) target;
    }

    public UUID getUuid() {
        return MediaConstants.DEFAULT_UUID;
    }

    public int getBehavior() {
        return 1;
    }

    @Override
    public void applyParameters(Bundle parameters) {
        ((MediaCodec) target).setParameters(parameters);
    }

    /**
     * Maps the shorter signature onto MediaCodec: data always starts at offset 0 of the buffer,
     * and flags and presentationTimeUs swap places to fit the framework's argument order.
     */
    @Override
    public void queueInputBuffer2(int index, int size, int flags, long presentationTimeUs) {
        ((MediaCodec) target).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    /**
     * Same offset-0 mapping for encrypted input, passing the framework CryptoInfo held inside
     * cryptoData.
     */
    @Override
    public void queueSecureInputBuffer2(int index, CryptoData cryptoData, long presentationTimeUs, int flags) {
        MediaCodec.CryptoInfo cryptoInfo = cryptoData.frameworkInfo;
        ((MediaCodec) target).queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
    }

    /**
     * Closes the panel that owns the menu. A submenu is resolved to its root first, because panels
     * are matched by their root menu; for a submenu the host is notified of the close and the
     * panel is then closed with true, while a root menu closes with the caller's isPrimaryMenu.
     * When no panel holds the menu, or panels is null, nothing happens.
     */
    @Override
    public void showMenuPanel(MenuModel menu, boolean isPrimaryMenu) {
        MenuModel root = menu.getRoot();

        boolean isSubMenu = root != menu;
        if (isSubMenu) {
            menu = root;
        }

        PanelHost appCompatDelegate = (PanelHost) target;
        AdRenderParams[] panelArray = appCompatDelegate.panels;
        int count;
        if (panelArray != null) {
            count = panelArray.length;
        } else {
            count = 0;
        }

        // Linear search over the panels array; null slots are skipped, and menuHost ends null when
        // the index runs past count.
        int index = 0;
        AdRenderParams menuHost;
        while (true) {
            if (index >= count) {
                menuHost = null;
                break;
            }

            menuHost = panelArray[index];
            if (menuHost != null && menuHost.menu == menu) {
                break;
            }

            ++index;
        }

        if (menuHost != null) {
            if (isSubMenu) {
                appCompatDelegate.notifyPanelClosed(menuHost.featureId, menuHost, root);
                appCompatDelegate.closePanel(menuHost, true);
            } else {
                appCompatDelegate.closePanel(menuHost, isPrimaryMenu);
            }
        }
    }

    /**
     * Reports only root menus, and only when the host has an action bar, its window callback
     * exists and the host is not destroyed, passing 108 as the feature id. Returns true in every
     * case, even when nothing was reported.
     */
    @Override
    public boolean notifyMenuOpened(MenuModel menu) {
        if (menu == menu.getRoot()) {
            PanelHost appCompatDelegate = (PanelHost) target;
            boolean flag = appCompatDelegate.hasActionBar;
            if (flag) {
                Window.Callback window = appCompatDelegate.window.getCallback();
                if (window != null && !appCompatDelegate.destroyed) {
                    window.onMenuOpened(108, menu);
                }
            }
        }

        return true;
    }

    /**
     * Parses the bytes from offset as a sequence of boxes, each with an 8-byte header of size then
     * type, and emits through output one TimedCues holding a cue per vttc box. The reused
     * DataBuffer in target is reset to data with offset + length as its size and then positioned
     * at offset; top-level boxes of other types are skipped by their size.
     */
    @Override
    public void parseMp4Webvtt(byte[] data, int offset, int length, ParseOptions options, ResultConsumer output) {
        DataBuffer buffer = (DataBuffer) target;
        buffer.reset(offset + length, data);
        buffer.setPosition(offset);
        ArrayList cues = new ArrayList();

        while (buffer.bytesLeft() > 0) {
            // Both header levels require 8 bytes before reading, checked through Checks.checkInput
            // with a message naming the level.
            Checks.checkInput("Incomplete Mp4Webvtt Top Level box header found.", buffer.bytesLeft() >= 8);
            int boxSize = buffer.readInt();
            // 'vttc' cue box
            if (buffer.readInt() == 1987343459) {
                // Child boxes are read until the cue box's size is used up. Example: a cue box of
                // size 40 leaves 32; a payl child of size 32 takes 8 for its header and 24 for its
                // text, bringing remaining to 0.
                int remaining = boxSize - 8;
                TextCueBuilder cueBuilder = null;
                CharSequence cueText = null;

                while (remaining > 0) {
                    Checks.checkInput("Incomplete vtt cue box header found.", remaining >= 8);
                    int childSize = buffer.readInt();
                    int childType = buffer.readInt();
                    remaining -= 8;
                    int payloadSize = childSize - 8;
                    byte[] bytes = buffer.data;
                    int position = buffer.position;
                    int sdkInt = DeviceInfo.sdkInt;
                    // Every child's payload is decoded as text before its type is checked, and the
                    // buffer is advanced past it either way, so children of unknown types are
                    // skipped.
                    String payload = new String(bytes, position, payloadSize, CharsetConstants.TEXT_CHARSET);
                    buffer.skipBytes(payloadSize);
                    remaining -= payloadSize;
                    // 'sttg' settings box, then 'payl' text box
                    if (childType == 1937011815) {
                        CueSettings settings = new CueSettings();
                        VttParser.parseSettings(payload, settings);
                        cueBuilder = settings.toBuilder();
                    } else if (childType == 1885436268) {
                        // The trimmed payload is parsed with null and an empty list passed
                        // alongside it.
                        cueText = VttParser.parseText((String) null, payload.trim(), Collections.emptyList());
                    }
                }

                // A cue box without payl text still produces a cue, with empty text.
                if (cueText == null) {
                    cueText = "";
                }

                TextCue cue;
                // Settings from an sttg child shape the cue when present; otherwise a fresh
                // default CueSettings supplies them.
                if (cueBuilder != null) {
                    cueBuilder.text = cueText;
                    cue = cueBuilder.build();
                } else {
                    Pattern pattern = VttParser.CUE_PATTERN;
                    CueSettings settings = new CueSettings();
                    settings.text = cueText;
                    cue = settings.toBuilder().build();
                }

                cues.add(cue);
            } else {
                int skipped = boxSize - 8;
                buffer.skipBytes(skipped);
            }
        }

        // Start and end times are left unset.
        TimedCues result = new TimedCues(cues, -9223372036854775807L, -9223372036854775807L);
        output.accept(result);
    }

    @Override
    public void setContentFlags(int contentInfo) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) target, contentInfo);
    }

    @Override
    public void setLinkUri(Uri contentInfo) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) target, contentInfo);
    }

    // Picks the payload reader for a transport stream type; null when the type is not handled.
    public PayloadReader createPayloadReader(int streamType, AdBridgeHolder info) {
        // Type 2 is checked before info.name is read, and builds the same reader as 128: an MPEG
        // video reader fed the caption formats parsed from info.
        if (streamType == 2) {
            return new PesPayloadReader(new MpegVideoReader(new p(parseCaptionFormats(info))));
        }
        String name = (String) info.name;
        switch (streamType) {
            case 3:
            case 4:
                return new PesPayloadReader(new MpegAudioReader(name));
            case 15:
                return new PesPayloadReader(new AdtsReader(false, name));
            case 16:
                return new PesPayloadReader(new H263Reader(new p(parseCaptionFormats(info))));
            case 17:
                return new PesPayloadReader(new LatmReader(name));
            case 21:
                return new PesPayloadReader(new MergedReader(3));
            // Types 27 and 36 hand the parsed caption formats to a CaptionReader, with 8 as its
            // second argument.
            case 27:
                return new PesPayloadReader(new Composer(new CaptionReader(parseCaptionFormats(info), 8), false, false));
            case 36:
                return new PesPayloadReader(new HevcReader(new CaptionReader(parseCaptionFormats(info), 8)));
            // Type 89 is the only case that takes info.items instead of parsed caption formats.
            case 89:
                return new PesPayloadReader(new MergedReader((List) info.items, 2));
            case 128:
                return new PesPayloadReader(new MpegVideoReader(new p(parseCaptionFormats(info))));
            // 129 and 135 share the reader built with 0; 172 uses the same reader class with 1.
            case 129:
            case 135:
                return new PesPayloadReader(new DolbyAudioReader(name, 0));
            // 134 and 257 get section readers rather than PES readers, each with a fixed MIME
            // type.
            case 134:
                return new SectionPayloadReader(new AdBridgeHolder("application/x-scte35", 27));
            case 138:
                return new PesPayloadReader(new DtsReader(name));
            case 172:
                return new PesPayloadReader(new DolbyAudioReader(name, 1));
            case 257:
                return new SectionPayloadReader(new AdBridgeHolder("application/vnd.dvb.ait", 27));
            default:
                return null;
        }
    }

    /**
     * Writes the picker outcome to the named preferences file in private mode; each argument is
     * written only when non-null, so keys for null arguments keep whatever was stored before.
     * Paths are stored as a string set, which drops duplicates and order. apply() updates memory
     * at once and writes to disk in the background, so the method returns without waiting.
     */
    public void saveImagePickerResult(String errorCode, String errorMessage, ArrayList paths) {
        SharedPreferences preferences = ((Activity) target).getSharedPreferences("flutter_image_picker_shared_preference", 0);
        SharedPreferences.Editor editor = preferences.edit();
        if (paths != null) {
            Set pathSet = new HashSet(paths);
            editor.putStringSet("flutter_image_picker_image_path", pathSet);
        }

        if (errorCode != null) {
            editor.putString("flutter_image_picker_error_code", errorCode);
        }

        if (errorMessage != null) {
            editor.putString("flutter_image_picker_error_message", errorMessage);
        }

        editor.apply();
    }

    public void notifyViewVisibility(View view, int virtualId, boolean isVisible) {
        // AutofillManager.notifyViewVisibilityChanged with a virtual id exists only from API 27,
        // so on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= 27) {
            ((AutofillManager) target).notifyViewVisibilityChanged(view, virtualId, isVisible);
        }
    }

    /**
     * Marks the request active and looks up its key while holding the cache's lock, so both happen
     * as one step relative to other code synchronized on the same cache. A miss returns null
     * rather than a handle; the handle itself is created outside the lock.
     */
    public EntryHandle getCachedEntry() {
        CacheRequest request = (CacheRequest) target;
        EntryCache entryCache = (EntryCache) request.cache;

        CacheEntry entry;
        synchronized (entryCache) {
            request.setActive(true);
            entry = entryCache.get(((CacheKey) request.key).value);
        }

        EntryHandle handle;
        if (entry != null) {
            handle = new EntryHandle(entry);
        } else {
            handle = null;
        }

        return handle;
    }

    /**
     * When VungleInterstitialAdapter.j(adapter) returns non-null, a click is reported on it as
     * onAdClicked followed by onAdOpened; the same null check guards the other forwarding
     * callbacks.
     */
    @Override
    public void onAdClicked(y_2 ad) {
        VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) target;
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdClicked(adapter);
            VungleInterstitialAdapter.j(adapter).onAdOpened(adapter);
        }
    }

    @Override
    public void onAdEnd(y_2 ad) {
    }

    /**
     * Converts the SDK error with VungleMediationAdapter.getAdError and logs it as a warning
     * before forwarding; the log happens even when there is nothing to forward to.
     */
    @Override
    public void onAdFailedToLoad(y_2 ad, G0_2 adapterError) {
        AdError adError = VungleMediationAdapter.getAdError(adapterError);
        Log.w(VungleMediationAdapter.TAG, adError.toString());
        VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) target;
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdFailedToLoad(adapter, adError);
        }
    }

    /**
     * Playback failures are only logged; nothing is forwarded.
     */
    @Override
    public void onAdFailedToPlay(y_2 ad, G0_2 adapterError) {
        AdError adError = VungleMediationAdapter.getAdError(adapterError);
        Log.w(VungleMediationAdapter.TAG, adError.toString());
    }

    @Override
    public void onAdImpression(y_2 ad) {
    }

    @Override
    public void onAdLeftApplication(y_2 ad) {
        VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) target;
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdLeftApplication(adapter);
        }
    }

    @Override
    public void onAdLoaded(y_2 ad) {
        VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) target;
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdLoaded(adapter);
        }
    }

    @Override
    public void onAdStart(y_2 ad) {
    }

    /**
     * Records the loaded ad in the registry under the request's id. Type 4 stores it as an
     * InterstitialAdEntry, and every other type casts it to RewardedAdEntry, so the ad object must
     * match the type the instance was built with.
     */
    @Override
    public void onAdLoaded() {
        switch (type) {
            case 4: {
                LoadRequest request = (LoadRequest) target;
                ((AdRegistry) request.registry).ads.put(((AdRequestInfo) request.request).id, (InterstitialAdEntry) request.ad);
                return;
            }
            default: {
                LoadRequest request = (LoadRequest) target;
                ((AdRegistry) request.registry).ads.put(((AdRequestInfo) request.request).id, (RewardedAdEntry) request.ad);
                return;
            }
        }
    }

    /**
     * Passes the numeric error code as a string, so 3 becomes "3", with the message and null
     * details.
     */
    @Override
    public void onConsentFormLoadFailure(ConsentError error) {
        String code = Integer.toString(error.code);
        ((ResultCallback) target).error(code, error.message, null);
    }

    /**
     * The reward item is ignored; the controller's callback is told only that a reward was earned.
     */
    @Override
    public void onUserEarnedReward(RewardItem item) {
        ((RewardedController) target).callback.onUserEarnedReward();
    }

    /**
     * Builds the AudioAttributes once from the settings and keeps them as target with type 3.
     * Capture policy is applied only from API 29 and spatialization only from API 32, the levels
     * where those builder setters exist; below 29 both settings are ignored.
     */
    public MultiAdapter(AudioSettings settings) {
        this.type = 3;
        AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(settings.contentType).setFlags(settings.flags)
                .setUsage(settings.usage);
        int sdkVersion = Platform.sdkVersion;
        if (sdkVersion >= 29) {
            AudioApi29.setCapturePolicy(builder, settings.capturePolicy);
        }
        if (sdkVersion >= 32) {
            AudioApi32.setSpatialization(builder, settings.spatialization);
        }
        target = builder.build();
    }

    /**
     * Chooses target by API level: 35 and up use ComposeContentHost with 1, 30 to 34
     * InsetsControllerImpl with 1, 26 to 29 LegacyInsetsController with 0, and anything older
     * InsetsControllerImpl with 0. For example, a device on API 31 takes the second branch.
     */
    public MultiAdapter(Window window, View view) {
        type = 21;
        com.moloco.sdk.acm.services.f_2 viewHost = new com.moloco.sdk.acm.services.f_2(view);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 35) {
            target = new ComposeContentHost(window, viewHost, 1);
        } else if (sdkInt >= 30) {
            target = new InsetsControllerImpl(window, viewHost, 1);
        } else if (sdkInt >= 26) {
            target = new LegacyInsetsController(window, viewHost, 0);
        } else {
            target = new InsetsControllerImpl(window, viewHost, 0);
        }
    }

    /**
     * Builds the target from the type alone: 9 gets a DataBuffer for parseMp4Webvtt, 18 gets
     * ArrayFixedList.EMPTY, the list parseCaptionFormats falls back to, 22 gets a plain Object
     * plus a Handler on the main looper with MainCallback(this) as its callback, and any other
     * value gets a FlagsBuilder for setIndexEnabled.
     */
    public MultiAdapter(int type) {
        this.type = type;
        switch (type) {
            case 9:
                this.target = new DataBuffer();
                return;
            case 18: {
                FixedListIterator emptyIterator = FixedList.EMPTY_ITERATOR;
                ArrayFixedList empty = ArrayFixedList.EMPTY;
                this.target = empty;
                return;
            }
            case 22:
                this.target = new Object();
                new Handler(Looper.getMainLooper(), new MainCallback(this));
                return;
            default:
                this.target = new FlagsBuilder(0);
                return;
        }
    }

    /**
     * Creates the ContentInfo.Builder that setExtras, setContentFlags, setLinkUri and build then
     * work on.
     */
    public MultiAdapter(ClipData data, int source) {
        type = 20;
        target = ContentInfoHelper.createBuilder(data, source);
    }
}
