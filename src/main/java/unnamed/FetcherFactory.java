/*
 * Creates network fetch tasks for http and https URLs. Each task gets the shared source factory, a
 * new lazy value for its image loader, a shared lazy value, and a FlagProvider. The FlagProvider
 * is built from a Context on the first create call and then reused by every later task from this
 * factory.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class FetcherFactory implements FetcherFactoryBase {
    public final LazyValue sourceFactory;
    public final LazyValue lazyValue;
    /**
     * Starts with FlagProviderFactory.INSTANCE as its initializer and the UNINITIALIZED marker as
     * its value.
     */
    public final MultiRoleHolder lazyHolder;

    public FetcherFactory(ServiceFactory2 serviceFactory) {
        super();
        IndexedLambda factoryFactory = new IndexedLambda(29);
        final FlagProviderFactory defaultFactory = FlagProviderFactory.INSTANCE;
        this.sourceFactory = new LazyValue(serviceFactory);
        this.lazyValue = StringUtils.lazyOf(factoryFactory);
        MultiRoleHolder holder = new MultiRoleHolder(0);
        holder.initializer = defaultFactory;
        holder.value = LazyMarkers.UNINITIALIZED;
        this.lazyHolder = holder;
    }

    @Override
    public final FetchTask create(Object data, FetchOptions options, ImageLoaderHandle loader) {
        ParsedUrl httpUrl = (ParsedUrl) data;
        // Any other scheme, such as ftp, returns null and no task is made.
        if (!StringUtils.areEqual(httpUrl.scheme, "http") && !StringUtils.areEqual(httpUrl.scheme, "https")) {
            return null;
        }
        String s = httpUrl.text;
        LazyValue sourceFactory = this.sourceFactory;
        LazyFactory lazyFactory = new LazyFactory(26, loader);
        LazyValue loaderValue = new LazyValue(lazyFactory);
        LazyValue lazyValue = this.lazyValue;
        MultiRoleHolder holder = this.lazyHolder;
        Context context = options.context;
        // Creates the holder's value from its initializer once, on first use
        Object value = holder.value;
        if (value == LazyMarkers.UNINITIALIZED) {
            // Reading the value again under the lock keeps two threads from both running the
            // initializer. Clearing the initializer afterwards drops the reference to it.
            synchronized (holder) {
                value = holder.value;
                if (value == LazyMarkers.UNINITIALIZED) {
                    Function1 initializer = (Function1) holder.initializer;
                    // Only the Context of the first caller reaches the initializer; later calls
                    // reuse the value built from it.
                    value = holder.value = initializer.invoke(context);
                    holder.initializer = null;
                }
            }
        }
        FlagProvider provider = (FlagProvider) value;
        return new NetworkFetch(s, options, sourceFactory, loaderValue, lazyValue, provider);
    }
}
