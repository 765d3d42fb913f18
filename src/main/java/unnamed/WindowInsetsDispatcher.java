/*
 * Forwards window insets to a view and returns whatever the view reports after applying them.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsDispatcher {
    public static WindowInsets dispatchInsets(View view, WindowInsets insets) {
        int duration = InsetsCompat.apiLevel;
        return view.dispatchApplyWindowInsets(insets);
    }
}
