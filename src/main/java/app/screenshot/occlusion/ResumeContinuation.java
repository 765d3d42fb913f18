/*
 * Holds the resume state for a suspended CameraCaptureManager.resume call and re-enters that call
 * when the continuation is resumed.
 */
package app.screenshot.occlusion;

import app.capture.impl.CameraCaptureManager;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ResumeContinuation extends Lf.c_2 {
    public int label;
    public final CameraCaptureManager pipeline;
    public Object result;

    public ResumeContinuation(CameraCaptureManager cameraCaptureManager, Lf.c_2 continuation) {
        super(continuation);
        this.pipeline = cameraCaptureManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        Object resume = this.pipeline.resume(null, this);
        // The suspended marker is returned unchanged, and any other value is wrapped in Ff.n_2
        // before it is returned.
        return resume == CoroutineSingletons.COROUTINE_SUSPENDED ? resume : new Ff.n_2(resume);
    }
}
