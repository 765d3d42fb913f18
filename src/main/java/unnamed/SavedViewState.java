/*
 * Carries a question view's saved Bundle and its question id through a Parcel; writeToParcel and
 * createFromParcel must keep one order, the bundle first and then the long id.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question view's saved input, and the id of the question it belongs to.
 */
public final class SavedViewState implements Parcelable {
    public final Bundle state;
    public final long id;

    public SavedViewState(Bundle state, long id) {
        this.state = state;
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(state);
        parcel.writeLong(id);
    }

    public static final Creator<SavedViewState> CREATOR = new Creator<SavedViewState>() {
        @Override
        public SavedViewState createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the bundle is read before the id, as
            // writeToParcel wrote them; the class's own loader lets the Bundle resolve its values'
            // classes.
            return new SavedViewState(parcel.readBundle(SavedViewState.class.getClassLoader()), parcel.readLong());
        }

        @Override
        public SavedViewState[] newArray(int size) {
            return new SavedViewState[size];
        }
    };
}
