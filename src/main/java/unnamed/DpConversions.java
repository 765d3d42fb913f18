/*
 * Converts dp to pixels by scaling with the screen density and rounding to the nearest pixel.
 */
package unnamed;

import android.content.Context;

/** Density-independent pixels to pixels, rounded. */
public final class DpConversions {
    public static int dpToPx(Context context, float dp) {
        // At density 2.75, 10 dp gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }
}
