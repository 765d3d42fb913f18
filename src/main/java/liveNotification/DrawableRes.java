/*
 * Logo source backed by an integer drawable resource id, compared and hashed by that id alone.
 */
package liveNotification;

import app.camera.CameraUtils;

public final class DrawableRes implements LogoSource {
    public final int resId;

    public DrawableRes(int i) {
        this.resId = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, since null is never an instance.
        if (!(obj instanceof DrawableRes)) {
            return false;
        }

        DrawableRes drawableRes = (DrawableRes) obj;
        return this.resId == drawableRes.resId;
    }

    public final int hashCode() {
        // Equal ids give equal hashes, which matches equals.
        return Integer.hashCode(this.resId);
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Drawable(resId=");
        return CameraUtils.appendIntString(this.resId, ")", stringBuilder);
    }
}
