package app.capture2;

import java.util.List;

import app.coroutines.BaseContinuation;

/**
 * Coroutine continuation for CameraSession.loadConfig.
 */
public final class ConfigLoadContinuation extends BaseContinuation {
    /** The outer camera session instance. */
    public final CameraSession owner;
    /** The result of the current loading operation. */
    public Object result;
    /** Saved index. */
    public int index;
    /** Saved position. */
    public int position;
    /** The list of config items. */
    public List items;
    /** The current config item. */
    public ConfigItem config;
    /** The label of the current state. */
    public int label;

    /**
     * Constructs a new ConfigLoadContinuation.
     *
     * @param cameraSession The outer camera session instance.
     * @param $completion   The completion callback.
     */
    public ConfigLoadContinuation(CameraSession cameraSession, BaseContinuation $completion) {
        super($completion);
        this.owner = cameraSession;
    }

    /**
     * Invokes the suspended loading operation.
     *
     * @param $result The result of the suspended operation.
     * @return The result of the loading operation.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        // Recorded before loadConfig is re-entered so that the call can observe it.
        this.result = $result;
        // The OR keeps the suspension point. For example, label 3 becomes 0x80000003, and masking
        // off the sign bit recovers 3.
        this.label |= Integer.MIN_VALUE;
        // Every other argument is a fixed literal, so the saved index, position, items and config
        // reach the call only through this object.
        return this.owner.loadConfig(null, 0, 0, 0, null, this);
    }
}
