/*
 * Connects a Flutter method channel named "bap_flutter_sdk" to native SDK code. onAttachedToEngine
 * makes this object the handler for that channel and gives a second, init channel an InitCallback.
 * onAttachedToActivity stores the Activity that most calls later need, either for its Application
 * or to start UI. onMethodCall dispatches on the method name: it passes configuration, status and
 * log level into static SDK state, switches the SecurityServiceManager check state, launches the
 * CCA dialog, or copies counters into a map keyed by statusKeys. Calls that touch shared SDK state
 * hold the SyncLock class monitor, and the configure calls also lock e_2 inside it.
 */
package bap.flutter;

import monitor.AppContainer;
import monitor.AppPresenter;
import app.monitor.ExceptionLogger;
import monitor.SdkSettings;
import app.monitor.SecurityMonitor;
import app.monitor.SecurityServiceManager;

import app.bridge.AdBridgeHandler;
import app.bridge.InitCallback;

import app.cyber.bridge.CheckState;
import app.cyber.bridge.IntegrityCheck;

import messaging.ChannelResult;

import common.MethodCall;
import common.MethodCallHandler;
import common.MethodChannel;
import common.MethodResult;

import plugins.FlutterPlugin;
import plugins.FlutterPluginBinding;
import lifecycle.ActivityAware;
import lifecycle.ActivityPluginBinding;

import tasks.MessageRunnable;

import sync.SyncLock;

import logging.Logger2;

import app.sysinfo.DeviceUtils;

import binding.ActivityBindingImpl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.TypedValue;

import com.lormeto.cyfsecurity.CCADialogActivity;
import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.d_2;
import com.lormeto.cyfsecurity.e_2;

import java.util.HashMap;

