package com.garralin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.SurveyEvent;

/**
 * The app's receiver of survey events; buildIntent makes the broadcast it receives, addressed to
 * the app's own package.
 */
public abstract class GarralinSurveyEventReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.garralin.SURVEY_EVENT";

    public static Intent buildIntent(Context context, SurveyEvent event) {
        return new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("surveyName", event.surveyName).putExtra("type", event.type);
    }
}
