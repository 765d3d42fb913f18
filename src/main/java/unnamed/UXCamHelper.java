/*
 * Fans each survey step out to two listeners. Every callback first updates the survey screen, then
 * passes the same arguments unchanged to the tracker, so the screen reflects a step before the
 * tracker hears of it.
 */
package unnamed;

import app.survey.SurveyListener;

import com.garralin.internal.model.Message;
import com.garralin.internal.model.QScreen;
import com.garralin.internal.model.Question;

import java.util.ArrayList;

/**
 * Kind 17: the interactor's survey listener while the fragment has a view. Each step goes to the
 * survey view role and to the tracker (the app's survey listener).
 */
public final class UXCamHelper implements SurveyListener {
    public final int kind;
    public final SurveyScreen screen;
    public final SurveyListener tracker;

    public UXCamHelper(int kind, SurveyScreen screen, SurveyListener tracker) {
        this.kind = kind;
        this.screen = screen;
        this.tracker = tracker;
    }

    @Override
    public final void onQuestion(Question question) {
        screen.showQuestion(question);
        tracker.onQuestion(question);
    }

    @Override
    public final void onMessage(Message message) {
        screen.showMessage(message);
        tracker.onMessage(message);
    }

    @Override
    public final void onProgress(float progress) {
        screen.setProgress(progress);
        tracker.onProgress(progress);
    }

    @Override
    public final void onScreenShown(QScreen screen, ArrayList questions) {
        // The parameter named screen shadows the field, so this.screen is needed to reach the
        // survey screen here.
        this.screen.showLeadGenScreen(screen, questions);
        tracker.onScreenShown(screen, questions);
    }

    @Override
    public final void onError(String url) {
        // The string reported as an error is handed to the screen's openUrl before the tracker
        // receives it.
        screen.openUrl(url);
        tracker.onError(url);
    }

    @Override
    public final void onDismiss() {
        screen.closeSurvey();
        tracker.onDismiss();
    }
}
