package unnamed;

import android.view.View;

/**
 * After a message replaces a question: the logo and title that the question moved in go back to
 * their start, so the message stands alone on the card.
 */
public final class ContainerResetTask implements Runnable {
    public final SurveyFragment fragment;
    public final boolean questionShown;

    public ContainerResetTask(SurveyFragment fragment, boolean questionShown) {
        this.fragment = fragment;
        this.questionShown = questionShown;
    }

    @Override
    public final void run() {
        if (questionShown) {
            fragment.questionTitleTop.setAlpha(0f);
        }
        fragment.surveyContainer.setVisibility(View.VISIBLE);
    }
}
