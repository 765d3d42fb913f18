/*
 * Holds state for resuming SessionController.waitForRunningState. invokeSuspend saves the resumed
 * value in result, sets label's sign bit without touching its low bits, and calls that method
 * again with this object and 0L.
 */
package app.session2;

public final class ChunkContinuation extends Lf.c_2 {
    public SessionController owner;
    public long offset;
    public long size;
    public Object result;
    public int label;
    public final SessionController receiver;

    public ChunkContinuation(SessionController sessionController, Lf.c_2 continuation) {
        super(continuation);
        this.receiver = sessionController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SessionController.waitForRunningState(this.receiver, 0L, this);
    }
}
