package unnamed;

import android.widget.Button;

import com.garralin.internal.model.Message;
import com.garralin.ui.NpsView;

/**
 * Built with a fragment: hands a message's button to the survey's interactor. Built with a
 * button: an NPS score, once chosen, enables the confirm button.
 */
public final class MultiPurposeAdapter implements NpsView.OnScoreChangedListener {
    public final SurveyFragment fragment;
    public final Button button;

    public MultiPurposeAdapter(SurveyFragment fragment) {
        this.fragment = fragment;
        this.button = null;
    }

    public MultiPurposeAdapter(Button button) {
        this.fragment = null;
        this.button = button;
    }

    public final void onMessageAction(Message message) {
        fragment.controller.interactor.onMessageAction(message);
    }

    @Override
    public final void onScoreChanged(int score) {
        button.setEnabled(true);
    }
}
