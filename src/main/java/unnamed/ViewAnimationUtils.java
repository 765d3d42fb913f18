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

    /**
     * A pressed submit button fades to half while its page's answers go out.
     */
    public static void animate(View view) {
        view.animate().alpha(0.5F).setDuration(300L).start();
    }
}
