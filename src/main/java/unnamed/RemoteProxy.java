package unnamed;

import android.os.Parcel;

/** The calling side of a remote interface: a request parcel, then a one-way transaction. */
public interface RemoteProxy {
    Parcel obtainData();

    void transact(Parcel data, int code);
}
