/*
 * Holds suspension state for OverlayCapturer.drawOverlay in its fields. On resumption it stores
 * the result and calls drawOverlay again with itself as the continuation.
 */
package unnamed;

public final class SuspendContinuation3 extends ContinuationBase {
    public final OverlayCapturer target;
    public int count;
    public int index;
    public OverlayCapturer delegate;
    public Object argB;
    public Object argC;
    public Object argD;
    public Object argE;
    public WindowInfo argF;
    public float argG;
    public float argH;
    public float argI;
    public float argJ;
    public Object result;
    public int flags;

    public SuspendContinuation3(OverlayCapturer targetRef, ContinuationBase parent) {
        super(parent);
        this.target = targetRef;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of flags is set before re-entry; every other argument is passed as null or
        // zero.
        this.flags |= Integer.MIN_VALUE;
        return this.target.drawOverlay(null, null, null, null, 0.0f, 0.0f, null, this);
    }
}
