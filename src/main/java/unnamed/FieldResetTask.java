/*
 * A Runnable that updates a StagedValueHolder. Mode 0 copies pending into current, and any other
 * mode sets pending to null. The constructor rejects a null target in every mode.
 */
package unnamed;

import java.util.Objects;

public final class FieldResetTask implements Runnable {
    public final int mode;
    public final StagedValueHolder target;

    public FieldResetTask(StagedValueHolder target, int mode) {
        this.mode = mode;
        switch (mode) {
            case 0: {
                Objects.requireNonNull(target);
                this.target = target;
                return;
            }
            default: {
                Objects.requireNonNull(target);
                this.target = target;
                return;
            }
        }
    }

    @Override
    public final void run() {
        int mode = this.mode;
        StagedValueHolder target = this.target;
        switch (mode) {
            case 0: {
                // pending is copied, not cleared, so it keeps its value after being promoted.
                target.current = target.pending;
                return;
            }
            default: {
                target.pending = null;
                return;
            }
        }
    }
}
