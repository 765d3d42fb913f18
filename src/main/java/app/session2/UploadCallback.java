/*
 * Callback whose upload suspends through a Kotlin Continuation that receives a FramePacket.
 */
package app.session2;

public interface UploadCallback {
    void onDismiss();

    void setListener(FramePacket frame);

    Object upload(kotlin.coroutines.Continuation<? super FramePacket> continuation);
}
