// Stand-in for Mapbox common's Cancelable (the SDK is not served): ends what it was returned for.
package com.mapbox.common;

public interface Cancelable {
    void cancel();
}
