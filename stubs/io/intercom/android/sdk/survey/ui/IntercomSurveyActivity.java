package io.intercom.android.sdk.survey.ui;

import android.os.Bundle;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.survey.model.SurveyData;

import unnamed.LocaleAwareActivity;

/**
 * Stand-in for the Intercom SDK's survey screen (the tree lacks it; surveys are not part 1's): the
 * overlays start it for a waiting survey (Intercom.displaySurvey), which it takes from the hub state
 * (leaving none there), or an intent names one (extra parcel_survey_id); it shows the survey's steps
 * (SurveyScreen.kt) and closes when the survey cannot be fetched.
 */
public class IntercomSurveyActivity extends LocaleAwareActivity {
    /** The survey shown: its steps, the step shown and the answers. */
    public SurveyState state;

    public IntercomSurveyActivity() {
        super(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String surveyId = getIntent().getStringExtra("parcel_survey_id");
        if (surveyId == null) {
            surveyId = ((SurveyData) Intercom.client().hubStateStore.survey.getValue()).id;
            Intercom.client().hubStateStore.resetSurvey();
        }
        state = SurveyScreenKt.showSurvey(this, surveyId);
        if (state == null) finish();
    }
}
