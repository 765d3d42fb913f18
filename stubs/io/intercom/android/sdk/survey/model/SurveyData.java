package io.intercom.android.sdk.survey.model;

/** Stand-in for the Intercom SDK's SurveyData (the tree lacks it): a() is "no survey". */
public final class SurveyData {
    public static final Companion Companion = new Companion();
    private static final SurveyData NONE = new SurveyData("");
    public final String id;

    public SurveyData(String id) {
        this.id = id;
    }

    public static SurveyData a() {
        return NONE;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SurveyData && ((SurveyData) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public static final class Companion {
    }
}
