/*
 * Declares the point annotation host API and binds it to per-map channels. The four annotation
 * calls pass Dart's maps through unchanged. Each symbol property setter turns Dart's integer into
 * its enum with ofRaw, and each getter turns the answer back into an integer with raw.
 * AnnotationController's symbol Messenger implements it.
 */
package com.mapbox.maps.mapbox_maps.pigeons;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * The point annotations' host API. An annotation is the map {id, geometry (GeoJSON), properties, isDraggable};
 * create takes the same without its id and answers the annotation. The manager's symbol properties (icon-anchor,
 * icon-text-fit, text-anchor, text-justify, text-transform) travel as their enums' indexes; null when unset.
 */
public interface _PointAnnotationMessenger {
    Map<String, Object> create(String managerId, Map<String, Object> options);

    void update(String managerId, Map<String, Object> annotation);

    void delete(String managerId, Map<String, Object> annotation);

    void deleteAll(String managerId);

    void setIconAnchor(String managerId, IconAnchor iconAnchor);

    IconAnchor getIconAnchor(String managerId);

    void setIconTextFit(String managerId, IconTextFit iconTextFit);

    IconTextFit getIconTextFit(String managerId);

    void setTextAnchor(String managerId, TextAnchor textAnchor);

    TextAnchor getTextAnchor(String managerId);

    void setTextJustify(String managerId, TextJustify textJustify);

    TextJustify getTextJustify(String managerId);

    void setTextTransform(String managerId, TextTransform textTransform);

    TextTransform getTextTransform(String managerId);

    /**
     * Returns the constant's ordinal, so raw and ofRaw are inverses; for example, TOP_LEFT is 5
     * both ways. A null enum stays null for Dart.
     */
    private static Integer raw(Enum<?> value) {
        return value == null ? null : value.ordinal();
    }

    static void setUp(BinaryMessenger messenger, _PointAnnotationMessenger api, String suffix) {
        Map<String, PigeonChannels.Call> methods = new LinkedHashMap<>();
        methods.put("create", args -> api.create((String) args.get(0), (Map<String, Object>) args.get(1)));
        methods.put("update", args -> { api.update((String) args.get(0), (Map<String, Object>) args.get(1)); return null; });
        methods.put("delete", args -> { api.delete((String) args.get(0), (Map<String, Object>) args.get(1)); return null; });
        methods.put("deleteAll", args -> { api.deleteAll((String) args.get(0)); return null; });
        // The integer is cast to Integer and used as an index into values(); for example, 2 is
        // RIGHT. An index past the last constant throws, and the channel answers that as an error.
        methods.put("setIconAnchor", args -> { api.setIconAnchor((String) args.get(0), IconAnchor.ofRaw((Integer) args.get(1))); return null; });
        // Answers null when the manager has no icon-anchor, since raw passes null through.
        methods.put("getIconAnchor", args -> raw(api.getIconAnchor((String) args.get(0))));
        methods.put("setIconTextFit", args -> { api.setIconTextFit((String) args.get(0), IconTextFit.ofRaw((Integer) args.get(1))); return null; });
        methods.put("getIconTextFit", args -> raw(api.getIconTextFit((String) args.get(0))));
        methods.put("setTextAnchor", args -> { api.setTextAnchor((String) args.get(0), TextAnchor.ofRaw((Integer) args.get(1))); return null; });
        methods.put("getTextAnchor", args -> raw(api.getTextAnchor((String) args.get(0))));
        methods.put("setTextJustify", args -> { api.setTextJustify((String) args.get(0), TextJustify.ofRaw((Integer) args.get(1))); return null; });
        methods.put("getTextJustify", args -> raw(api.getTextJustify((String) args.get(0))));
        methods.put("setTextTransform", args -> { api.setTextTransform((String) args.get(0), TextTransform.ofRaw((Integer) args.get(1))); return null; });
        methods.put("getTextTransform", args -> raw(api.getTextTransform((String) args.get(0))));
        // With a null api, all fourteen names are still visited so that each handler is cleared.
        PigeonChannels.setUp(messenger, "_PointAnnotationMessenger", suffix, api == null ? null : methods, methods.keySet());
    }
}
