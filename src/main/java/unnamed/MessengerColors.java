package unnamed;

import android.graphics.Color;

/** Colour helpers of the messenger's settings. */
public final class MessengerColors {
    /** "#RRGGBB" (or "#AARRGGBB") as a colour int. */
    public static int parseColor(String hex) {
        return Color.parseColor(hex);
    }

    /** The colour drawn on top of the given one: black on a light colour, white on a dark one. */
    public static int deriveColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255.0;
        return luminance > 0.6 ? Color.BLACK : Color.WHITE;
    }
}
