/*
 * Holds one JSON codec, built when this class is initialized, from builder lambda variant 12.
 */
package app.ui2;

import app.builders.BuilderLambda;

import app.bridge.dispatch.JsonCodecFactory;

import app.json.JsonCodec;

public abstract class LazyDefaultsHolder {
    public static final JsonCodec lazyDefaults = JsonCodecFactory.create(new BuilderLambda(12));
}
