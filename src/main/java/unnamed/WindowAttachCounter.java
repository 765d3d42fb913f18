/*
 * Reads a View's window attach count by reflection on View's declared getWindowAttachCount method;
 * the abstract View subclass only forwards the context to View.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Method;

public abstract class WindowAttachCounter extends View {
    protected WindowAttachCounter(Context context) {
        super(context);
    }

    /**
     * return window attach count of view
     */
    public static int windowAttachCount(View view) {
        try {
            // setAccessible is needed because the method is looked up with getDeclaredMethod,
            // which also returns non-public members.
            Method method = View.class.getDeclaredMethod("getWindowAttachCount");
            method.setAccessible(true);
            return (Integer) method.invoke(view);
        } catch (Exception e) {
            // Any lookup, access or invocation failure is rethrown unchecked, so callers never get
            // a fallback count.
            throw new RuntimeException(e);
        }
    }
}
