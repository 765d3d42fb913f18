package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * Kind 1: after the closing animation, the survey's activity finishes (if the fragment is still
 * attached to it).
 */
public final class SurveyFragmentTask implements Runnable {
    public final SurveyFragment fragment;
    public final int kind;

    public SurveyFragmentTask(SurveyFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
