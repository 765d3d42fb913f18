// Stand-in for the Mapbox Maps SDK's FeaturesetFeature (the SDK is a renderer, not served): a feature drawn
// under a tap, long press or drag, with the properties that its source gave it.
package com.mapbox.maps.interactions;

import org.json.JSONObject;

public final class FeaturesetFeature {
    private final JSONObject properties;

    public FeaturesetFeature(JSONObject properties) {
        this.properties = properties;
    }

    public JSONObject getProperties() {
        return properties;
    }
}
