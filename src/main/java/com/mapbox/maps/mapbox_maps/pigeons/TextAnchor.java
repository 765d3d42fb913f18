package com.mapbox.maps.mapbox_maps.pigeons;

/**
 * The point annotation manager's text-anchor as Dart sends it: the constant's index.
 */
public enum TextAnchor {
    CENTER, LEFT, RIGHT, TOP, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;

    public static TextAnchor ofRaw(int raw) {
        return values()[raw];
    }
}
