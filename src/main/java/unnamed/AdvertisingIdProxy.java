/*
 * Client-side binder proxy for the advertising-ID service: each call packs a request parcel headed
 * by the service's interface token, sends it through the wrapped IBinder with a fixed transaction
 * code, then reads the reply. Both parcels come from the pool and go back to it in finally,
 * whether or not the call fails.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy implements IInterface {
    public final IBinder remote;

    public AdvertisingIdProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    public final String getId() throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        parcelObtain.getClass();
        Parcel parcelObtain2 = Parcel.obtain();
        parcelObtain2.getClass();
        try {
            parcelObtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // Code 1 selects the ID call; flags 0 makes this a blocking two-way transaction rather
            // than a one-way one.
            this.remote.transact(1, parcelObtain, parcelObtain2, 0);
            // Rethrows any exception the remote side wrote into the reply, before the result is
            // read.
            parcelObtain2.readException();
            return parcelObtain2.readString();
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        parcelObtain.getClass();
        Parcel parcelObtain2 = Parcel.obtain();
        parcelObtain2.getClass();
        try {
            parcelObtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            parcelObtain.writeInt(1);
            this.remote.transact(2, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
            // The reply is read as an int; any nonzero value means true.
            return parcelObtain2.readInt() != 0;
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }
}
