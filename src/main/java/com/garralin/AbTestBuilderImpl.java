/*
 * Collects a list of surveys and, on show, passes itself to a ShowSurveysTask on the SDK's
 * executor, guarded by the SDK's shared surveyInProgress flag.
 */
package com.garralin;

import java.util.ArrayList;
import java.util.List;

import shared.ShowSurveysTask;

import view.AbTestGroupAssigner;

public final class AbTestBuilderImpl implements GarralinSdk.AbTestBuilder {
    public final Garralin sdk;
    public final ArrayList surveys;
    public final AbTestGroupAssigner groupAssigner;

    public AbTestBuilderImpl(Garralin sdk, AbTestGroupAssigner groupAssigner) {
        this.sdk = sdk;
        this.surveys = new ArrayList();
        this.groupAssigner = groupAssigner;
    }

    @Override
    public final GarralinSdk.AbTestBuilder fromSurveys(List surveys) {
        this.surveys.clear();
        this.surveys.addAll(surveys);
        return this;
    }

    @Override
    public final void show() {
        // getAndSet claims the flag atomically, so a call made while it is already set returns
        // without starting a task; an empty list returns before the flag is touched, leaving it
        // unset.
        if (this.surveys.isEmpty() || this.sdk.surveyInProgress.getAndSet(true)) {
            return;
        }
        this.sdk.executor.execute(new ShowSurveysTask(9, this));
    }
}
