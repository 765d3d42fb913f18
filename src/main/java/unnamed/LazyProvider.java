package unnamed;

import kotlin.jvm.functions.Function0;

public abstract class LazyProvider {

    public final LazyCell lazyCell;

    public LazyProvider(Function0 function) {
        this.lazyCell = new LazyCell(function);
    }

    /**
     * Every call returns the same cell, created once in the constructor.
     */
    public LazyValue getLazy() {
        return this.lazyCell;
    }
}
