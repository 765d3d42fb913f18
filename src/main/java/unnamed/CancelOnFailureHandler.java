/*
 * Wraps a CancellableTask as a one-argument callback that cancels the task when invoked and
 * returns Unit. Every kind value takes the same path. The argument is only cast to Throwable, so a
 * null passes, while a non-Throwable object throws ClassCastException before cancel runs.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CancelOnFailureHandler extends LambdaBase implements Function1 {
    public final int kind;
    public final CancellableTask continuation;

    public CancelOnFailureHandler(CancellableTask task, int i) {
        super(1);
        this.kind = i;
        this.continuation = task;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        CancellableTask task = this.continuation;
        switch (this.kind) {
            case 0: {
                Throwable cause = (Throwable) obj;
                task.cancel();
                return unit;
            }
            case 1: {
                Throwable cause = (Throwable) obj;
                task.cancel();
                return unit;
            }
            default: {
                Throwable cause = (Throwable) obj;
                task.cancel();
                return unit;
            }
        }
    }
}
