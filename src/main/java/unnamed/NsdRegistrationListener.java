/*
 * Callback for a network service discovery registration that reports problems through NsdRegistrar
 * under the stored tag. A failed registration and a registration under a different name both
 * trigger handleFailure, and unregistration events are ignored.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

public final class NsdRegistrationListener implements NsdManager.RegistrationListener {
    public final String serviceName;
    public final String errorTag;

    public NsdRegistrationListener(String serviceName, String errorTag) {
        this.serviceName = serviceName;
        this.errorTag = errorTag;
    }

    @Override
    public final void onRegistrationFailed(NsdServiceInfo info, int errorCode) {
        NsdRegistrar.handleFailure(this.errorTag);
    }

    @Override
    public final void onServiceRegistered(NsdServiceInfo info) {
        // A differing name means the requested service name was not granted
        if(!this.serviceName.equals(info.getServiceName())) {
            NsdRegistrar.handleFailure(this.errorTag);
        }
    }

    @Override
    public final void onServiceUnregistered(NsdServiceInfo info) {
    }

    @Override
    public final void onUnregistrationFailed(NsdServiceInfo info, int errorCode) {
    }
}
