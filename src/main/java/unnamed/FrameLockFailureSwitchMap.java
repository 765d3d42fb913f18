/*
 * Builds, once when the class loads, a table indexed by WebViewFrameLockFailure ordinal that maps
 * FIRST_ANSWER_PENDING to 1 and GEOMETRY_UNCERTAIN to 2, so switch statements can branch on these
 * small numbers.
 */
package unnamed;

import com.uxcam.screenshot.webviewocclusion.WebViewFrameLockFailure;

/**
 * Lookup tables mapping enum ordinals to switch case indices.
 */
public abstract class FrameLockFailureSwitchMap {
    /**
     * A constant without an entry keeps the default 0, which matches none of the listed cases.
     */
    public static final int[] $SwitchMap$com$uxcam$screenshot$webviewocclusion$WebViewFrameLockFailure;

    static {
        int[] failureMap = new int[WebViewFrameLockFailure.values().length];
        // Catching NoSuchFieldError lets the class load even when a constant is missing from the
        // enum at run time, leaving that slot at 0.
        try {
            failureMap[WebViewFrameLockFailure.FIRST_ANSWER_PENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            failureMap[WebViewFrameLockFailure.GEOMETRY_UNCERTAIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$uxcam$screenshot$webviewocclusion$WebViewFrameLockFailure = failureMap;
        int[] markerMap = new int[com.uxcam.screenshot.marker.ad.values().length];
        try {
            markerMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            com.uxcam.screenshot.marker.ad answered = com.uxcam.screenshot.marker.ad.ANSWERED;
            markerMap[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            com.uxcam.screenshot.marker.ad answered = com.uxcam.screenshot.marker.ad.ANSWERED;
            markerMap[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
