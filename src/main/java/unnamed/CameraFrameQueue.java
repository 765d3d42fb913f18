package unnamed;

import android.util.Size;

import java.util.Arrays;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Shared state for a frame queue ordered by sequence number, a growable byte buffer
 * and an app lifecycle reporter; the meaning of each field depends on the caller.
 */
public final class CameraFrameQueue {
    public static final byte[] START_CODE = {0, 0, 1};

    public Object buffer;        // TreeSet of frame entries, byte[] data, or the lifecycle reporter
    public boolean started;      // whether appending is enabled, or the last visibility flag
    public int lastCode;         // sequence of the last polled frame, or the last reported lifecycle state
    public int rotation;         // target rotation, write position in the byte buffer, or the raw lifecycle state

    public synchronized void enqueue(FrameEntry frame) {
        // While queueing, rotation records the sequence of the last enqueued frame.
        rotation = frame.frame.sequence;
        ((TreeSet) buffer).add(frame);
    }

    /** Returns the configured size, swapped when the relative rotation is 90 or 270 degrees. */
    public Size getCorrectedSize(CaptureRequest2 k) {
        boolean phoneAndroid;
        // lastCode equal to 1 is passed as the flag. A 1920x1080 size at 90 degrees becomes
        // 1080x1920.
        int camOrientRaw = k.targetRotation(0);
        Size size = (Size) k.retrieve(CaptureRequest2.SIZE_OPTION, null);
        int prevOrient = lastCode;
        int newOrient = rotation;

        // With no size configured, null is returned.
        if (size == null) {
            return size;
        } else {
            int rot = InboxMapper.toDegrees(camOrientRaw);
            if (1 == prevOrient) {
                phoneAndroid = true;
            } else {
                phoneAndroid = false;
            }
            int orientation = InboxMapper.relativeRotation(rot, newOrient, phoneAndroid);
            if (orientation == 90 || orientation == 270) {
                return new Size(size.getHeight(), size.getWidth());
            } else {
                return size;
            }
        }
    }

    /**
     * Appends bytes from init (inclusive) to size (exclusive), doubling the buffer when it is too small.
     */
    public void append(byte[] bytes, int init, int size) {
        if (!started) {
            return;
        }

        // Capacity doubles the needed length, not the old one. A 10-byte buffer at position 8
        // receiving 5 bytes needs 13 and is reallocated to 26.
        int equals = size - init;
        byte[] prev = (byte[]) buffer;
        int prevLen = prev.length;
        int len = rotation + equals;
        if (prevLen < len) {
            Object sourceLocation = Arrays.copyOf(prev, len * 2);
            buffer = sourceLocation;
        }

        System.arraycopy(bytes, init, (byte[]) buffer, rotation, equals);
        rotation += equals;
    }

    /** Returns the first queued frame if it is next in sequence or already due, otherwise null. */
    public synchronized FrameUtils poll(long t) {
        FrameEntry first;
        int orientation;
        if (((TreeSet) buffer).isEmpty()) {
            return null;
        } else {
            first = ((FrameEntry) ((TreeSet) buffer).first());
            orientation = first.frame.sequence;
            // The next frame in sequence is released at once. A frame after a gap waits until t
            // reaches its timestamp.
            if (orientation != FrameUtils.nextSequence(lastCode)) {
                if (t < first.timestamp) {
                    return null;
                }

            }

            ((TreeSet) buffer).pollFirst();
            lastCode = orientation;
            return first.frame;
        }
    }

    /** Clears the queued frames. */
    public synchronized void reset() {
        ((TreeSet) buffer).clear();
        started = false;
        // -1 means no frame has been polled yet.
        lastCode = -1;
        rotation = -1;
    }

    public void setLifecycleState(int state, boolean currentState) {
        // Nothing happens if neither the state nor the visibility changed. Staying at state 0 only
        // updates the visibility flag.
        if (rotation != state || currentState != started) {
            if (state != 0 || rotation != 0) {
                int kind = Exceptions.classify(state);
                int resolvedState = 0;

                switch (kind) {
                    case 0: {
                        resolvedState = state;
                        break;
                    }

                    // Kind 1 resolves to RESUMED when visible and to INACTIVE otherwise.
                    case 1: {
                        if (currentState) {
                            resolvedState = 2;
                        } else {
                            resolvedState = 3;
                        }
                        break;
                    }
                    case 2:
                    case 3:
                    case 4: {
                        resolvedState = state;
                        break;
                    }
                    default:
                        resolvedState = 0;
                }

                rotation = state;
                started = currentState;
                if (resolvedState != lastCode) {
                    // Report only changes of the effective state
                    String stateName = "AppLifecycleState." + getStateName(resolvedState).toLowerCase(Locale.ROOT);
                    ((LifecycleReporter) buffer).report(stateName, null);
                    lastCode = resolvedState;
                }
            } else {
                started = currentState;
            }
        }
    }

    /**
     * Only codes 1 to 5 have a name.
     */
    private static String getStateName(int code) {
        switch (code) {
            case 1: return "DETACHED";
            case 2: return "RESUMED";
            case 3: return "INACTIVE";
            case 4: return "HIDDEN";
            case 5: return "PAUSED";
            default: throw null;
        }
    }

    /** Wrap-aware difference between two 16-bit sequence numbers. */
    public static int wrappedDifference(int int0, int int1) {
        // With 10 and 65530 the plain difference is -65520. The wrapped distance is 10 - 65530 +
        // 65536 = 16, so the result is 16.
        int diff = int0 - int1;
        if (Math.abs(diff) > 1000) {
            int wrapDiff = Math.min(int0, int1) - Math.max(int0, int1) + 65536;
            if (wrapDiff < 1000) {
                diff = int0 < int1 ? wrapDiff : -wrapDiff;
            }
        }

        return diff;
    }
}
