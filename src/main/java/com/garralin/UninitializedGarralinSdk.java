/*
 * Implements the SDK interface for a failed setup with the given key. Every method except abTest
 * does nothing but log an error naming the key. abTest returns a builder that logs the same error
 * when show is called. The constructor also logs once, so the error appears even if no method is
 * ever called.
 */
package com.garralin;

import java.util.Locale;

import logging.SdkLogger;

public final class UninitializedGarralinSdk implements GarralinSdk {
    public final String key;

    public UninitializedGarralinSdk(String key) {
        this.key = key;
        reportNotInitialized();
    }

    @Override
    public final void showSurvey(String surveyName) {
        reportNotInitialized();
    }

    @Override
    public final void showSurvey(String surveyName, SurveyOptions options) {
        reportNotInitialized();
    }

    @Override
    public final GarralinSdk.AbTestBuilder abTest() {
        return new NoOpAbTestBuilder(this);
    }

    @Override
    public final void setUserId(String userId) {
        reportNotInitialized();
    }

    @Override
    public final void setUserProperty(String name, String value) {
        reportNotInitialized();
    }

    @Override
    public final void removeUserProperty(String name) {
        reportNotInitialized();
    }

    @Override
    public final void setPreferredLanguage(String languageCode) {
        reportNotInitialized();
    }

    public final void reportNotInitialized() {
        // Locale.ROOT keeps the message format independent of the device locale, and the key is
        // inserted exactly as it was given.
        String format = String.format(Locale.ROOT, "Garralin SDK has not been properly initialized. Key: %1$s seems to be an incorrect one.", this.key);
        SdkLogger.INSTANCE.error(format);
    }
}
