/*
 * Forwards a request or a capture error to a ValueHolder, choosing by kind. kind 0 passes a
 * FeatureFlags request, kind 1 passes it and also parks it in the holder's pending slot, and any
 * other kind passes a CaptureError.
 */
package app.camera.pipeline;

import holders.RequestSlot;

import requests.ValueHolder;

import util.Checks;
import util.Consumer;

public final class RequestConsumer implements Consumer {
    public final int kind;
    public final ValueHolder holder;

    public RequestConsumer(ValueHolder valueHolder, int kind) {
        this.kind = kind;
        this.holder = valueHolder;
    }

    @Override // util.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.holder.acceptRequest((FeatureFlags) obj);
                return;
            case 1:
                FeatureFlags featureFlags = (FeatureFlags) obj;
                ValueHolder valueHolder = this.holder;
                valueHolder.acceptRequest(featureFlags);
                RequestSlot slot = (RequestSlot) valueHolder.pendingSlot;
                // The slot must be empty. acceptRequest has already run by this point, and the
                // check then fails if a request is still pending.
                Checks.checkState("Pending request should be null", slot.request == null);
                slot.request = featureFlags;
                return;
            default:
                this.holder.acceptError((CaptureError) obj);
                return;
        }
    }
}
