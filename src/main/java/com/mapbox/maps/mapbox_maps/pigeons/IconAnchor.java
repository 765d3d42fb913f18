package com.mapbox.maps.mapbox_maps.pigeons;

/**
 * The point annotation manager's icon-anchor as Dart sends it: the constant's index.
 */
public enum IconAnchor {
    CENTER, LEFT, RIGHT, TOP, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;

    public static IconAnchor ofRaw(int raw) {
        return values()[raw];
    }
}
