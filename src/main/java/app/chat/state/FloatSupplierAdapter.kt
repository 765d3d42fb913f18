/*
 * Exposes an `M0.o` as an `X_2` that returns its `get()` value as a Float and is equal to any
 * `X_2` adapter wrapping an equal delegate.
 */
package app.chat.state

import app.chat.state.X_2
import kotlin.jvm.internal.FunctionAdapter

/** Adapts [delegate] to [X_2]; equality follows the wrapped function. */
class FloatSupplierAdapter(
    val delegate: M0.o
) : X_2, FunctionAdapter {
    override fun equals(p1: Any?): Boolean {
        if (p1 is X_2 && p1 is FunctionAdapter) {
            return delegate == p1.getFunctionDelegate()
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> {
        return delegate
    }

    override fun hashCode(): Int {
        return delegate.hashCode()
    }

    override fun invoke(): Float {
        // A result that is not a Number throws ClassCastException.
        return (delegate.get() as Number).toFloat()
    }
}
