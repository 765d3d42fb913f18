/*
 * Pairs an animation spec with a function that gives the slide offset. Equality, hashing and text
 * are built from both.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class SlideSpec {
    public final Function1 slideOffset;
    public final AnimationSpec animationSpec;

    public SlideSpec(final AnimationSpec animationSpec, final Function1 slideOffset) {
        this.slideOffset = slideOffset;
        this.animationSpec = animationSpec;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof SlideSpec) {
            final SlideSpec slide = (SlideSpec)o;
            // Both fields must be non-null, since equals and hashCode call methods on them.
            return slideOffset.equals(slide.slideOffset) && animationSpec.equals(slide.animationSpec);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The offset function's hash is multiplied by 31 and the spec's hash is added, so the two
        // fields do not count equally.
        return this.animationSpec.hashCode() + this.slideOffset.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "Slide(slideOffset=" + this.slideOffset + ", animationSpec=" + this.animationSpec + ")";
    }
}
