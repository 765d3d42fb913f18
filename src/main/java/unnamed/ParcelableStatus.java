/*
 * Carries an int code and a message string across a Parcel, writing them in a fixed order, code
 * first and then message, and reading them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableStatus implements Parcelable
{
    public static final Parcelable.Creator<ParcelableStatus> CREATOR = new IndexedParcelableCreator(26);
    public final int code;
    public final String message;

    /**
     * Reads must follow the order writeToParcel uses; swapping them would misread the parcel.
     */
    public ParcelableStatus(final Parcel parcel) {
        this.code = parcel.readInt();
        this.message = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeInt(this.code);
        parcel.writeString(this.message);
    }

    public ParcelableStatus(final int code, final String message) {
        this.code = code;
        this.message = message;
    }
}
