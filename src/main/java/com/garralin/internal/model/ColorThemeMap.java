package com.garralin.internal.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A survey's colours by name, as "#RRGGBB" or "#AARRGGBB" texts: background, overlay, text,
 * secondary, border, accent, button, buttonText, mutedText, progress, progressTrack, input,
 * inputText; and textSize ("13px").
 */
public final class ColorThemeMap implements Serializable {
    public final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public static ColorThemeMap fromJson(JSONObject object) {
        ColorThemeMap map = new ColorThemeMap();
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.values.put(key, object.optString(key));
            }
        }
        return map;
    }

    public String get(String name) {
        return values.get(name);
    }

    public String getBackground() {
        return values.get("background");
    }

    public String getText() {
        return values.get("text");
    }

    public String getButton() {
        return values.get("button");
    }

    public String getButtonText() {
        return values.get("buttonText");
    }
}
