/*
 * Callback that routes one argument into a CaptureTarget, choosing the action by kind; every path
 * returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionHandler
implements Function1 {
    public final int kind;
    public final CaptureTarget target;

    public ActionHandler(CaptureTarget captureTarget, int kind) {
        this.kind = kind;
        this.target = captureTarget;
    }

    @Override
    public final Object invoke(Object object) {
        int n = this.kind;
        Object object2 = Unit.INSTANCE;
        CaptureTarget captureTarget = this.target;
        // Kind 0 has an empty case that leaves the switch and reaches the update below; kind 1 and
        // every other kind take the capture path.
        switch (n) {
            default: {
                CapturedItem capturedItem2 = (CapturedItem)object;
                captureTarget.add(InstrumentUtils.convert(capturedItem2, false));
                // finish runs only after convert has read the item and its result has been added
                // to the target.
                capturedItem2.finish();
                return object2;
            }
            case 1: {
                CapturedItem capturedItem3 = (CapturedItem)object;
                captureTarget.add(InstrumentUtils.convert(capturedItem3, false));
                capturedItem3.finish();
                return object2;
            }
            case 0:
        }
        this.target.update(((TimestampValue)object).value, Executor2.DEFAULT);
        return object2;
    }
}
