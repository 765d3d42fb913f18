package com.mapbox.maps.mapbox_maps.pigeons;

/**
 * The point annotation manager's text-justify as Dart sends it: the constant's index.
 */
public enum TextJustify {
    AUTO, LEFT, CENTER, RIGHT;

    public static TextJustify ofRaw(int raw) {
        return values()[raw];
    }
}
