/*
 * Client side of a binder service: callRemote sends a newly built request parcel as one
 * transaction, which may throw RemoteException.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

public final class ServiceProxy extends BaseBinderProxy implements RemoteService {
    @Override
    public final void callRemote() throws RemoteException {
        sendTransaction(newRequestParcel());
    }

    public ServiceProxy(final IBinder binder, final String descriptor, final int code) {
        super(binder, descriptor, code);
    }
}
