package unnamed;

import android.app.Application;

import io.intercom.android.sdk.Intercom;

import kotlin.jvm.functions.Function0;

/**
 * Builds one of the injector's lazy values that need the application, chosen by index (the
 * injector's LazyFactory role; the tree's LazyFactory is another library's): index 2 is the
 * metrics callback, which sends what the overlays showed through the SDK's client. No caller of
 * this version shows what the other indices build.
 */
public final class AppLazyFactory implements Function0 {
    public final AppInjector injector;
    public final Application application;
    public final int index;

    public AppLazyFactory(AppInjector injector, Application application, int index) {
        this.injector = injector;
        this.application = application;
        this.index = index;
    }

    public AppLazyFactory(Application application, AppInjector injector, int index) {
        this(injector, application, index);
    }

    @Override
    public Object invoke() {
        if (index == 2) {
            return new MetricTracker(metric -> Intercom.client().sendMetric(metric));
        }
        throw new IllegalStateException("Nothing in this version builds dependency " + index);
    }
}
