/*
 * Gives the content and window bounds of an activity, and exposes a shared default object as a
 * constant.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;

public interface WindowRectProvider {
    Rect getContentRect(Activity activity);

    Rect getWindowRect(Activity activity);

    RectProviderDefaults defaultProvider = RectProviderDefaults.INSTANCE;
}
