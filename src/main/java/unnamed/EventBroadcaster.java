package unnamed;

import android.content.Context;

import com.garralin.GarralinSurveyEventReceiver;

/**
 * Tells the app about the survey's life (shown, completed, closed) with a broadcast.
 */
public final class EventBroadcaster {
    public final Context context;

    public EventBroadcaster(Context context) {
        this.context = context;
    }

    public final void send(SurveyEvent event) {
        context.sendBroadcast(GarralinSurveyEventReceiver.buildIntent(context, event));
    }
}
