/*
 * Builds a survey screen's colours and sizes from a ColorThemeMap of string values. Each colour is
 * parsed with Color.parseColor, and a fixed default is used when its key is absent.
 * fromCompleteMap only delegates to fromPartialMap, so both apply the same defaults.
 */
package unnamed;

import android.graphics.Color;

import com.garralin.internal.model.ColorThemeMap;

/**
 * The colours and sizes a survey's screen is drawn with, read from the survey's colour map.
 */
public final class ButtonStyle {
    public int backgroundColor;
    public int overlayColor;
    public int textColor;
    public int secondaryColor;
    public int borderColor;
    public int accentColor;
    public int buttonTextColor;
    public int mutedTextColor;
    public int buttonColor;
    public float overlayOpacity;
    public int progressTrackColor;
    public int progressColor;
    public int inputBackgroundColor;
    public int inputTextColor;
    public int hintColor;
    public int focusedHintColor;
    public String textSize;
    /**
     * No map key sets this field, so every style built here keeps 4px.
     */
    public String cornerRadius = "4px";

    /**
     * Every colour comes from the map.
     */
    public static ButtonStyle fromCompleteMap(ColorThemeMap map) {
        return fromPartialMap(map);
    }

    /**
     * Colours that the map lacks take the SDK's defaults (white card, black text and buttons).
     */
    public static ButtonStyle fromPartialMap(ColorThemeMap map) {
        ButtonStyle style = new ButtonStyle();
        style.backgroundColor = color(map, "background", "#FFFFFF");
        // The default has eight hex digits, which parseColor reads as alpha followed by RGB, so
        // the overlay is partly transparent.
        style.overlayColor = color(map, "overlay", "#D4323433");
        style.textColor = color(map, "text", "#000000");
        style.secondaryColor = color(map, "secondary", "#444444");
        style.borderColor = color(map, "border", "#CCCCCC");
        style.accentColor = color(map, "accent", "#FFFFFF");
        style.buttonTextColor = color(map, "buttonText", "#FFFFFF");
        style.mutedTextColor = color(map, "mutedText", "#444444");
        style.buttonColor = color(map, "button", "#000000");
        // A present value such as "0.5" gives 0.5, and an absent one gives fully opaque 1.0. A
        // present value that is not a number makes parseFloat throw NumberFormatException.
        style.overlayOpacity = map.get("overlayOpacity") != null ? Float.parseFloat(map.get("overlayOpacity")) : 1.0f;
        style.progressTrackColor = color(map, "progressTrack", "#FFFFFF");
        style.progressColor = color(map, "progress", "#82BF4A");
        style.inputBackgroundColor = color(map, "input", "#FFFFFF");
        style.inputTextColor = color(map, "inputText", "#000000");
        style.hintColor = color(map, "hint", "#444444");
        style.focusedHintColor = color(map, "focusedHint", "#000000");
        // Kept as text with its unit, for example "13px", unlike the colours, which are parsed to
        // ints.
        style.textSize = map.get("textSize") != null ? map.get("textSize") : "13px";
        return style;
    }

    private static int color(ColorThemeMap map, String name, String fallback) {
        String value = map.get(name);
        // Only an absent key falls back. A present but malformed value makes parseColor throw
        // IllegalArgumentException instead of using the fallback.
        return Color.parseColor(value != null ? value : fallback);
    }
}
