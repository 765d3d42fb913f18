/*
 * Looks up the accessibility system service once, at construction, and keeps it as an
 * AccessibilityManager.
 */
package unnamed;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

public final class AccessibilityStateProvider implements AccessibilityState {
    public final AccessibilityManager accessibilityManager;

    public AccessibilityStateProvider(Context context) {
        Object systemService = context.getSystemService("accessibility");
        // getClass throws NullPointerException when no service is returned, so the field is never
        // set to null.
        systemService.getClass();
        this.accessibilityManager = (AccessibilityManager) systemService;
    }
}
