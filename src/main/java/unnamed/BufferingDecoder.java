/*
 * Pools a fixed set of input and output buffers and turns timed input into subtitle output once
 * the playback position reaches each input's time. A caller holds one input buffer at a time:
 * dequeueInputBuffer hands it out, and queueInputBuffer either drops it, when it starts before the
 * output start time, or queues it in order. dequeueOutputBuffer drains the queue up to the
 * position set by setPositionUs and passes each input to the subclass hooks. It returns an output
 * buffer as soon as one is ready. flush sends every pending input buffer back to the pool.
 */
package unnamed;

import java.util.ArrayDeque;

public abstract class BufferingDecoder implements TimedDecoder {
    /**
     * Inside this class an input buffer moves only between this pool, currentInputBuffer and
     * queuedInputBuffers.
     */
    public final ArrayDeque<InputBuffer> availableInputBuffers = new ArrayDeque<>();
    /**
     * An output buffer taken from here is not put back by this class; each one carries a
     * ReleaseCallback owner built with this decoder.
     */
    public final ArrayDeque<OutputBuffer> availableOutputBuffers;
    public InputBuffer currentInputBuffer;
    public final ArrayDeque<InputBuffer> queuedInputBuffers;
    /**
     * Incremented for each queued buffer to give it its sequence number; flush resets it to 0.
     */
    public long sequenceCounter;
    /**
     * Inputs whose time is later than this position stay queued.
     */
    public long playbackPositionUs;
    /**
     * -Long.MAX_VALUE means no start time is set, which turns off the early-drop check in
     * queueInputBuffer.
     */
    public long outputStartTimeUs;

    /**
     * The fixed counts of 10 inputs and 2 outputs cap how many inputs can be pending and how many
     * outputs can be out at once.
     */
    public BufferingDecoder() {
        for (int i = 0; i < 10; i++) {
            availableInputBuffers.add(new InputBuffer(1));
        }
        availableOutputBuffers = new ArrayDeque<>();
        for (int i = 0; i < 2; i++) {
            ReleaseCallback output = new ReleaseCallback(16, this);
            OutputBuffer buffer = new OutputBuffer();
            buffer.owner = output;
            availableOutputBuffers.add(buffer);
        }
        queuedInputBuffers = new ArrayDeque<>();
        outputStartTimeUs = -Long.MAX_VALUE;
    }

    @Override
    public final Object dequeueInputBuffer() {
        // A second call before queueInputBuffer fails this check; an empty pool gives null rather
        // than blocking.
        Checks.checkState(currentInputBuffer == null);
        if (availableInputBuffers.isEmpty()) {
            return null;
        }
        currentInputBuffer = availableInputBuffers.pollFirst();
        return currentInputBuffer;
    }

    @Override
    public final void queueInputBuffer(DecoderInput inputBuffer) {
        // Only the buffer handed out by the last dequeueInputBuffer is accepted.
        Checks.checkArgument(inputBuffer == currentInputBuffer);
        InputBuffer buffer = (InputBuffer) inputBuffer;

        // Buffers that end before the output start time are recycled without decoding
        if (!buffer.hasFlag(4) && buffer.timeUs != Long.MIN_VALUE && this.outputStartTimeUs != -Long.MAX_VALUE && buffer.timeUs < this.outputStartTimeUs) {
            // Example: with outputStartTimeUs 1000, a buffer at 500 without flag 4 ends up here; a
            // buffer with flag 4 or with timeUs Long.MIN_VALUE is queued.
            buffer.clear();
            availableInputBuffers.add(buffer);
        } else {
            buffer.sequence = this.sequenceCounter++;
            queuedInputBuffers.add(buffer);
        }

        // Clearing the held reference lets the next dequeueInputBuffer pass its state check.
        currentInputBuffer = null;
    }

    @Override
    public final void setPositionUs(long timeUs) {
        this.playbackPositionUs = timeUs;
    }

    @Override
    public final void setOutputStartTimeUs(long timeUs) {
        this.outputStartTimeUs = timeUs;
    }

    @Override
    public OutputBuffer dequeueOutputBuffer() {
        // Without a free output buffer no input is consumed, so queued inputs wait.
        if (availableOutputBuffers.isEmpty()) {
            return null;
        }
        while (!queuedInputBuffers.isEmpty()) {
            BufferBase nextInputBuffer = queuedInputBuffers.peek();
            String platform = PlatformInfo.description;

            // Example: at position 2000 with queued times 1000 and then 3000, the input at 1000 is
            // processed and the loop then stops here with the input at 3000 still queued.
            if (nextInputBuffer.timeUs > playbackPositionUs) {
                return null;
            }

            InputBuffer inputBuffer = queuedInputBuffers.poll();

            // An input with flag 4 becomes an output carrying flag 4 and does not pass through
            // skipBuffer.
            if (inputBuffer.hasFlag(4)) {
                OutputBuffer outputBuffer = availableOutputBuffers.pollFirst();
                outputBuffer.addFlag(4);
                inputBuffer.clear();
                availableInputBuffers.add(inputBuffer);
                return outputBuffer;
            }

            // Each other input goes to the subclass and is recycled whether or not it produced
            // output.
            skipBuffer(inputBuffer);

            if (isOutputReady()) {
                SubtitleData outputBufferData = createPendingOutput();
                OutputBuffer outputBuffer = availableOutputBuffers.pollFirst();
                outputBuffer.outputTimeUs = inputBuffer.timeUs;
                outputBuffer.subtitle = outputBufferData;
                outputBuffer.offsetUs = inputBuffer.timeUs;
                inputBuffer.clear();
                availableInputBuffers.add(inputBuffer);
                return outputBuffer;
            }

            inputBuffer.clear();
            availableInputBuffers.add(inputBuffer);
        }
        return null;
    }

    public abstract void skipBuffer(InputBuffer inputBuffer);

    public abstract boolean isOutputReady();

    /**
     * Called only after isOutputReady has returned true.
     */
    public abstract SubtitleData createPendingOutput();

    @Override
    public void flush() {
        sequenceCounter = 0;
        playbackPositionUs = 0;

        while (!queuedInputBuffers.isEmpty()) {
            BufferBase buffer = queuedInputBuffers.poll();
            String platform = PlatformInfo.description;
            buffer.clear();
            availableInputBuffers.add((InputBuffer) buffer);
        }

        if (currentInputBuffer != null) {
            currentInputBuffer.clear();
            availableInputBuffers.add(currentInputBuffer);
            currentInputBuffer = null;
        }
    }

    @Override
    public void release() {
        // Don't do anything
    }
}
