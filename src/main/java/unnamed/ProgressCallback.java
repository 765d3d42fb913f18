/*
 * Reacts to each CameraConnector value by setting the target's progress to that value as a float,
 * then invoking the holder's onComplete callback. Both kind indexes run the same steps.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProgressCallback implements Function1 {
    public final CallbackHolder callbacks;
    public final int kindIndex;
    public final ProgressTarget target;

    public ProgressCallback(ProgressTarget progressTarget, CallbackHolder callbackHolder, int i) {
        this.kindIndex = i;
        this.target = progressTarget;
        this.callbacks = callbackHolder;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int i = this.kindIndex;
        CallbackHolder callbackHolder = this.callbacks;
        ProgressTarget progressTarget = this.target;
        // The argument must be a CameraConnector whose value is a Number, or the casts fail.
        CameraConnector cameraConnector = (CameraConnector) value;
        switch (i) {
            case 0:
                progressTarget.setProgress(((Number) cameraConnector.getValue()).floatValue());
                // onComplete runs only after the progress is set, and once per call.
                callbackHolder.onComplete.invoke();
                return Unit.INSTANCE;
            default:
                progressTarget.setProgress(((Number) cameraConnector.getValue()).floatValue());
                callbackHolder.onComplete.invoke();
                return Unit.INSTANCE;
        }
    }
}
