package unnamed;

/**
 * One of the injector's providers, chosen by index: index 0 hands out the messenger's current app
 * config (AppConfig). No caller of this version shows what the other indices build.
 */
public final class LazyAccessor implements Provider {
    public final AppInjector injector;
    public final int index;

    public LazyAccessor(AppInjector injector, int index) {
        this.injector = injector;
        this.index = index;
    }

    @Override
    public Object get() {
        if (index == 0) {
            return injector.getSettings().appConfigFlow.getValue();
        }
        throw new IllegalStateException("Nothing in this version builds dependency " + index);
    }
}
