package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable creator of the messenger's navigation arguments, by kind (written from its one
 * caller): 25 reads HelpCenterCollectionsArgs as its writeToParcel wrote it, the collection ids
 * then the metric place.
 */
public final class MultiParcelCreator implements Parcelable.Creator {
    public final int kind;

    public MultiParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        switch (kind) {
            case 25:
                return new HelpCenterCollectionsArgs(source.createStringArrayList(), source.readString());
            default:
                throw new IllegalArgumentException("No parcel of kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 25:
                return new HelpCenterCollectionsArgs[size];
            default:
                throw new IllegalArgumentException("No parcel of kind " + kind);
        }
    }
}
