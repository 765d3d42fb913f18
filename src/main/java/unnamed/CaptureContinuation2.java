/*
 * Carries a suspended captureWebView call on SceneCapturer: it keeps the value it is resumed with
 * and a label, and on resume calls captureWebView again, passing itself as the last argument and
 * null for the other five.
 */
package unnamed;

import com.uxcam.screenshot.capture.CaptureMethod;

public final class CaptureContinuation2 extends ContinuationBase {
    public CaptureMethod captureMethod;
    public Object result;
    public Object savedFifth;
    public Object savedFirst;
    public Object savedFourth;
    public Object savedSecond;
    public Object savedSixth;
    public Object savedThird;
    public final SceneCapturer host;
    public int label;

    public CaptureContinuation2(SceneCapturer sceneCapturer, ContinuationBase collecting) {
        super(collecting);
        this.host = sceneCapturer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.host.captureWebView(null, null, null, null, null, this);
    }
}
