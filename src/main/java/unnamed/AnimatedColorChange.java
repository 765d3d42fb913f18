/*
 * Drives a drawable's progress and its two colors from a double-valued animation, and asks the
 * callback to redraw on each frame while the animation runs.
 */
package unnamed;

public final class AnimatedColorChange extends AnimatorHolder {

    public final Invalidator callback;
    public int startColor;
    public int endColor;

    public AnimatedColorChange(Invalidator callback) {
        super(AnimateRunner.DOUBLE_TYPE);
        this.callback = callback;
        // Both colors start as the same value, so the blend shows one color until the fields are
        // changed.
        this.startColor = -16776961;
        this.endColor = -16776961;
    }

    @Override
    public final void applyAnimationValue(float progress, Object value) {
        float fraction;
        double d = ((Number) value).doubleValue();
        if (this.running) {
            float f = (float) d;
            // The negated test also catches NaN, so NaN, zero and negative values all become 0;
            // for example -0.2 gives 0 and 0.7 stays 0.7. There is no upper clamp.
            if (!(f > 0.0f)) {
                fraction = 0.0f;
            } else {
                fraction = f;
            }
            if (this.drawable != null) {
                this.drawable.setProgress(fraction);
            }
            if (this.drawable != null) {
                this.drawable.setColors(this.startColor, this.endColor);
            }
            this.callback.invalidate();
            return;
        }
        // When the animation is not running, progress is reset to 0 and no redraw is requested.
        if (this.drawable != null) {
            this.drawable.setProgress(0.0f);
        }
    }
}
