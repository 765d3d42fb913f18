/*
 * Applies colours and icon contrast to the status and navigation bars of a window. It turns
 * edge-to-edge off, sets both bar colours from their SystemBarStyle for the dark/light choice, and
 * sets contrast enforcement. It then picks an insets controller by SDK level so the bar icons are
 * light when the bar is not dark.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class WindowStyleApplier extends BaseWindowStyler {
    @Override
    public void applySystemBarStyle(
        SystemBarStyle statusBarStyle,
        SystemBarStyle navigationBarStyle,
        Window window,
        View view,
        boolean statusBarIsDark,
        boolean navigationBarIsDark) {
        EdgeToEdgeHelper.setEdgeToEdge(window, /* edgeToEdgeEnabled= */ false);
        window.setStatusBarColor(statusBarStyle.colorFor(statusBarIsDark));
        window.setNavigationBarColor(navigationBarStyle.colorFor(navigationBarIsDark));

        window.setStatusBarContrastEnforced(/* ensureContrast= */ false);
        // Navigation bar contrast is enforced only when the navigation style's mode is 0; status
        // bar contrast is always off.
        window.setNavigationBarContrastEnforced(navigationBarStyle.mode == 0);

        TaggedDelegate insetsView = new TaggedDelegate(view);
        int sdk = Build.VERSION.SDK_INT;

        DimensionUtils windowInsetsController;
        // API 35 and above, API 30 to 34, and older releases each get their own controller type,
        // all wrapping the same window and view.
        if (sdk >= 35) {
            windowInsetsController = new Api35Controller(window, insetsView);
        } else if (sdk >= 30) {
            windowInsetsController = new Api30Controller(window, insetsView);
        } else {
            windowInsetsController = new LegacyController(window, insetsView);
        }

        // Light bar appearance is requested exactly when the matching bar is not dark, so the
        // flags are the inverse of the dark booleans.
        windowInsetsController.setLightStatusBars(!statusBarIsDark);
        windowInsetsController.setLightNavigationBars(!navigationBarIsDark);
    }
}
