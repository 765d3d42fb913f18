package app.capture2;

import java.util.List;

import app.coroutines.BaseContinuation;

/**
 * Continuation for CameraSession.applyConfig.
 */
public final class ConfigStepContinuation extends BaseContinuation {
    /** The outer CameraSession instance. */
    public final CameraSession owner;
    /** Coroutine result. */
    public Object result;
    /** Current state of the coroutine. */
    public int label;
    /** Camera session. */
    public CameraSession camera;
    /** Config items list. */
    public List items;
    /** Current config item. */
    public ConfigItem config;
    /** Current index. */
    public int index;

    /**
     * Creates a new ConfigStepContinuation.
     *
     * @param owner    the outer CameraSession instance
     * @param completion the continuation completion callback
     */
    public ConfigStepContinuation(CameraSession owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * Re-enters applyConfig with this continuation after a suspension.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Saved before the call below so that applyConfig can read it.
        this.result = result;
        // The OR keeps the suspension point. For example, 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        // The other arguments are fixed literals; the saved camera, items, config and index reach
        // applyConfig only through these fields.
        return owner.applyConfig(null, 0, null, this);
    }
}
