/*
 * Helpers for window root entries: a separate copy of window layout parameters, and a view's
 * bounds in screen coordinates.
 */
package com.uxcam.screenaction.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

public final class WindowRootsSourceKt {
    static final WindowManager.LayoutParams copy(WindowManager.LayoutParams obj) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(obj);
        return layoutParams;
    }

    public static final Rect rectOnScreen(View view) {
        int[] position = new int[2];
        view.getLocationOnScreen(position);

        // The rectangle starts at the view's screen position and spans its current size; for
        // example, a 100x50 view at (20, 40) gives Rect(20, 40, 120, 90).
        return new Rect(
                position[0],
                position[1],
                view.getWidth() + position[0],
                position[1] + view.getHeight()
        );
    }
}