public class BapFlutterSdkPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
  /**
   * Holds the 18 result keys for collectTestData; position i names the value that method stores
   * under integer key i, so reordering entries relabels every value in the reply.
   */
  public static final String[] statusKeys = {
      "touch_totalCount", "touch_totalMoveCount", "moveLimit",
      "touch_totalUpDownCount", "upDownLimit",
      "motion_totalCount", "motion_count", "motionLimit",
      "ori_totalCount", "ori_count", "oriLimit",
      "text_totalCount", "text_totalChangeCount", "keyLimit",
      "pow_status", "dsc_status", "dsc_signal", "cpr_signal"
  };
  public MethodChannel methodChannel;
  public MethodChannel initChannel;
  /**
   * Set only by onAttachedToActivity; configureSDK, configureWithPOW, setSdkStatus,
   * showChallengeAction and configureChallengeAction dereference it, so they need an attached
   * activity first.
   */
  public Activity activity;
  public boolean configured = false;

  @Override
  public final void onAttachedToEngine(FlutterPluginBinding binding) {
    this.methodChannel = new MethodChannel(binding.binaryMessenger, "bap_flutter_sdk");
    this.initChannel = new MethodChannel(binding.binaryMessenger, "bap_flutter_sdk_init_success");
    this.methodChannel.setMethodCallHandler(this);
    // The init channel gets its own handler object, so calls on it never reach onMethodCall.
    this.initChannel.setMethodCallHandler(new InitCallback(this, 3));
  }

  @Override
  public final void onMethodCall(MethodCall call, MethodResult result) {
    HashMap hm;

    switch (call.method) {
      case "initSdkCallback":
        return;
      case "getSensorData": {
        String sensorData;
        // The lock is held across both the call and its fallback, so other SyncLock sections
        // cannot interleave. Any Throwable falls back to SyncLock's data, and the channel still
        // gets a string reply.
        synchronized (SyncLock.class) {
          try {
            sensorData = e_2.g();
          } catch (Throwable err) {
            sensorData = SyncLock.getFallbackSensorData();
          }
        }
        ((ChannelResult) result).success(sensorData);
        return;
      }
      case "configureSDK": {
        e_2.j(this.activity);
        String url = null;
        Object args = call.arguments;
        // With no arguments the URL stays null; anything else is turned into text with
        // String.valueOf.
        if (args != null) {
          url = String.valueOf(args);
        }
        Application application = this.activity.getApplication();
        // SyncLock is taken before e_2's monitor, which is the same order configureWithPOW uses.
        // Keeping one order across both paths avoids a lock-order deadlock.
        synchronized (SyncLock.class) {
          synchronized (e_2.class) {
            e_2.i(application, url, Boolean.FALSE);
          }
        }
        e_2.d = true;
        ((ChannelResult) result).success(Boolean.TRUE);
        return;
      }
      case "setSdkStatus": {
        int status = Integer.parseInt(String.valueOf(call.arguments));
        Application application = this.activity.getApplication();
        // reading the holder makes sure the SDK class is initialised
        d_2 sdk = e_2.a;
        // Only status 1 does anything. Every other value returns at once, and this case never
        // calls result.
        if (status != 1) {
          return;
        }
        try {
          // When this flag is already set, code 9 is stored and the time check below is skipped.
          if (e_2.j.get()) {
            e_2.a.p_2 = 9;
            return;
          }
          long elapsedRealtime = SystemClock.elapsedRealtime();
          if (e_2.k > 0L) {
            long elapsed = elapsedRealtime - e_2.k;
            // Calls within 30000 ms of the stored e_2.k timestamp are refused with code 8. For
            // example, k set 12000 ms ago gives elapsed 12000, which is below 30000, so the call
            // logs at level 3 and stops. A k of 0 or less skips the check entirely.
            if (elapsed < 30000L) {
              String tag = CYFWebViewInitProvider.a("");
              String message = CYFWebViewInitProvider.a("") + elapsed
                  + CYFWebViewInitProvider.a("") + "30000"
                  + CYFWebViewInitProvider.a("");
              Throwable[] errors = new Throwable[0];
              Logger2.instance.log(3, tag, message, errors);
              e_2.a.p_2 = 8;
              return;
            }
          }
          e_2.a.p_2 = 1;
          e_2.f(application);
        } catch (Exception err) {
          Logger2.error(CYFWebViewInitProvider.a(""),
              CYFWebViewInitProvider.a(""), err);
          e_2.a.p_2 = 5;
          e_2.j.set(false);
          e_2.i.set(false);
        }
        return;
      }
      case "setLogLevel": {
        int level = Integer.parseInt(String.valueOf(call.arguments));
        d_2 sdk = e_2.a;
        // Accepted levels are 4, 5, 6 and 15. A value such as 7 is only logged as an error, yet
        // the reply is still TRUE. Non-numeric text makes parseInt throw before any reply is sent.
        if (level >= 4 && level <= 6 || level == 15) {
          Logger2.instance.level = level;
        } else {
          Logger2.error(CYFWebViewInitProvider.a(""),
              CYFWebViewInitProvider.a(""));
        }
        ((ChannelResult) result).success(Boolean.TRUE);
        return;
      }

      case "configureWithPOW": {
        e_2.j(this.activity);
        String url = null;
        Object args = call.arguments;
        if (args != null) {
          url = String.valueOf(args);
        }
        Application application = this.activity.getApplication();
        synchronized (SyncLock.class) {
          synchronized (e_2.class) {
            // Same as configureSDK except that Boolean.TRUE is passed as the third argument.
            e_2.i(application, url, Boolean.TRUE);
          }
        }
        e_2.d = true;
        ((ChannelResult) result).success(Boolean.TRUE);
        return;
      }
      case "runIntegrationChecks": {
        d_2 sdk = e_2.a;
        SecurityServiceManager manager = SecurityServiceManager.getInstance();
        // Each of the three integration-check cases only writes the singleton's checkState.
        // configureChallengeAction later reads that state to decide whether to record an issue.
        manager.checkState = CheckState.RUN;
        ((ChannelResult) result).success(Boolean.TRUE);
        return;
      }
      case "disableIntegrationChecks": {
        d_2 sdk = e_2.a;
        SecurityServiceManager manager = SecurityServiceManager.getInstance();
        manager.checkState = CheckState.DISABLED;
        ((ChannelResult) result).success(Boolean.TRUE);
        return;
      }
      case "runIntegrationChecksWithCCAEnabled": {
        d_2 sdk = e_2.a;
        SecurityServiceManager manager = SecurityServiceManager.getInstance();
        manager.checkState = CheckState.RUN_WITH_CCA;
        ((ChannelResult) result).success(Boolean.TRUE);
        return;
      }

      case "showChallengeAction": {
        AdBridgeHandler bridge = new AdBridgeHandler(this, (ChannelResult) result, false, 4);
        String context = (String) call.argument("context");
        String title = (String) call.argument("title");
        String msg = (String) call.argument("message");
        String cancel = (String) call.argument("cancelButtonTitle");

        // A null, empty or whitespace-only context is answered with the text "invalid context"
        // rather than an error.
        if (context == null || context.trim().length() == 0) {
          ((ChannelResult) result).success("invalid context");
          return;
        }

        Activity act = this.activity;
        AppPresenter presenter = AppPresenter.instance;
        // State 1 is set after the dialog starts, further down. While it holds, further calls
        // return here without replacing the callback or replying.
        if (presenter.state == 1) {
          return;
        }
        // The bridge is stored before the appId check, so both the dialog path and the UI-thread
        // message below answer through it.
        presenter.callback = bridge;

        try {
          String appId = SecurityMonitor.settings.appId;
          // A non-empty appId is only present after configureChallengeAction has stored one in
          // SecurityMonitor.settings.
          if (appId != null && !appId.equals("")) {
            presenter.context = context;
            Intent intent = new Intent(act, CCADialogActivity.class);
            // The theme attribute is read into a colour with default 0 and passed to the dialog as
            // an extra. The TypedArray must be recycled after use.
            TypedArray array = act.obtainStyledAttributes(new TypedValue().data,
                new int[] { 2130968874 });
            int color = array.getColor(0, 0);
            array.recycle();
            intent.putExtra(CYFWebViewInitProvider.a(""), title);
            intent.putExtra(CYFWebViewInitProvider.a(""), msg);
            intent.putExtra(CYFWebViewInitProvider.a(""), cancel);
            intent.putExtra(CYFWebViewInitProvider.a(""), color);
            act.startActivity(intent);
            // The state is changed under the presenter's lock so that other holders of that lock
            // see it consistently.
            synchronized (presenter.lock) {
              presenter.state = 1;
            }
            return;
          }
          AdBridgeHandler callback = presenter.callback;
          String message = CYFWebViewInitProvider.a("");
          ((BapFlutterSdkPlugin) callback.plugin).activity.runOnUiThread(
              new MessageRunnable(callback, message, false, 1));
        } catch (Exception err) {
          ExceptionLogger.log(err);
        }

        return;
      }

      case "collectTestData": {
        HashMap data = null;

        try {
          d_2 sdk = e_2.a;
          data = new HashMap<>();
          // Integer keys 0 to 17 line up with statusKeys. The constants at 2, 4, 7, 10 and 13 fill
          // the "Limit" slots, and the zeros at 6 and 9 fill the motion and orientation "count"
          // slots.
          data.put(0, Long.toString(sdk.f.d));
          data.put(1, Integer.toString(sdk.f.b));
          data.put(2, Integer.toString(50));
          data.put(3, Integer.toString(sdk.f.c_4));
          data.put(4, Integer.toString(50));
          data.put(5, Long.toString(sdk.d.d.size()));
          data.put(6, Integer.toString(0));
          data.put(7, Integer.toString(128));
          data.put(8, Long.toString(sdk.e.d.size()));
          data.put(9, Integer.toString(0));
          data.put(10, Integer.toString(128));

          // When sdk.b is null, slots 11 and 12 get "0", so these keys are always present.
          if (sdk.b != null) {
            data.put(11, Long.toString(sdk.b.h));
            data.put(12, Integer.toString(sdk.b.f));
          } else {
            data.put(11, Integer.toString(0));
            data.put(12, Integer.toString(0));
          }

          data.put(13, Integer.toString(9));
          data.put(14, SdkSettings.shared.powStatus);

          AppContainer appContainer = sdk.i;
          // Slots 15 to 17 are added only when an AppContainer exists. Without one the map has 15
          // entries.
          if (appContainer != null) {
            data.put(15, CYFWebViewInitProvider.a(appContainer.active ? "" : ""));
            data.put(16, appContainer.getSignal() != null ? CYFWebViewInitProvider.a("") : "");
            data.put(17, appContainer.signalData != null && !appContainer.signalData.isEmpty()
                ? CYFWebViewInitProvider.a("") : "");
          }
        } catch (Exception err) {
          // Any exception while reading discards the partial map, and the reply is null.
          data = null;
        }

        if (data != null) {
          hm = new HashMap<>();
          // The loop bound follows the map size. With 15 entries, only keys up to "keyLimit" are
          // written, and the three signal keys are missing from the reply.
          for (int i = 0; i < Math.min(data.size(), 18); i++) {
            hm.put(BapFlutterSdkPlugin.statusKeys[i], (String) data.get(i));
          }
          ((ChannelResult) result).success(hm);
        } else {
          ((ChannelResult) result).success(null);
        }

        return;
      }

      case "configureChallengeAction": {
        String appId = null;
        Object args = call.arguments;
        if (args != null) {
          appId = String.valueOf(args);
        }

        // This check happens outside the lock, and the lock is taken only when there is a
        // non-blank appId. The inner isEmpty test cannot fail after the trim check passes.
        if (appId.trim().length() != 0) {
          Application application = this.activity.getApplication();
          synchronized (SyncLock.class) {
            if (!appId.isEmpty()) {
              SecurityServiceManager manager = SecurityServiceManager.getInstance();
              try {
                CheckState state = manager.checkState;
                // In DISABLED state nothing is recorded. Any other state apart from CCA_CONFIGURED
                // and RUN_WITH_CCA records CCA_NOT_ENABLED and reports it. Every state except
                // DISABLED marks the challenge as configured.
                if (state != CheckState.DISABLED) {
                  if (state != CheckState.CCA_CONFIGURED && state != CheckState.RUN_WITH_CCA) {
                    manager.issues.add(IntegrityCheck.CCA_NOT_ENABLED);
                    manager.reportIssue(SecurityServiceManager.issueTag,
                        SecurityServiceManager.issueMessage);
                  }
                  manager.challengeConfigured = true;
                }
              } catch (Exception err) {}
              SdkSettings settings = SecurityMonitor.settings;
              // The appId and device info are stored together, and only when an Application
              // exists. showChallengeAction depends on this stored appId.
              if (application != null) {
                settings.appId = appId;
                settings.deviceInfo = DeviceUtils.getSystemInfo(application);
              }
            }
          }
        }
        ((ChannelResult) result).success(Boolean.TRUE);
        return;
      }
      default:
        ((ChannelResult) result).notImplemented();
        return;
    }
  }

  @Override
  public final void onAttachedToActivity(ActivityPluginBinding binding) {
    ActivityBindingImpl impl = (ActivityBindingImpl) binding;
    // The binding is cast to ActivityBindingImpl to reach its activity field; any other binding
    // type throws ClassCastException.
    activity = (Activity) impl.activity;
  }

  @Override
  public final void onDetachedFromEngine(FlutterPluginBinding binding) {
    // Only the main channel's handler is cleared; the init channel keeps its InitCallback.
    this.methodChannel.setMethodCallHandler((MethodCallHandler) null);
  }

  @Override
  public final void onDetachedFromActivity() {
  }

  @Override
  public final void onDetachedFromActivityForConfigChanges() {
  }

  @Override
  public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
  }
}
