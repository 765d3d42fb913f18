/*
 * Runs when a WebView delivers a string payload for a tracked frame. It acts only while the
 * tracker still treats this WebView as current for the given recorder and frame record. When debug
 * logging is on, it writes the frame id, poll URL and payload length to the "UXCam-FrameLock" log
 * tag. If the payload does not match the frame's token, it records a DOCUMENT_CHANGE state for the
 * frame and asks the tracker to push the frame again.
 */
package unnamed;

import android.util.Log;
import android.webkit.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PayloadCallback extends LambdaBase implements Function1 {
    public final WebViewOcclusionTracker host;
    public final OcclusionController recorder;
    public final WebView webView;
    public final FrameRecord config;
    public final boolean debugLog;
    public final int frameId;
    public final String pollUrl;
    public final FrameLockState cache;
    public final TagLogger callback;

    public PayloadCallback(WebViewOcclusionTracker webViewOcclusionTracker, OcclusionController occlusionRecordingController, WebView webView, FrameRecord recordingParams, boolean frameLockDebugLog, int frameId, String str, FrameLockState frameLockState, TagLogger tagLogger) {
        super(1);
        this.host = webViewOcclusionTracker;
        this.recorder = occlusionRecordingController;
        this.webView = webView;
        this.config = recordingParams;
        this.debugLog = frameLockDebugLog;
        this.frameId = frameId;
        this.pollUrl = str;
        this.cache = frameLockState;
        this.callback = tagLogger;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String payload = (String) obj;
        // A null payload throws here, before any state is read.
        payload.getClass();
        WebViewOcclusionTracker w = this.host;
        OcclusionController token = this.recorder;
        boolean isViewCurrent = w.isViewCurrent(token, this.webView, this.config);
        if (isViewCurrent) {
            boolean z = this.debugLog;
            int frameId = this.frameId;
            if (z) {
                String str = this.pollUrl;
                StringBuilder builder = CameraMetadata.buildIntString(frameId, "INJECT wv=", " POLL url=");
                // A missing poll URL is logged as "-".
                if (str == null) {
                    str = "-";
                }
                Log.d("UXCam-FrameLock", builder.append(str).append(' ' + ("delivered a payload of " + payload.length() + " chars")).toString());
            }
            // Currency is checked again right before the frame state is changed and the frame
            // re-pushed.
            if (!DataSource2.isSameFrame(frameId, payload, this.config.token) && w.isViewCurrent(token, this.webView, this.config)) {
                FrameLockState frameLockState = this.cache;
                FrameEntry frameEntry = (FrameEntry) frameLockState.states.get(this.frameId);
                // The frame's existing count is carried over, or 0 when no entry exists, and the
                // time field is reset to 0.
                frameLockState.updateState(frameId, frameEntry != null ? frameEntry.count : 0, 0L, "DOCUMENT_CHANGE");
                w.repushFrame(token, this.callback, this.webView, this.pollUrl, z, null);
            }
        }
        return Unit.INSTANCE;
    }
}
