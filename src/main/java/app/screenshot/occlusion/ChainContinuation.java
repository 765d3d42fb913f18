/*
 * Holds the saved arguments, request, result and resume label for a suspended call to
 * CameraCaptureManager.captureWithFallback, so that call can be re-entered later with this object
 * as its continuation.
 */
package app.screenshot.occlusion;

import app.capture.impl.CameraCaptureManager;

public final class ChainContinuation extends Lf.c_2 {
    public CameraCaptureManager pipeline;
    public Object firstArg;
    public Object secondArg;
    public Object thirdArg;
    public Object fourthArg;
    public FrameCaptureRequest request;
    public final CameraCaptureManager owner;
    public Object result;
    /**
     * Set with its sign bit by invokeSuspend just before re-entry.
     */
    public int label;

    public ChainContinuation(CameraCaptureManager cameraCaptureManager, Lf.c_2 continuation) {
        super(continuation);
        this.owner = cameraCaptureManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        // Re-enters the owning method, passing only this object, which carries the stored result
        // and label.
        return CameraCaptureManager.captureWithFallback(this.owner, null, null, null, null, null, null, this);
    }
}
