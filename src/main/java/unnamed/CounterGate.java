/*
 * Gives one-shot completion over one of two owners, picked by the constructor: mode 0 holds a
 * MutexLock and mode 1 holds a GateManager. The AtomicFlag starts unset. Only the tryComplete call
 * that manages to set it acts on the owner. isActive reports the flag in either mode, so it turns
 * true after the first successful completion and stays true.
 */
package unnamed;

public final class CounterGate {
    public final int mode;
    public final Object owner;
    public final AtomicFlag flag;

    public CounterGate(MutexLock mutexLock) {
        this.mode = 0;
        // Fails at once with a NullPointerException if no lock is given.
        mutexLock.getClass();
        this.owner = mutexLock;
        this.flag = MapFactory.newFlag(false);
    }


    public CounterGate(GateManager gateManager) {
        this.mode = 1;
        this.owner = gateManager;
        this.flag = MapFactory.newFlag(false);
    }

    public final boolean isActive() {
        int mode = this.mode;
        AtomicFlag flag;
        switch (mode) {
            default:
                flag = this.flag;
                return flag.isSet();
            case 0:
                flag = this.flag;
                return flag.isSet();
        }
    }

    public final boolean tryComplete() {
        int mode = this.mode;
        switch (mode) {
            default:
                // trySet lets exactly one caller through, so the owner is never released twice by
                // this gate.
                if (this.flag.trySet()) {
                    GateManager gateManager = (GateManager) this.owner;
                    synchronized (gateManager.lock) {
                        int remaining = gateManager.activeCount - 1;
                        gateManager.activeCount = remaining;
                        // Under the manager's lock the count drops by one; going from 1 to 0
                        // launches the manager's job unless the manager is closed, while going
                        // from 3 to 2 only stores 2.
                        if (remaining == 0 && !gateManager.closed) {
                            gateManager.job = AppHelpers2.launch((TaskScope) gateManager.scope,
                                    null, null,
                                    new SourceFetchLambda(gateManager, null, 26), 3);
                        }

                    }
                    return true;
                }

                return false;
            case 0:
                // Unlocks with a null owner token, once only, guarded by the same flag.
                if (this.flag.trySet()) {
                    ((MutexLock) this.owner).unlock(null);
                    return true;
                }

                return false;
        }
    }
}
