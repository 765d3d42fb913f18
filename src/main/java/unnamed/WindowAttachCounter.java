package unnamed;

import android.view.View;

public abstract class WindowAttachCounter extends View {
    /**
     * return window attach count of view
     */
    public static int windowAttachCount(View view) {
        return view.getWindowAttachCount();
    }
}
