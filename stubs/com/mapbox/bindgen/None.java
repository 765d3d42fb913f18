// Stand-in for the Mapbox Maps SDK's com.mapbox.bindgen.None (not served): the value of a call that returns nothing.
package com.mapbox.bindgen;

public final class None {
    private static final None INSTANCE = new None();

    public static None getInstance() {
        return INSTANCE;
    }
}
