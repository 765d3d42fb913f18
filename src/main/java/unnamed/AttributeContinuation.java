/*
 * Carries the saved state of one suspended submitAttributeUpdate call on ConversationActions, so
 * that resuming re-enters that method with this object.
 */
package unnamed;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import io.intercom.android.sdk.models.Attribute;

public final class AttributeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public MutableStateFlow stateFlow;
    public Attribute attribute;
    public final ConversationActions actions;

    public AttributeContinuation(final ConversationActions actions, final ContinuationImpl continuationBase) {
        super(continuationBase);
        this.actions = actions;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of label, which the resumed method can test to tell a resume apart
        // from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.actions.submitAttributeUpdate(null, null, null, this);
    }
}
