package app.capture2;

import java.util.List;

import app.coroutines.BaseContinuation;

/**
 * Coroutine continuation for CameraSession.awaitCapture.
 */
public final class CaptureWaitContinuation extends BaseContinuation {
    /** Outer class reference. */
    public final CameraSession owner;
    /** Result of wait. */
    public Object result;
    /** Label of wait state. */
    public int label;
    /** Captured camera object. */
    public CameraSession camera;
    /** Captured list of items. */
    public List items;
    /** Captured config item. */
    public ConfigItem config;
    /** Captured resource. */
    public AutoCloseable resource;
    /** Captured index. */
    public int index;
    /** Captured position. */
    public int position;
    /** Captured count. */
    public int count;
    /** Captured long value. */
    public long timeout;
    /** Captured flag. */
    public boolean flag;

    /**
     * Constructor for CaptureWaitContinuation.
     *
     * @param cameraSession  Outer class reference.
     * @param configLoadContinuation Completion continuation.
     */
    public CaptureWaitContinuation(CameraSession cameraSession, BaseContinuation configLoadContinuation) {
        // Any BaseContinuation can be the completion; the parameter name does not restrict it.
        super(configLoadContinuation);
        this.owner = cameraSession;
    }

    /**
     * Invokes wait state.
     *
     * @param obj Result of wait state.
     * @return Result of wait state.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        // Stored before awaitCapture re-enters so that the resumed value is visible.
        this.result = obj;
        // Sets the sign bit while the low bits keep the label. For example, 3 becomes 0x80000003.
        this.label |= Integer.MIN_VALUE;
        // Every other argument is a placeholder literal, so the saved camera, items, config,
        // resource, counters, timeout and flag come only from these fields.
        return this.owner.awaitCapture(null, 0, 0L, null, false, this);
    }
}
