/*
 * Receives Bundle callbacks over Binder and forwards them to a delegate: onTransact checks the
 * interface token, answers descriptor and version queries, and hands code 1 to the delegate.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CallbackStub extends Binder implements BundleCallback {

    public static final int TRANSACTION_NONE = 0;

    public final BinderParcelable delegate;

    public CallbackStub(BinderParcelable binderParcelable) {
        super();
        delegate = binderParcelable;
        // Registering the descriptor lets a same-process lookup of that interface return this
        // object directly.
        attachInterface(this, BundleCallback.DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
            RemoteException {
        String name = BundleCallback.DESCRIPTOR;
        // Only user call codes carry the interface token, so the descriptor query falls outside
        // that range and is answered without the check.
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(name);
        }
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(name);
                return true;
            case LAST_CALL_TRANSACTION:
                // Reports interface version 1
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            case 1:
                // Reads an int and then a nullable typed Bundle, in that order, and writes no
                // reply.
                delegate.onBundleReceived(data.readInt(), data.readTypedObject(Bundle.CREATOR));
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

}
