package app.capture2;

import app.processing.CaptureProcessor;
import app.processing.CaptureRequest2;
import app.camera2.CaptureCallback;

/**
 * Runnable that replays one processor call with the arguments captured at construction.
 */
public final class DelayedTask implements Runnable {
    /** The processor that runs the task */
    public final CaptureProcessor owner;

    /** The capture request to pass on */
    public final CaptureRequest2 request;

    /** The callback to pass on */
    public final CaptureCallback callback;

    /** The long value to pass on */
    public final long timeout;

    /** Selects which processor call runs */
    public final int kind;

    /**
     * Constructor
     *
     * @param owner The processor to use
     * @param request The capture request to pass on
     * @param timeout The long value to pass on
     * @param callback The callback to pass on
     * @param taskType Selects which processor call runs
     */
    public DelayedTask(CaptureProcessor owner, CaptureRequest2 request, long timeout,
                CaptureCallback callback, int taskType) {
        // All fields are final and set here, so run() always uses the values passed to the
        // constructor.
        this.kind = taskType;
        this.owner = owner;
        this.request = request;
        this.timeout = timeout;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.startCapture(this.request, this.timeout, this.callback);
                break;
            // Every kind except 0, including negative values, finishes the capture with the same
            // request, timeout and callback.
            default:
                CaptureCallback callback = this.callback;
                this.owner.finishCapture(this.request, this.timeout, callback);
                break;
        }
    }
}
