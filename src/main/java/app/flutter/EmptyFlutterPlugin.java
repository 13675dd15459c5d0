/*
 * Engine plugin whose attach and detach callbacks both have empty bodies, so it does nothing.
 */
package app.flutter;

import app.plugins.FlutterPlugin;
import app.plugins.FlutterPluginBinding;

public class EmptyFlutterPlugin implements FlutterPlugin {
  @Override
  public final void onAttachedToEngine(FlutterPluginBinding binding) {}

  @Override
  public final void onDetachedFromEngine(FlutterPluginBinding binding) {}
}
