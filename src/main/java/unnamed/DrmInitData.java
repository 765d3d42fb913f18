/*
 * Parcelable set of DRM scheme entries with an optional scheme type. The constructors that take
 * entries sort them with this class's own compare, and equality and hashing compare the arrays
 * element by element in that order. The parcel constructor keeps the order in which the entries
 * were written.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.UUID;

public final class DrmInitData implements Comparator, Parcelable {
    public static final Parcelable.Creator<DrmInitData> CREATOR = new DrmInitDataCreator(3);
    /**
     * Zero means not yet computed, so a set whose real hash is 0 recomputes it on every call.
     */
    public int cachedHashCode;
    public final String schemeType;
    public final SchemeData[] schemeDatas;
    public final int schemeDataCount;

    public DrmInitData(SchemeData... schemeDataArr) {
        this(null, true, schemeDataArr);
    }

    public DrmInitData(String str, boolean z, SchemeData... schemeDataArr) {
        this.schemeType = str;
        // Cloning keeps the caller's array from being reordered by the sort below; callers passing
        // an array they own skip the copy.
        SchemeData[] schemeDataArr2 = z ? (SchemeData[]) schemeDataArr.clone() : schemeDataArr;
        this.schemeDatas = schemeDataArr2;
        this.schemeDataCount = schemeDataArr2.length;
        Arrays.sort(schemeDataArr2, this);
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        SchemeData schemeData = (SchemeData) obj;
        SchemeData schemeData2 = (SchemeData) obj2;
        UUID uuid = UuidConstants.UNIVERSAL_UUID;
        // A first argument equal to UNIVERSAL_UUID compares greater, or equal when both are; every
        // other pair uses UUID ordering.
        return uuid.equals(schemeData.uuid) ? uuid.equals(schemeData2.uuid) ? 0 : 1 : schemeData.uuid.compareTo(schemeData2.uuid);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, not a subtype.
        if (obj != null && DrmInitData.class == obj.getClass()) {
            DrmInitData drmInitData = (DrmInitData) obj;
            return Objects.equals(this.schemeType, drmInitData.schemeType) && Arrays.equals(this.schemeDatas, drmInitData.schemeDatas);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        if (this.cachedHashCode == 0) {
            String str = this.schemeType;
            // With a null scheme type the hash is just Arrays.hashCode of the entries, since the
            // type adds 0 × 31.
            this.cachedHashCode = Arrays.hashCode(this.schemeDatas) + ((str == null ? 0 : str.hashCode()) * 31);
        }
        return this.cachedHashCode;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.schemeType);
        parcel.writeTypedArray(this.schemeDatas, 0);
    }

    public final DrmInitData withSchemeType(String str) {
        // Returns this instance when the type is unchanged; otherwise the new set shares the
        // existing array.
        return Objects.equals(this.schemeType, str) ? this : new DrmInitData(str, false, this.schemeDatas);
    }

    public DrmInitData(Parcel parcel) {
        this.schemeType = parcel.readString();
        this.schemeDatas = parcel.createTypedArray(SchemeData.CREATOR);
        this.schemeDataCount = this.schemeDatas.length;
    }

    public DrmInitData(String str, ArrayList arrayList) {
        // toArray into an empty array yields a new array, so no clone is requested.
        this(str, false, (SchemeData[]) arrayList.toArray(new SchemeData[0]));
    }
}
