package app.session2;

import app.bridge.PluginBridge;
import app.coroutines.BaseContinuation;

public final class ResumeContinuation extends BaseContinuation {
    public PluginBridge pending;
    public Object result;
    public int stateBits;
    public final PluginBridge source;

    public ResumeContinuation(PluginBridge source, BaseContinuation completion) {
        super(completion);
        this.source = source;
    }

    /**
     * Keeps the resumed value and sets the sign bit of stateBits to mark a resumption, then
     * re-enters recordNoFrame with this continuation.
     */
    @Override
    public final Object invokeSuspend(Object arg0) {
        this.result = arg0;
        this.stateBits = (this.stateBits) | Integer.MIN_VALUE;
        return source.recordNoFrame(this);
    }
}
