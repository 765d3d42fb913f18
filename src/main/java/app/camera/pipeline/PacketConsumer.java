/*
 * Routes an incoming InputPacket for a ProcessingNode. If its request is already aborted, the
 * image is closed at once and nothing is queued. Otherwise a PacketTask is queued on the node's
 * executor. kind 0 queues the task with kind 1, and any other kind logs the postview close and
 * queues it with kind 0.
 */
package app.camera.pipeline;

import logging.WindowContextHelper;

import util.Consumer;

public final class PacketConsumer implements Consumer {
    public final int kind;
    public final ProcessingNode node;

    public PacketConsumer(ProcessingNode processingNode, int kind) {
        this.kind = kind;
        this.node = processingNode;
    }

    @Override // util.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                InputPacket inputPacket = (InputPacket) obj;
                ProcessingNode processingNode = this.node;
                if (inputPacket.processingRequest.status.aborted) {
                    // No task will run for this image, so it is closed here to release it.
                    inputPacket.imageProxy.close();
                    return;
                } else {
                    // The work runs later on the node's executor, not on the calling thread.
                    processingNode.executor.execute(new PacketTask(processingNode, inputPacket, 1));
                    return;
                }
            default:
                InputPacket inputPacket2 = (InputPacket) obj;
                ProcessingNode processingNode2 = this.node;
                if (inputPacket2.processingRequest.status.aborted) {
                    WindowContextHelper.log("ProcessingNode", "The postview image is closed due to request aborted");
                    inputPacket2.imageProxy.close();
                    return;
                } else {
                    processingNode2.executor.execute(new PacketTask(processingNode2, inputPacket2, 0));
                    return;
                }
        }
    }
}
