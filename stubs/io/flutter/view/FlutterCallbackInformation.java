// Stand-in for the Flutter engine's io.flutter.view.FlutterCallbackInformation (the engine is not served): what
// a Dart callback handle names. There is no Dart VM: whoever plays Dart registers each function that Dart
// would hand out a handle for (PluginUtilities.getCallbackHandle), with its body; a background isolate runs it.
package io.flutter.view;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.embedding.engine.dart.DartExecutor;

public final class FlutterCallbackInformation {
    /** A Dart function's body, as played here: it runs in an isolate and answers with a value. */
    public interface DartFunction {
        Object call(DartExecutor isolate, Object argument);
    }

    private static final Map<Long, FlutterCallbackInformation> callbacks = new ConcurrentHashMap<>();

    public final String callbackName;
    public final String callbackClassName;
    public final String callbackLibraryPath;
    public final DartFunction function;

    private FlutterCallbackInformation(String name, String className, String libraryPath, DartFunction function) {
        this.callbackName = name;
        this.callbackClassName = className;
        this.callbackLibraryPath = libraryPath;
        this.function = function;
    }

    /** Dart's side: the handle of a top-level or static function (the same function gives the same handle). */
    public static long register(String name, String className, String libraryPath, DartFunction function) {
        long handle = (libraryPath + "#" + className + "#" + name).hashCode() & 0xffffffffL;
        callbacks.put(handle, new FlutterCallbackInformation(name, className, libraryPath, function));
        return handle;
    }

    /** The callback a handle names, or null when no such function is known (e.g. the app was rebuilt). */
    public static FlutterCallbackInformation lookupCallbackInformation(long handle) {
        return callbacks.get(handle);
    }
}
