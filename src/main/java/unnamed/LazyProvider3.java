/*
 * Builds one SchedulerHolder at construction, wraps it in a ConstantSupplier, and returns the
 * supplier's instance from get; a shared instance is kept statically.
 */
package unnamed;

public final class LazyProvider3 implements Provider2 {

    public final ConstantSupplier lazyValue;

    public LazyProvider3() {
        SchedulerHolder instance = new SchedulerHolder();
        lazyValue = new ConstantSupplier(instance);
    }

    public static final LazyProvider3 instance = new LazyProvider3();

    @Override
    public final SchedulerHolder get() {
        return (SchedulerHolder) lazyValue.instance;
    }
}
