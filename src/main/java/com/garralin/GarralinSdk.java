package com.garralin;

import java.util.List;

/**
 * What the app calls on the survey SDK: Garralin once it has started, UninitializedGarralinSdk
 * when the start failed.
 */
public interface GarralinSdk {

    void showSurvey(String surveyName);

    void showSurvey(String surveyName, SurveyOptions options);

    AbTestBuilder abTest();

    void setUserId(String userId);

    void setUserProperty(String name, String value);

    void removeUserProperty(String name);

    void setPreferredLanguage(String languageCode);

    /**
     * Picks one of several surveys for the user and shows it.
     */
    interface AbTestBuilder {

        AbTestBuilder fromSurveys(List surveys);

        void show();
    }
}
