/*
 * Reads the Android system property debug.layout through reflection on
 * android.os.SystemProperties. The class and its getBoolean method are cached in static fields on
 * AndroidComposeView, so later calls skip the lookups.
 */
package unnamed;

import androidx.compose.ui.platform.AndroidComposeView;

import java.lang.reflect.Method;

public final class DebugLayoutChecker {
    public static boolean isDebugLayoutEnabled() {
        try {
            if (AndroidComposeView.systemPropertiesClass == null) {
                // The lookup runs only while the cache is empty. A failed Class.forName throws
                // into the catch below and leaves the cache empty for the next call.
                AndroidComposeView.systemPropertiesClass = Class.forName("android.os.SystemProperties");
            }

            if (AndroidComposeView.getBooleanMethod == null) {
                Class propertiesClass = AndroidComposeView.systemPropertiesClass;
                Method getBoolean;
                if (propertiesClass != null) {
                    getBoolean = propertiesClass.getDeclaredMethod("getBoolean", String.class, Boolean.TYPE);
                } else {
                    getBoolean = null;
                }

                AndroidComposeView.getBooleanMethod = getBoolean;
            }

            Method method = AndroidComposeView.getBooleanMethod;
            Object value;
            if (method != null) {
                // Passes false as the default, so an unset property reads as false.
                value = method.invoke(null, "debug.layout", Boolean.FALSE);
            } else {
                value = null;
            }

            Boolean flag;
            if (value instanceof Boolean) {
                flag = (Boolean) value;
            } else {
                flag = null;
            }

            // Only a Boolean TRUE gives true. A null or non-Boolean result gives false, and so
            // does any exception, including reflection failures.
            return StringUtils.areEqual(flag, Boolean.TRUE);
        } catch (Exception e) {
            return false;
        }
    }
}
