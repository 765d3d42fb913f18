/*
 * Saved view state that carries one checked flag through a Parcel, after the superclass state,
 * stored as a single byte.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class CheckedSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<CheckedSavedState> CREATOR = new SavedStateCreator(4);
    public boolean checked;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Written after the superclass state so the Parcel constructor, which reads the super
        // state first, finds the byte at the matching position.
        parcel.writeByte((byte) (checked ? 1 : 0));
    }

    public CheckedSavedState(Parcel parcel) {
        super(parcel);
        checked = parcel.readByte() != 0;
    }

    public CheckedSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
