// Stand-in for CameraX's androidx.camera.core.FocusMeteringResult (CameraX is not served): whether the auto focus of
// a focus and metering action ended in focus.
package androidx.camera.core;

public final class FocusMeteringResult {
    private final boolean focusSuccessful;

    public FocusMeteringResult(boolean focusSuccessful) {
        this.focusSuccessful = focusSuccessful;
    }

    public boolean isFocusSuccessful() {
        return focusSuccessful;
    }
}
