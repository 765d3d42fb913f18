/*
 * Immutable value that pairs a processing request with the image it carries, and compares and
 * hashes over both.
 */
package app.camera.pipeline;

import app.sdk.BaseTaskState;

public final class InputPacket {
    public final FeatureFlags processingRequest;
    /**
     * PacketConsumer closes this image itself, and queues no task, when the request has been
     * aborted.
     */
    public final BaseTaskState imageProxy;

    public InputPacket(FeatureFlags processingRequest, BaseTaskState imageProxy) {
        // imageProxy is not checked here, yet equals and hashCode call methods on it, so it must
        // be non-null for those.
        if (processingRequest == null) {
            throw new NullPointerException("Null processingRequest");
        }
        this.processingRequest = processingRequest;
        this.imageProxy = imageProxy;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof InputPacket) {
            InputPacket obj = (InputPacket) other;
            return this.processingRequest.equals(obj.processingRequest) && this.imageProxy.equals(obj.imageProxy);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return ((this.processingRequest.hashCode() ^ 1000003) * 1000003) ^ this.imageProxy.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "InputPacket{processingRequest=" + this.processingRequest + ", imageProxy=" + this.imageProxy + "}";
    }
}
