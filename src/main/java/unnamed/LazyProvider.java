/*
 * Holds a Kotlin Lazy built from the given function, which runs on first value access.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public abstract class LazyProvider {

    public final Lazy lazyCell;

    public LazyProvider(Function0 function) {
        this.lazyCell = LazyKt.lazy(function);
    }

    public Lazy getLazy() {
        return this.lazyCell;
    }
}
