package app.capture2;

import android.util.Size;

/**
 * Holder for default size values.
 */
public abstract class DefaultSizes {
    /**
     * Default 640x480 size.
     */
    public static final Size DEFAULT_SIZE = new Size(640, 480);
}
