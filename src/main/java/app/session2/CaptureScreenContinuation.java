/*
 * Keeps the list and resume label that OcclusionRenderer.captureScreen needs across a suspension.
 */
package app.session2;

import java.util.List;

public final class CaptureScreenContinuation extends Lf.c_2 {
    public List items;
    public Object result;
    public int label;
    public final OcclusionRenderer target;

    public CaptureScreenContinuation(OcclusionRenderer occlusionRenderer, Lf.c_2 continuation) {
        super(continuation);
        this.target = occlusionRenderer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label so the static captureScreen, re-entered below with this
        // object last, resumes instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return OcclusionRenderer.captureScreen(this.target, null, null, null, null, null, null, false, null, this);
    }
}
