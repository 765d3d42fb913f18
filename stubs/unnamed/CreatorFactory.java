// Stand-in for the Mapbox Maps SDK's Parcelable creators, merged by kind (not served; the tree's
// LocationPuck2D names it so): kind 8 reads a LocationPuck2D in the order its writeToParcel writes.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.mapbox.maps.ImageHolder;

public final class CreatorFactory implements Parcelable.Creator {
    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind != 8) throw new IllegalArgumentException("No creator of kind " + kind);
        ImageHolder top = parcel.readInt() == 0 ? null : ImageHolder.readFromParcel(parcel);
        ImageHolder bearing = parcel.readInt() == 0 ? null : ImageHolder.readFromParcel(parcel);
        ImageHolder shadow = parcel.readInt() == 0 ? null : ImageHolder.readFromParcel(parcel);
        return new LocationPuck2D(top, bearing, shadow, parcel.readString(), parcel.readFloat());
    }

    @Override
    public Object[] newArray(int size) {
        return new LocationPuck2D[size];
    }
}
