/*
 * Parcelable that crosses processes as a binder. It creates a ReceiverStub around itself on the
 * first write, and onBundleReceived is an empty hook for subclasses.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderParcelable implements Parcelable {
    public static final Parcelable.Creator<BinderParcelable> CREATOR = new IndexedCreator(12);
    public ReceiverBinder binder;

    @Override
    public final int describeContents() {
        return 0;
    }

    public void onBundleReceived(int code, Bundle bundle) {
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The lock makes concurrent writes share one stub, so every parcel carries the same
        // binder.
        synchronized (this) {
            if (this.binder == null) {
                this.binder = new ReceiverStub(this);
            }
            parcel.writeStrongBinder(this.binder.asBinder());
        }
    }
}
