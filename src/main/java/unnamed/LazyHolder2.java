/*
 * Function0 that, depending on kind, returns either the owner's occlusion state or its
 * overlayState, creating the overlayState under the owner's lock when it is absent.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function0;

public final class LazyHolder2 extends LambdaBase implements Function0 {
    public final int kind;
    public final OcclusionController owner;

    public LazyHolder2(OcclusionController occlusionController, int i) {
        super(0);
        this.kind = i;
        this.owner = occlusionController;
    }

    @Override
    public final Object invoke() {
        LazyValue2 state;
        switch (this.kind) {
            case 0:
                return this.owner.getOcclusionState();
            default:
                // Fast path: an existing overlayState is returned without taking the lock.
                LazyValue2 state2 = this.owner.overlayState;
                if (state2 == null) {
                    OcclusionController occlusionController = this.owner;
                    ReentrantLock occLock = occlusionController.lock;
                    occLock.lock();
                    try {
                        // The field is read again under the lock because another thread may have
                        // created the value between the first check and locking; only a thread
                        // that still finds null creates it.
                        state = occlusionController.overlayState;
                        if (state == null) {
                            state = new LazyValue2();
                            occlusionController.overlayState = state;
                        }
                        return state;
                    } finally {
                        occLock.unlock();
                    }
                }
                return state2;
        }
    }
}
