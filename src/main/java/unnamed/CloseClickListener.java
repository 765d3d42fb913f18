package unnamed;

import android.view.View;

/**
 * The card's close button: the user leaves the survey.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final SurveyFragment fragment;

    public CloseClickListener(SurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.controller.interactor.close();
    }
}
