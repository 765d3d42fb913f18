/*
 * Passes a binder, a name and a code straight to BaseServiceConnection and adds nothing.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceConnection extends BaseServiceConnection {
    public RemoteServiceConnection(IBinder binder, String name, int code) {
        super(binder, name, code);
    }
}
