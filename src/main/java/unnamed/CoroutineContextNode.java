/*
 * Declares lookup, removal, fold and combine operations on a context element keyed by ContextKey.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface CoroutineContextNode {
    CoroutineContextNode minusKey(final ContextKey key);

    CoroutineContext get(final ContextKey key);

    Object fold(final Object initial, final Function2 operation);

    CoroutineContextNode plus(final CoroutineContextNode context);
}
