/*
 * Describes a two-dimensional location marker as three optional images, an optional scale
 * expression and an opacity. It has value-based equals, hashCode and toString, plus Parcel
 * support. Writing goes through writeToParcel and reading through CREATOR, so both must agree on
 * the field order and on the presence flags written before the images. The four-argument
 * constructor lets callers drop chosen images through a bit mask.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.mapbox.maps.ImageHolder;

import kotlin.jvm.internal.Intrinsics;

public final class LocationPuck2D extends LocationPuckBase {
    /**
     * Reading side of the parcel format; it must read fields in the same order that writeToParcel
     * writes them.
     */
    public static final Parcelable.Creator<LocationPuck2D> CREATOR = new CreatorFactory(8);
    public ImageHolder topImage;
    public ImageHolder bearingImage;
    public ImageHolder shadowImage;
    public String scaleExpression;
    /**
     * Stored as given, with no range check here.
     */
    public float opacity;

    /**
     * Each set bit of defaults nulls one image: 1 for top, 2 for bearing, 4 for shadow. For example,
     * defaults = 6 keeps topImage only. scaleExpression is always null here and opacity is 1.0.
     */
    public LocationPuck2D(ImageHolder topImage, ImageHolder bearingImage, ImageHolder shadowImage, int defaults) {
        this((defaults & 1) != 0 ? null : topImage, (defaults & 2) != 0 ? null : bearingImage, (defaults & 4) != 0 ? null : shadowImage, null, 1.0f);
    }

    @Override
    public final int describeContents() {
        // No file descriptors or other special objects are written, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocationPuck2D)) {
            return false;
        }
        LocationPuck2D locationPuck2D = (LocationPuck2D) obj;
        if (!Intrinsics.areEqual(this.topImage, locationPuck2D.topImage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bearingImage, locationPuck2D.bearingImage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.shadowImage, locationPuck2D.shadowImage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.scaleExpression, locationPuck2D.scaleExpression)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(this.opacity, locationPuck2D.opacity) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        ImageHolder imageHolder = this.topImage;
        int i = 0;
        // Each field is folded in with a factor of 31 and a null counts as 0. This matches equals
        // field for field, so equal pucks always hash alike.
        int hashCode = (imageHolder == null ? 0 : imageHolder.hashCode()) * 31;
        ImageHolder imageHolder2 = this.bearingImage;
        int hashCode2 = (hashCode + (imageHolder2 == null ? 0 : imageHolder2.hashCode())) * 31;
        ImageHolder imageHolder3 = this.shadowImage;
        int hashCode3 = (hashCode2 + (imageHolder3 == null ? 0 : imageHolder3.hashCode())) * 31;
        String str = this.scaleExpression;
        if (str != null) {
            i = str.hashCode();
        }
        return Float.hashCode(this.opacity) + ((hashCode3 + i) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LocationPuck2D(topImage=");
        sb.append(this.topImage);
        sb.append(", bearingImage=");
        sb.append(this.bearingImage);
        sb.append(", shadowImage=");
        sb.append(this.shadowImage);
        sb.append(", scaleExpression=");
        sb.append(this.scaleExpression);
        sb.append(", opacity=");
        return sb.append(this.opacity).append(')').toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Fails with a NullPointerException up front when parcel is null.
        parcel.getClass();
        // Each image is preceded by an int flag, 0 for null and 1 for present, so the reader knows
        // whether image data follows. A puck with only bearingImage writes 0, then 1 plus the
        // image, then 0.
        if (this.topImage == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            this.topImage.writeToParcel(parcel, i);
        }
        if (this.bearingImage == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            this.bearingImage.writeToParcel(parcel, i);
        }
        if (this.shadowImage == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            this.shadowImage.writeToParcel(parcel, i);
        }
        // writeString accepts null, so the scale expression needs no presence flag.
        parcel.writeString(this.scaleExpression);
        parcel.writeFloat(this.opacity);
    }

    public LocationPuck2D(ImageHolder topImage, ImageHolder bearingImage, ImageHolder shadowImage, String scaleExpression, float opacity) {
        this.topImage = topImage;
        this.bearingImage = bearingImage;
        this.shadowImage = shadowImage;
        this.scaleExpression = scaleExpression;
        this.opacity = opacity;
    }
}
