package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation extends ContinuationBase {

    public ScrollHost holder;
    public String tag;
    public String key;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return ScrollHostRegistry.holderForKey(null, this);
    }

    public SuspendContinuation(Continuation continuation) {
        super(continuation);
    }
}
