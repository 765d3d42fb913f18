/*
 * Draws a full-width track in trackColor and, over it, a left-aligned bar whose width is shown
 * times the view width; setProgress() records start and target and restarts a 300 ms animator.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The survey's progress bar: the track, and the part done in front of it. A new progress is
 * animated from the one shown.
 */
public final class ProgressBarView extends View {
    public int trackColor;
    public int progressColor;
    public Paint paint;
    public ValueAnimator animator;
    public float shown;
    public float from;
    public float to;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackColor = Color.WHITE;
        progressColor = Color.RED;
        paint = new Paint();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new IndexedUpdateListener(4, this));
        animator.setDuration(300L);
    }

    public final void setProgress(float progress) {
        from = shown;
        to = progress;
        // Cancel first so a running animation restarts from its beginning.
        animator.cancel();
        animator.start();
    }

    public final float getProgress() {
        // Returns the target, not the value drawn mid-animation.
        return to;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        paint.setColor(trackColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(progressColor);
        // E.g. width 200 with shown 0.25 draws a 50 px bar.
        canvas.drawRect(0, 0, getWidth() * shown, getHeight(), paint);
    }
}
