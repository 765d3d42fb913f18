// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformViewRegistry (the engine is not
// served): the view factories by view type, and the views that Dart created, by id, until Dart disposes of them.
package io.flutter.plugin.platform;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) return false;
        factories.put(viewTypeId, factory);
        return true;
    }

    /** Dart's `create`: params are the creation parameters as the factory's codec encoded them (or already decoded). */
    public PlatformView create(Context context, int id, String viewType, Object params) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
        if (views.containsKey(id)) throw new IllegalStateException("Trying to create an already created platform view, view id: " + id);
        if (params instanceof byte[] && factory.getCreateArgsCodec() != null)
            params = factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap((byte[]) params));
        PlatformView view = factory.create(context, id, params);
        views.put(id, view);
        return view;
    }

    public PlatformView get(int id) {
        return views.get(id);
    }

    public boolean dispose(int id) {
        PlatformView view = views.remove(id);
        if (view == null) return false;
        if (view.getView().getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) view.getView().getParent()).removeView(view.getView());
        view.dispose();
        return true;
    }
}
