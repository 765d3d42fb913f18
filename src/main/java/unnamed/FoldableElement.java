/*
 * Default any and fold that treat an element as a one-item chain, applying the function to it
 * exactly once.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface FoldableElement extends LayoutState {
    @Override
    default boolean any(Function1 predicate) {
        return ((Boolean)predicate.invoke(this)).booleanValue();
    }

    @Override
    default Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }
}
