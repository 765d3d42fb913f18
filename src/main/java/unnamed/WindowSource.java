/*
 * Wraps an Android Window as a CaptureStrategy. Equality, hash and text all come from that window
 * alone, so two sources over an equal window compare equal.
 */
package unnamed;

import android.view.Window;

public final class WindowSource implements CaptureStrategy {
    public final Window window;

    public WindowSource(Window window) {
        this.window = window;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WindowSource)) {
            return false;
        }
        return window.equals(((WindowSource) other).window);
    }

    public final int hashCode() {
        return window.hashCode();
    }

    public final String toString() {
        return "WindowSource(window=" + window + ")";
    }
}
