/*
 * Value object for one frame of a swipe gesture: the edge, the progress, the touch point and the
 * frame time. Equality covers all five fields.
 */
package unnamed;

import java.util.Objects;

public final class SwipeNavigationEvent {

    public final int swipeEdge;
    public final float progress;
    public final float touchX;
    public final float touchY;
    public final long frameTimeMillis;

    public SwipeNavigationEvent(int gestureEdge, float progress, float touchX, float touchY, long frameTimeMillis) {
        this.swipeEdge = gestureEdge;
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.frameTimeMillis = frameTimeMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj != null) {
            Class cls = obj.getClass();
            if (SwipeNavigationEvent.class == cls) {
                SwipeNavigationEvent other = (SwipeNavigationEvent) obj;
                // Floats are compared with ==, so two separate events whose fields hold NaN are
                // never equal.
                if (this.touchX == other.touchX && this.touchY == other.touchY && this.progress == other.progress) {
                    if (this.swipeEdge != other.swipeEdge) {
                        return false;
                    }
                    return this.frameTimeMillis == other.frameTimeMillis;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds touchX, touchY, progress and swipeEdge with multiplier 31, then adds the hash of
        // frameTimeMillis. Objects.hashCode on a boxed float gives the same value as
        // Float.hashCode, and on a boxed int it gives the int itself.
        return Long.hashCode(this.frameTimeMillis) + ((((((Float.hashCode(this.touchX) * 31 + Objects.hashCode(this.touchY)) * 31) + Objects.hashCode(this.progress)) * 31) + Objects.hashCode(this.swipeEdge)) * 31);
    }

    @Override
    public final String toString() {
        // The text is labelled NavigationEvent and lists the fields in hash order, not constructor
        // order.
        StringBuilder sb = new StringBuilder("NavigationEvent(touchX=");
        sb.append(this.touchX);
        sb.append(", touchY=");
        sb.append(this.touchY);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append(", swipeEdge=");
        sb.append(this.swipeEdge);
        sb.append(", frameTimeMillis=");
        return sb.append(this.frameTimeMillis).append(')').toString();
    }
}
