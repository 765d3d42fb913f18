/*
 * Wraps a composition context as a function-style object whose identity is a bound reference to
 * the context's scheduleFrameEndCallback method, and routes equality and hashing through that
 * reference.
 */
package unnamed;

import androidx.compose.runtime.CompositionContext;

public final class FrameEndCallbackFunction implements FrameEndScheduler, FunctionDelegateOwner {

    public final CompositionContext compositionContext;

    public FrameEndCallbackFunction(CompositionContext compositionContext) {
        this.compositionContext = compositionContext;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two objects match when the other implements both interfaces and its function delegate
        // equals this one, so equality follows the bound context rather than object identity.
        return (obj instanceof FrameEndScheduler) && (obj instanceof FunctionDelegateOwner) && getFunctionDelegate().equals(((FunctionDelegateOwner) obj).getFunctionDelegate());
    }

    @Override
    public final FunctionDelegate getFunctionDelegate() {
        // A fresh reference is built on every call, so equals and hashCode depend on the
        // reference's value equality, not on reusing one instance.
        return new BoundFunctionReference(1, 0, CompositionContext.class, this.compositionContext, "scheduleFrameEndCallback", "scheduleFrameEndCallback(Lkotlin/jvm/functions/Function0;)Landroidx/compose/runtime/CancellationHandle;");
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
