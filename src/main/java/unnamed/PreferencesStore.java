/*
 * Keeps one preference store per name and exposes blocking reads and updates on top of a coroutine
 * data store. The constructor obtains the store through a property delegate, using the reflected
 * property stored in delegates. readValue and updateData each block the calling thread until their
 * coroutine finishes on the default dispatcher context.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class PreferencesStore {

    public static final Property[] delegates = {
        new ReflectedFunction2(PreferencesStore.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;")
    };
    public final String name;
    public final ThreadLocal threadLocal;
    public final KeyValueStore dataStore;

    public PreferencesStore(Context context, String str) {
        context.getClass();
        this.name = str;
        this.threadLocal = new ThreadLocal<>();
        // Two PreferencesStoreLambda variants, 0 and 1, are handed to the data store factory along
        // with the name. The delegate then resolves the store against the context.
        this.dataStore = (KeyValueStore) CoroutineSupport.preferencesDataStore(str, new DelegatingHandler(new PreferencesStoreLambda(this, 0)), new PreferencesStoreLambda(this, 1), 8).getValue(context, delegates[0]);
    }

    public final Object readValue(AttributeKey key, Long defaultValue) {
        key.getClass();
        Launcher launcher = new Launcher(this, key, defaultValue, null);
        // Blocks the calling thread until the Launcher coroutine has read the key, falling back to
        // defaultValue.
        return ScopeFactory.runBlocking(ScheduleDispatchers.DEFAULT_CONTEXT, launcher);
    }
    public final void updateData(Function1 function) {
        StoreUpdateLambda context = new StoreUpdateLambda(this, function, null, 20);
        // Blocks until the update coroutine returns; the result it produces is cast but not passed
        // back to the caller.
        ActiveJob mutex = (ActiveJob)ScopeFactory.runBlocking(ScheduleDispatchers.DEFAULT_CONTEXT, context);
    }

}
