package app.capture2;

import java.util.List;

import app.coroutines.BaseContinuation;

/**
 * Continuation for CameraSession.bindConfig.
 */
public final class ConfigBindContinuation extends BaseContinuation {
    /** The CameraSession that owns this continuation. */
    public final CameraSession owner;
    /** The result of the coroutine. */
    public Object result;
    /** The current state of the coroutine state machine. */
    public int label;
    /** The list of configuration items. */
    public List items;
    /** Saved index. */
    public int index;
    /** The current configuration item. */
    public ConfigItem config;

    /**
     * Constructs a ConfigBindContinuation.
     *
     * @param owner The CameraSession that owns this continuation.
     * @param $completion The completion callback.
     */
    public ConfigBindContinuation(CameraSession owner, BaseContinuation $completion) {
        super($completion);
        this.owner = owner;
    }

    /**
     * Resumes the coroutine with the given result.
     *
     * @param result The result of the previous coroutine state.
     * @return The result of this coroutine state.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Saved before bindConfig re-enters so that the resumed value is visible there.
        this.result = result;
        // Sign bit on, label kept in the low bits. For example, 1 becomes 0x80000001, and masking
        // gives 1.
        this.label |= Integer.MIN_VALUE;
        // The other arguments are fixed literals; items, index and config persist only in this
        // object's fields.
        return this.owner.bindConfig(null, 0, 0, null, this);
    }
}
