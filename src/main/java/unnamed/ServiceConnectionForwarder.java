/*
 * Adapts Android's ServiceConnection callbacks to a ServiceConnectionListener by handing each
 * connect and disconnect call, with its component name and binder, straight to the delegate. It
 * also declares ServiceCallbacks.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionForwarder implements ServiceConnection, ServiceCallbacks {


    public final ServiceConnectionListener delegate;

    public ServiceConnectionForwarder(ServiceConnectionListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.delegate.onServiceConnected(name, binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.delegate.onServiceDisconnected(name);
    }


}
