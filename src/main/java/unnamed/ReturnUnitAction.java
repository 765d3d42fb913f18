/*
 * Function0 that calls resume on its target and returns Unit. Both kind 0 and any other kind take
 * the same action.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReturnUnitAction implements Function0 {
    public final int kind;
    public final PendingResume target;

    public ReturnUnitAction(PendingResume target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int currentKind = this.kind;
        PendingResume resumeTarget = this.target;
        switch (currentKind) {
            case 0:
                resumeTarget.resume();
                return Unit.INSTANCE;
            default:
                resumeTarget.resume();
                return Unit.INSTANCE;
        }
    }
}
