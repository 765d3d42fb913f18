/*
 * Serves shared SDK objects, preferring an override registered in the inherited instances map and
 * otherwise falling back to defaults built from the given context. Application and Context fall
 * back to the application context on every call, and the data store is built anew each time no
 * override exists. ClientInfo and EventRouter are created once and cached in creationMap under a
 * lock on that map. The constructor already registers an activity tracker through getApplication,
 * so the inherited maps must be ready before this constructor body runs.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.BaseBundle;

import java.util.concurrent.ConcurrentHashMap;

public final class SdkComponent extends ComponentBase {
    public final Context context;

    public SdkComponent(Context context) {
        super(4);
        // A null context fails here at once, before it is stored.
        context.getClass();
        this.context = context;
        ActivityTracker activityTracker = AppLogging.instance.createActivityTracker();
        // The tracker is registered once per SdkComponent, on the Application that getApplication
        // resolves at this moment.
        getApplication().registerActivityLifecycleCallbacks(activityTracker);
    }

    public final Application getApplication() {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.instances;
        String name = Application.class.getName();
        Object obj = concurrentHashMap.get(name);
        // A registered value of the wrong type is treated as absent instead of failing the cast.
        if (!(obj instanceof Application)) {
            obj = null;
        }
        Application application = (Application) obj;
        if (application != null) {
            return application;
        }
        Context applicationContext = this.context.getApplicationContext();
        applicationContext.getClass();
        // The cast requires the application context to be an Application instance.
        return (Application) applicationContext;
    }

    public final Context getContext() {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.instances;
        String name = Context.class.getName();
        Object obj = concurrentHashMap.get(name);
        if (!(obj instanceof Context)) {
            obj = null;
        }
        Context context = (Context) obj;
        if (context != null) {
            return context;
        }
        Context applicationContext = this.context.getApplicationContext();
        applicationContext.getClass();
        return applicationContext;
    }

    public final LocalDataStore getDataStore() {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.instances;
        String name = LocalDataStore.class.getName();
        Object obj = concurrentHashMap.get(name);
        if (!(obj instanceof LocalDataStore)) {
            obj = null;
        }
        LocalDataStore dataStore = (LocalDataStore) obj;
        // There is no caching here: each call without an override makes a new LocalDataStoreImpl
        // over getContext().
        return dataStore == null ? new LocalDataStoreImpl(getContext()) : dataStore;
    }

    public final ClientInfo getClientInfo() {
        ClientInfo info;
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.instances;
        String name = ClientInfo.class.getName();
        Object obj = concurrentHashMap.get(name);
        if (!(obj instanceof ClientInfo)) {
            obj = null;
        }
        info = (ClientInfo) obj;
        // The lookup first checks instances without a lock, then checks creationMap while holding
        // its lock. Because both getters lock the same map, concurrent callers build at most one
        // ClientInfo.
        if (info == null) {
            ConcurrentHashMap concurrentHashMap2 = (ConcurrentHashMap) this.creationMap;
            synchronized (concurrentHashMap2) {
                String name2 = ClientInfo.class.getName();
                ConcurrentHashMap concurrentHashMap3 = (ConcurrentHashMap) this.creationMap;
                info = (ClientInfo) concurrentHashMap3.get(name2);
                if (info == null) {
                    BaseBundle bundleReadBundle = ManifestReader.readBundle(this.context);
                    String string = bundleReadBundle != null ? bundleReadBundle.getString("io.customer.sdk.android.core.SDK_SOURCE") : null;
                    String string2 = bundleReadBundle != null ? bundleReadBundle.getString("io.customer.sdk.android.core.SDK_VERSION") : null;
                    // Manifest values replace the default only when both the source and the
                    // version are present and non-empty. For example, a source with no version
                    // falls back to the fixed Android default pair.
                    info = (string == null || StringSplitter.isEmpty(string) || string2 == null || StringSplitter.isEmpty(string2)) ? new ClientInfo("Android", "5.2.0") : new ClientInfo(string, string2);
                    // putIfAbsent keeps any value stored first, so every caller gets the same
                    // cached ClientInfo.
                    ClientInfo clientInfo = (ClientInfo) concurrentHashMap3.putIfAbsent(name2, info);
                    if (clientInfo != null) {
                        info = clientInfo;
                    }
                }
            }
        }
        return info;
    }

    public final EventRouter getEventRouter() {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.instances;
        String name = EventRouter.class.getName();
        Object obj = concurrentHashMap.get(name);
        if (!(obj instanceof EventRouter)) {
            obj = null;
        }
        EventRouter router = (EventRouter) obj;
        if (router != null) {
            return router;
        }
        // Uses the same locked create-once pattern as getClientInfo. The router is built from
        // getContext(), so a registered Context override is used.
        ConcurrentHashMap concurrentHashMap2 = (ConcurrentHashMap) this.creationMap;
        synchronized (concurrentHashMap2) {
            String name2 = EventRouter.class.getName();
            ConcurrentHashMap concurrentHashMap3 = (ConcurrentHashMap) this.creationMap;
            router = (EventRouter) concurrentHashMap3.get(name2);
            if (router == null) {
                EventRouter router2 = new EventRouter(getContext());
                router = (EventRouter) concurrentHashMap3.putIfAbsent(name2, router2);
                if (router == null) {
                    router = router2;
                }
            }
        }
        return router;
    }
}
