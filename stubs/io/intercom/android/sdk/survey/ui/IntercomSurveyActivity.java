package io.intercom.android.sdk.survey.ui;

import unnamed.LocaleAwareActivity;

/** Stand-in for the Intercom SDK's survey screen (the tree lacks it; surveys are not part 1's): the overlays start it for a waiting survey. */
public class IntercomSurveyActivity extends LocaleAwareActivity {
    public IntercomSurveyActivity() {
        super(0);
    }
}
