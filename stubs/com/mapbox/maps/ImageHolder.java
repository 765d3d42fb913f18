// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.ImageHolder (not served): an image that the app hands
// the map, as a drawable resource id or as encoded bytes.
package com.mapbox.maps;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Mapbox's ImageHolder offers from(int) for a drawable id, but this stub has no such factory, so a
 * drawable id can only arrive through readFromParcel.
 */
public final class ImageHolder implements Parcelable {
    public final Integer drawableId;
    public final byte[] bytes;

    private ImageHolder(Integer drawableId, byte[] bytes) {
        this.drawableId = drawableId;
        this.bytes = bytes;
    }

    public static ImageHolder from(byte[] bytes) {
        return new ImageHolder(null, bytes);
    }

    public static ImageHolder readFromParcel(Parcel parcel) {
        return parcel.readInt() == 1 ? new ImageHolder(parcel.readInt(), null) : new ImageHolder(null, parcel.createByteArray());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (drawableId != null) {
            parcel.writeInt(1);
            parcel.writeInt(drawableId);
        } else {
            parcel.writeInt(0);
            parcel.writeByteArray(bytes);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ImageHolder && java.util.Objects.equals(drawableId, ((ImageHolder) other).drawableId) && Arrays.equals(bytes, ((ImageHolder) other).bytes);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(drawableId) * 31 + Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return drawableId != null ? "ImageHolder(drawableId=" + drawableId + ")" : "ImageHolder(bytes=" + bytes.length + ")";
    }
}
