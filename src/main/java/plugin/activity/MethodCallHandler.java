/*
 * Callbacks for attaching to and detaching from an activity, including detaching and reattaching
 * around configuration changes.
 */
package plugin.activity;

public interface MethodCallHandler {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivity();

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);
}
