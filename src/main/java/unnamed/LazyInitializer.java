package unnamed;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Builds one of the injector's lazy values, chosen by index: index 2 is the messenger's settings
 * and hub state (HubStateStore, read back from its preferences file). No caller of this version
 * shows what the other indices build.
 */
public final class LazyInitializer implements Function0 {
    public final AppInjector injector;
    public final int index;

    public LazyInitializer(AppInjector injector, int index) {
        this.injector = injector;
        this.index = index;
    }

    @Override
    public Object invoke() {
        if (index == 2) {
            return new HubStateStore(new ConfigDataStore(injector.application, CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined())),
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()));
        }
        throw new IllegalStateException("Nothing in this version builds dependency " + index);
    }
}
