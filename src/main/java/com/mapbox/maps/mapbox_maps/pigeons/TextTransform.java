package com.mapbox.maps.mapbox_maps.pigeons;

/**
 * The point annotation manager's text-transform as Dart sends it: the constant's index.
 */
public enum TextTransform {
    NONE, UPPERCASE, LOWERCASE;

    public static TextTransform ofRaw(int raw) {
        return values()[raw];
    }
}
