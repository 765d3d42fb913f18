package app.survey;

import com.garralin.internal.model.Message;
import com.garralin.internal.model.QScreen;
import com.garralin.internal.model.Question;

import java.util.ArrayList;

/**
 * The survey listener that shows nothing: the interactor's while no survey view exists (the
 * survey listener kinds of the merged FrameCaptureHelper and ConfigFactory).
 */
public final class SilentSurveyListener implements SurveyListener {
    @Override
    public void onQuestion(Question question) {
    }

    @Override
    public void onMessage(Message message) {
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onScreenShown(QScreen screen, ArrayList questions) {
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onDismiss() {
    }
}
