/*
 * A/B test builder used before the SDK is initialized: it ignores the survey list and, on show,
 * only logs the not-initialized error through the delegate.
 */
package com.garralin;

import java.util.List;

public final class NoOpAbTestBuilder implements GarralinSdk.AbTestBuilder {
    public final UninitializedGarralinSdk delegate;

    public NoOpAbTestBuilder(UninitializedGarralinSdk delegate) {
        this.delegate = delegate;
    }

    @Override
    public final GarralinSdk.AbTestBuilder fromSurveys(List list) {
        return this;
    }

    @Override
    public final void show() {
        this.delegate.reportNotInitialized();
    }
}
