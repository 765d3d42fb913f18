/*
 * Parcelable holder of an int code and a list, written as a header-framed parcel where field 1
 * carries the code and field 2 the list; CREATOR rebuilds instances on read.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ItemListHolder extends SafeParcelableBase {
    public final int code;
    public List items;
    public static final Parcelable.Creator<ItemListHolder> CREATOR = new IndexedParcelCreator(1);

    public ItemListHolder(int i2, List list) {
        super();
        this.code = i2;
        this.items = list;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i2) {
        i2 = CountryCodeNormalizer.beginHeader(parcel, 20293);
        CountryCodeNormalizer.writeInt(parcel, 1, this.code);
        CountryCodeNormalizer.writeList(parcel, 2, this.items);
        // Closes the header opened above using the position it returned, so this must run after
        // all fields are written.
        CountryCodeNormalizer.finishHeader(parcel, i2);
    }
}
