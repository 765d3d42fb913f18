/*
 * Lazily creates and caches one backend per name. Each is built from a factory looked up through a
 * MultiDispatcher that holds the application context, with a creation context drawn from the
 * shared PlatformBridge. Lookup and creation run under the instance lock, so concurrent callers
 * asking for one name get the same instance.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendCache {
    public final HashMap backends = new HashMap();
    public final MultiDispatcher settings;
    public final PlatformBridge dependencies;

    public BackendCache(Context applicationContext, PlatformBridge backendDependencies) {
        MultiDispatcher multiDispatcher = new MultiDispatcher();
        multiDispatcher.secondary = null;
        multiDispatcher.primary = applicationContext;
        this.settings = multiDispatcher;
        this.dependencies = backendDependencies;
    }

    public final BackendInstance getOrCreateBackend(String backendName) {
        BackendInstance backend;
        synchronized (this) {
            // A missing factory returns null and caches nothing, so a later call for the same name
            // looks up the factory again.
            if (!this.backends.containsKey(backendName)) {
                CctBackendFactory factory = this.settings.findBackend(backendName);
                if (factory == null) {
                    return null;
                }
                PlatformBridge backendDependencies = this.dependencies;
                Context context = (Context) backendDependencies.context;
                LockObject lockObject = (LockObject) backendDependencies.lockA;
                LockObject lockObject2 = (LockObject) backendDependencies.lockB;
                BackendInstance created = factory.create(new BackendCreationContext(context, lockObject, lockObject2, backendName));
                // Stored before returning, so each later call for this name gets this same
                // instance.
                this.backends.put(backendName, created);
                return created;
            }
            backend = (BackendInstance) this.backends.get(backendName);
        }
        return backend;
    }
}
