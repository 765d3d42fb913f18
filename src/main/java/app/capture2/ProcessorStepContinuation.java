package app.capture2;

import app.coroutines.BaseContinuation;

/**
 * Continuation for ProcessorController.step.
 * Interacts with the owning ProcessorController to drive the coroutine.
 */
public final class ProcessorStepContinuation extends BaseContinuation {

    /** The ProcessorController that owns this coroutine. */
    public final ProcessorController owner;

    /** The result of the coroutine execution. */
    public Object result;

    /** The current label state of the coroutine. */
    public int label;

    /**
     * Constructs a new ProcessorStepContinuation.
     *
     * @param owner The owning ProcessorController.
     * @param completion The completion callback.
     */
    public ProcessorStepContinuation(ProcessorController owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * Resumes the coroutine with the given result.
     *
     * @param result The result of the coroutine.
     * @return The result of the coroutine.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Assigned first so that step observes the value it was resumed with.
        this.result = result;
        // OR-ing in the sign bit preserves the label's low bits. For example, label 1 becomes
        // 0x80000001, and masking restores 1.
        this.label |= Integer.MIN_VALUE;
        // step receives only this object, so any resumed state must come from it or the owner.
        return owner.step(this);
    }
}
