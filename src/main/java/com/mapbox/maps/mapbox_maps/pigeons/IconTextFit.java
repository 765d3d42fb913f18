package com.mapbox.maps.mapbox_maps.pigeons;

/**
 * The point annotation manager's icon-text-fit as Dart sends it: the constant's index.
 */
public enum IconTextFit {
    NONE, WIDTH, HEIGHT, BOTH;

    public static IconTextFit ofRaw(int raw) {
        return values()[raw];
    }
}
