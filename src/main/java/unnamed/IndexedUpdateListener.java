/*
 * Moves a progress bar's shown value from its from to its to as a ValueAnimator runs, redrawing
 * the bar on each frame.
 */
package unnamed;

import android.animation.ValueAnimator;

/**
 * Kind 4: moves the progress bar's shown progress along its animation.
 */
public final class IndexedUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final ProgressBarView progressBar;

    public IndexedUpdateListener(int kind, ProgressBarView progressBar) {
        this.kind = kind;
        this.progressBar = progressBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        // With from 20, to 80 and an animated value of 0.5, shown becomes 50; the animator must
        // give Float values or the cast fails.
        progressBar.shown = progressBar.from + (progressBar.to - progressBar.from) * fraction;
        progressBar.invalidate();
    }
}
