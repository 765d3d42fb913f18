// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngine (the engine is not served):
// its Dart executor (the plugins' messenger) and its plugins, which it attaches to the engine and to the
// activity that shows the engine.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * Keeps the plugins' messenger, platform views and plugins, and answers Dart's platform-view calls
 * (create, touch, dispose) itself, with no native engine or Dart VM behind it; unlike Flutter's
 * constructor, which registers the generated plugins by default, this one registers none and
 * leaves that to FlutterActivity.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewRegistry platformViews = new PlatformViewRegistry();
    private final FlutterRenderer renderer = new FlutterRenderer();
    private long touchDown;
    private final Plugins plugins;

    public FlutterEngine(Context context) {
        plugins = new Plugins(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this, dartExecutor, platformViews));
        // Dart's platform views: create {id, viewType, params, width, height} (the view joins the activity), dispose id
        new MethodChannel(dartExecutor, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            if (call.method.equals("create")) {
                android.view.View view = platformViews.create(context, (Integer) call.argument("id"), (String) call.argument("viewType"), call.argument("params")).getView();
                Number width = call.argument("width"), height = call.argument("height");
                // The view is laid straight onto the activity's content at the given size, or
                // match-parent where a size is missing, rather than composed into a Flutter view.
                // With a context that is not an activity, the view is made but never shown.
                if (context instanceof Activity) ((Activity) context).addContentView(view, new android.view.ViewGroup.LayoutParams(width == null ? -1 : width.intValue(), height == null ? -1 : height.intValue()));
                result.success(call.argument("id"));
            } else if (call.method.equals("touch")) {
                // {id, action (down, move, up, pointer_down, pointer_up, cancel), pointers [[x, y], ...], time (ms from the first down)}:
                // the clock runs to the event's time, then the view gets the event, after what fell due before it
                java.util.List<java.util.List<Number>> pointers = call.argument("pointers");
                Number time = call.argument("time");
                String action = call.argument("action");
                if (action.equals("down")) touchDown = android.os.SystemClock.uptimeMillis();
                long at = touchDown + (time == null ? 0 : time.longValue());
                // Unlike Flutter's engine, which forwards a touch at once, this blocks the calling
                // thread until the event's time is reached.
                if (at > android.os.SystemClock.uptimeMillis()) android.os.SystemClock.sleep(at - android.os.SystemClock.uptimeMillis());
                android.view.MotionEvent.PointerProperties[] properties = new android.view.MotionEvent.PointerProperties[pointers.size()];
                android.view.MotionEvent.PointerCoords[] coords = new android.view.MotionEvent.PointerCoords[pointers.size()];
                for (int i = 0; i < pointers.size(); i++) {
                    properties[i] = new android.view.MotionEvent.PointerProperties();
                    properties[i].id = i;
                    properties[i].toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
                    coords[i] = new android.view.MotionEvent.PointerCoords();
                    coords[i].x = pointers.get(i).get(0).floatValue();
                    coords[i].y = pointers.get(i).get(1).floatValue();
                    coords[i].pressure = 1;
                    coords[i].size = 1;
                }
                int index = (pointers.size() - 1) << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int code = action.equals("down") ? android.view.MotionEvent.ACTION_DOWN : action.equals("move") ? android.view.MotionEvent.ACTION_MOVE
                        : action.equals("up") ? android.view.MotionEvent.ACTION_UP : action.equals("pointer_down") ? android.view.MotionEvent.ACTION_POINTER_DOWN | index
                        : action.equals("pointer_up") ? android.view.MotionEvent.ACTION_POINTER_UP | index : android.view.MotionEvent.ACTION_CANCEL;
                android.view.MotionEvent event = android.view.MotionEvent.obtain(touchDown, at, code, pointers.size(), properties, coords, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
                android.view.View view = platformViews.get((Integer) call.argument("id")).getView();
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> result.success(view.dispatchTouchEvent(event)));
            } else if (call.method.equals("dispose")) result.success(platformViews.dispose((Integer) call.arguments));
            else result.notImplemented();
        });
    }

    /** Detaches the plugins and ends the engine's Dart side. */
    public void destroy() {
        // Flutter's destroy also shuts down its native engine; this only detaches the plugins and
        // drops the Dart receiver, so later sends get an empty reply.
        plugins.removeAll();
        dartExecutor.dart = null;
    }

    public PlatformViewRegistry getPlatformViewRegistry() {
        return platformViews;
    }

    /** The engine's texture registry. */
    public FlutterRenderer getRenderer() {
        return renderer;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public Plugins getPlugins() {
        return plugins;
    }

    /** The engine's plugins, by class. */
    public static final class Plugins {
        private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
        private final FlutterPlugin.FlutterPluginBinding binding;
        private ActivityPluginBinding activityBinding;

        Plugins(FlutterPlugin.FlutterPluginBinding binding) {
            this.binding = binding;
        }

        public void add(FlutterPlugin plugin) {
            if (plugins.containsKey(plugin.getClass())) {
                Log.w("FlutterEngineCxnRegstry", "Attempted to register plugin (" + plugin + ") but it was already registered with this FlutterEngine (" + binding.getFlutterEngine() + ").");
                return;
            }
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(binding);
            if (activityBinding != null && plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }

        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.get(pluginClass);
        }

        public void attachToActivity(Activity activity) {
            activityBinding = new ActivityPluginBinding(activity);
            for (FlutterPlugin plugin : plugins.values()) {
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return activityBinding != null && activityBinding.onActivityResult(requestCode, resultCode, data);
        }

        public void detachFromActivity() {
            for (FlutterPlugin plugin : plugins.values()) {
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
            }
            activityBinding = null;
        }

        public void removeAll() {
            for (FlutterPlugin plugin : plugins.values()) plugin.onDetachedFromEngine(binding);
            plugins.clear();
        }
    }
}
