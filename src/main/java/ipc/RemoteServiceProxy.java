/*
 * Client-side Binder proxy that turns three calls into transactions on the remote IBinder. Each
 * call obtains request and reply parcels and writes the interface token d_2.b and its arguments.
 * It then transacts with a fixed code, rethrows any remote failure through readException, and
 * reads the reply int as a boolean. Both parcels are recycled in finally, and remote must be
 * assigned before any call.
 */
package ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.d_2;

public final class RemoteServiceProxy implements d_2 {

    /**
     * Has no initializer, so it stays null until assigned from outside.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final boolean notifyStatus(x.a_2 ui) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean val;
        try {
            data.writeInterfaceToken(d_2.b);
            data.writeStrongInterface(ui);
            // Transaction code 3 carries only the callback interface; any nonzero reply int gives
            // true.
            remote.transact(3, data, reply, 0);
            reply.readException();
            val = 0 != reply.readInt();
        } finally {
            // Both parcels are recycled on every path, including when transact or readException
            // throws.
            reply.recycle();
            data.recycle();
        }
        return val;
    }

    public final boolean notifyStatusWithData(x.a_2 ui, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean val;
        try {
            data.writeInterfaceToken(d_2.b);
            data.writeStrongInterface(ui);
            // The 1 written before the bundle marks it as present, following the AIDL layout for a
            // nullable parcelable; bundle must not be null, since writeToParcel is called on it.
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
            remote.transact(10, data, reply, 0);
            reply.readException();
            val = 0 != reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return val;
    }

    public final boolean queryStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean val;
        try {
            data.writeInterfaceToken(d_2.b);
            data.writeLong(0L);
            // Transaction code 2 sends only a single zero long after the token.
            remote.transact(2, data, reply, 0);
            reply.readException();
            val = 0 != reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return val;
    }
}
