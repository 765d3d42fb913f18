package unnamed;

import android.view.View;

public final class ViewAnimationUtils {
    private ViewAnimationUtils() {
    }

    /**
     * Stops the view's running and pending animations where they are.
     */
    public static void cancelAnimations(View view) {
        view.animate().cancel();
        view.clearAnimation();
    }
}
