package unnamed;

import android.view.View;

/**
 * Kind 0, once the card is laid out: it slides up into view from below.
 */
public final class PostRunnable implements Runnable {
    public final SurveyFragment fragment;
    public final int kind;

    public PostRunnable(SurveyFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        View card = fragment.surveyContainer;
        card.setTranslationY(card.getHeight());
        card.setVisibility(View.VISIBLE);
        card.animate().translationY(0f).setDuration(300L).start();
    }
}
