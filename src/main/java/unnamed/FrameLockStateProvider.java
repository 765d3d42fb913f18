/*
 * Wraps a single FrameLockState so that callers reach it either through state() or through a
 * Function0.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Hands out the WebView agents' frame-lock state (owner.state() or invoke()).
 */
public final class FrameLockStateProvider implements Function0<FrameLockState> {
    /**
     * Points back at this same provider, so owner.state() returns the same object as state().
     */
    public final FrameLockStateProvider owner = this;
    private final FrameLockState state;

    public FrameLockStateProvider(FrameLockState state) {
        this.state = state;
    }

    public final FrameLockState state() {
        return state;
    }

    /**
     * Returns the very instance that state() returns, so every caller shares one map set.
     */
    @Override
    public FrameLockState invoke() {
        return state;
    }
}
