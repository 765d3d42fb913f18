/*
 * Plugin lifecycle callbacks, each handed a binding when attaching to or detaching from an engine.
 */
package app.flutter.plugin;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding);
    void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding);
}
