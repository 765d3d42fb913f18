/*
 * Sends stop or cancel to a capture target when invoked: kind 0 calls onStop, every other kind
 * calls onCancel, and the result is always Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StopOrCancelAction implements Function0 {
    public final int kind;
    public final CaptureTarget target;

    public StopOrCancelAction(CaptureTarget captureTarget, int kind) {
        this.kind = kind;
        this.target = captureTarget;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        CaptureTarget target = this.target;
        switch (kind) {
            default: {
                target.onCancel();
                break;
            }
            case 0: {
                target.onStop();
            }
        }
        return Unit.INSTANCE;
    }
}
