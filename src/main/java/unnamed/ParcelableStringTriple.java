/*
 * Parcelable base whose writeToParcel treats every instance as a StringTripleValue and writes its
 * three strings.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableStringTriple implements Parcelable {
    public static final StringTripleValue EMPTY = new StringTripleValue("", "", "");
    public static final Parcelable.Creator<ParcelableStringTriple> CREATOR = new IndexedParcelCreator(5);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Any subclass other than StringTripleValue fails this cast.
        StringTripleValue value = (StringTripleValue) this;
        // The strings are written first, second, third, and reading must follow the same order.
        parcel.writeString(value.first);
        parcel.writeString(value.second);
        parcel.writeString(value.third);
    }
}
