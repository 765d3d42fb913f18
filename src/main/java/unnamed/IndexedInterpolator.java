package unnamed;

import android.animation.TimeInterpolator;

/**
 * Kind 1 accelerates (the survey card leaving the screen); any other kind is linear.
 */
public final class IndexedInterpolator implements TimeInterpolator {
    public final int kind;

    public IndexedInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public final float getInterpolation(float input) {
        return kind == 1 ? input * input : input;
    }
}
