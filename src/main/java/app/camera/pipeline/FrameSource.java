/*
 * Contract for a resource that is prepared and released asynchronously, each step completing a
 * ListenableFuture.
 */
package app.camera.pipeline;

import com.google.common.util.concurrent.ListenableFuture;

public interface FrameSource {
    ListenableFuture prepare();

    ListenableFuture release();
}
