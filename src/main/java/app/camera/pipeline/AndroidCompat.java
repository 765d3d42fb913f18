/*
 * Groups one-line static wrappers that each forward to a single framework call on Context,
 * AccessibilityNodeInfo, AccessibilityEvent, AccessibilityManager, VelocityTracker,
 * ViewConfiguration, Bitmap, TextView or ActivityOptions. Each wrapper passes its arguments
 * straight through and returns the framework result unchanged. The class is abstract and has only
 * static members, so it is used without creating an instance.
 */
package app.camera.pipeline;

import android.app.ActivityOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

public abstract class AndroidCompat {

    /**
     * The returned Context is a new context tied to the given device id, and the receiver is left
     * as it was.
     */
    public static Context createDeviceContext(Context context, int deviceId) {
        return context.createDeviceContext(deviceId);
    }

    public static AccessibilityNodeInfo.AccessibilityAction scrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }

    /**
     * axis is a MotionEvent axis constant, and a value is only meaningful after
     * computeCurrentVelocity has been called on the tracker.
     */
    public static float getAxisVelocity(VelocityTracker velocityTracker, int axis) {
        return velocityTracker.getAxisVelocity(axis);
    }

    public static void getBoundsInWindow(AccessibilityNodeInfo accessibilityNodeInfo, Rect rect) {
        accessibilityNodeInfo.getBoundsInWindow(rect);
    }

    public static CharSequence getContainerTitle(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getContainerTitle();
    }

    public static int getDeviceId(Context context) {
        return context.getDeviceId();
    }

    /**
     * deviceId, axis and source are forwarded in that order, and the result is a velocity in
     * pixels per second scaled for the device.
     */
    public static int getMaxFlingVelocity(ViewConfiguration viewConfiguration, int deviceId, int axis, int source) {
        return viewConfiguration.getScaledMaximumFlingVelocity(deviceId, axis, source);
    }

    public static int getMinFlingVelocity(ViewConfiguration viewConfiguration, int deviceId, int axis, int source) {
        return viewConfiguration.getScaledMinimumFlingVelocity(deviceId, axis, source);
    }

    /**
     * Reports whether the bitmap carries a gain map alongside its base image.
     */
    public static boolean hasGainmap(Bitmap bitmap) {
        return bitmap.hasGainmap();
    }

    public static boolean isAccessibilityDataSensitive(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.isAccessibilityDataSensitive();
    }

    public static boolean isRequestFromAccessibilityTool(AccessibilityManager accessibilityManager) {
        return accessibilityManager.isRequestFromAccessibilityTool();
    }

    public static void setAccessibilityDataSensitiveEvent(AccessibilityEvent accessibilityEvent, boolean sensitive) {
        accessibilityEvent.setAccessibilityDataSensitive(sensitive);
    }

    public static void setAccessibilityDataSensitiveNode(AccessibilityNodeInfo accessibilityNodeInfo, boolean sensitive) {
        accessibilityNodeInfo.setAccessibilityDataSensitive(sensitive);
    }

    /**
     * unit is a TypedValue complex unit such as COMPLEX_UNIT_SP, and size is the line height
     * measured in that unit.
     */
    public static void setLineHeight(TextView textView, int unit, float size) {
        textView.setLineHeight(unit, size);
    }

    /**
     * The value passed is always false, so this wrapper can only turn identity sharing off for the
     * launch.
     */
    public static void disableShareIdentity(ActivityOptions activityOptions) {
        activityOptions.setShareIdentityEnabled(false);
    }
}
