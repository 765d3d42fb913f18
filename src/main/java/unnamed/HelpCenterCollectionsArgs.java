/*
 * Parcelable navigation arguments for the "HELP_CENTER" screen, carrying a list of collection ids
 * and a metric place string. equals, hashCode and toString all cover both fields. writeToParcel
 * writes the list first and the string second, and a parcel has to be read back in that same
 * order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public final class HelpCenterCollectionsArgs extends NavigationLinks {
    /**
     * Creator used to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<HelpCenterCollectionsArgs> CREATOR = new MultiParcelCreator(25);
    public final List collectionIds;
    public final String metricPlace;

    public HelpCenterCollectionsArgs(List collectionIds, String metricPlace) {
        // getClass() throws NullPointerException on null, so both arguments are required.
        collectionIds.getClass();
        metricPlace.getClass();
        this.collectionIds = collectionIds;
        this.metricPlace = metricPlace;
    }

    @Override
    public final String getScreenName() {
        return "HELP_CENTER";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HelpCenterCollectionsArgs)) {
            return false;
        }
        HelpCenterCollectionsArgs otherArgs = (HelpCenterCollectionsArgs)other;

        List collectionIds = this.collectionIds;
        List collectionIdsOther = otherArgs.collectionIds;
        // For lists, Objects.equals compares contents in order, so two args holding equal ids in
        // the same order count as equal.
        if (!Objects.equals(collectionIds, collectionIdsOther)) {
            return false;
        }

        String metricPlace = this.metricPlace;
        String metricPlaceOther = otherArgs.metricPlace;
        if (!Objects.equals(metricPlace, metricPlaceOther)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        List collectionIds = this.collectionIds;
        // Combines the fields as 31 * listHash + placeHash; for example, a list hash of 2 and a
        // place hash of 5 give 67.
        int collectionIdsHashCode = collectionIds.hashCode();
        collectionIdsHashCode *= 31;

        int metricPlaceHashCode = this.metricPlace.hashCode();
        int combinedHashCode = metricPlaceHashCode
                + collectionIdsHashCode;
        return combinedHashCode;
    }


    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("HelpCenterCollectionsArgs(collectionIds=");
        List collectionIds = this.collectionIds;
        stringBuilder.append(collectionIds);
        stringBuilder.append(", metricPlace=");
        String metricPlace = this.metricPlace;
        stringBuilder.append(metricPlace);
        stringBuilder.append(')');
        String result = stringBuilder.toString();
        return result;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Null check on the destination parcel before anything is written.
        dest.getClass();
        List collectionIds = this.collectionIds;
        // writeStringList expects every element of the raw list to be a String.
        dest.writeStringList(collectionIds);
        String metricPlace = this.metricPlace;
        dest.writeString(metricPlace);
    }
}
