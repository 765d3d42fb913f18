/*
 * Binder proxy that asks a remote service for a flag by sending transaction code 7 and reading
 * back an int, where any nonzero value means true.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteFlagProxy extends BinderProxyBase implements FlagService {
    public RemoteFlagProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    public final boolean isRemoteEnabled() throws RemoteException {
        Parcel parcel = transactForReply(obtainParcel(), 7);
        int i = ParcelCompat.VERSION;
        boolean z = parcel.readInt() != 0;
        parcel.recycle();
        return z;
    }
}
