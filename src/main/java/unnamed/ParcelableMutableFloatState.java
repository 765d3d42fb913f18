/*
 * Float state that works with snapshots and can be written to a Parcel. The value lives in a chain
 * of FloatStateRecord entries that starts at state. Reads resolve the record through
 * ListenerRegistry2.readRecord. Writes update a writable record while holding the registry lock,
 * then send a write notification. When records merge, the result is kept only if both candidate
 * values are equal. The boxed getValue and setValue forward to the float accessors.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.Unit;

public final class ParcelableMutableFloatState extends StateObjectBase implements Parcelable, ClientFactoryProvider, Readable, BooleanState {
    public static final Parcelable.Creator<ParcelableMutableFloatState> CREATOR;

    static {
        CREATOR = new CreatorFactory(29);
    }

    public FloatStateRecord state;

    public ParcelableMutableFloatState(final float value) {
        final Snapshot snapshot = ListenerRegistry2.currentSnapshot();
        final FloatStateRecord floatStateRecord = new FloatStateRecord(value, snapshot.getId());
        // Outside the global snapshot, a second record with id 1 and the same value is chained
        // behind the current snapshot's record.
        if (!(snapshot instanceof GlobalSnapshot)) {
            floatStateRecord.next = new FloatStateRecord(value, 1L);
        }
        this.state = floatStateRecord;
    }

    @Override
    public final SnapshotMutationPolicy getFactory() {
        return SnapshotPolicies.FLOAT_POLICY;
    }

    @Override
    public final StateRecord getFirstStateRecord() {
        return this.state;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final StateRecord mergeRecords(final StateRecord stateRecord, final StateRecord stateRecord2, final StateRecord stateRecord3) {
        // The first record is ignored. When the second and third records hold the same float, the
        // second is returned, and otherwise null.
        return (((FloatStateRecord) stateRecord2).value == ((FloatStateRecord) stateRecord3).value) ? stateRecord2 : null;
    }

    @Override
    public final void setFirstStateRecord(final StateRecord stateRecord) {
        this.state = (FloatStateRecord)stateRecord;
    }

    @Override
    public final Object getValue() {
        return this.getFloatValue();
    }

    public final float getFloatValue() {
        return ((FloatStateRecord) ListenerRegistry2.readRecord(this.state, this)).value;
    }

    public final void setFloatValue(final float value) {
        final FloatStateRecord floatStateRecord = (FloatStateRecord)ListenerRegistry2.currentRecord(this.state);
        // Setting a value equal to the current one returns here, so no writable record is
        // requested and no write notification is sent.
        if (floatStateRecord.value == value) {
            return;
        }
        final FloatStateRecord state = this.state;
        final Snapshot snapshot;
        // The lookup of the current snapshot and the record write happen together under the
        // registry lock.
        synchronized (ListenerRegistry2.lock) {
            snapshot = ListenerRegistry2.currentSnapshot();
            ((FloatStateRecord) ListenerRegistry2.writableRecord(state, this, snapshot, floatStateRecord)).value = value;
            Unit unit = Unit.INSTANCE;
        }
        // The notification is sent after the lock is released, using the snapshot captured inside
        // it.
        ListenerRegistry2.notifyWrite(snapshot, this);
    }

    @Override
    public final void setValue(final Object o) {
        // Any Number is accepted and narrowed to float. Anything else throws ClassCastException.
        this.setFloatValue(((Number)o).floatValue());
    }

    @Override
    public final String toString() {
        return "MutableFloatState(value=" + ((FloatStateRecord)ListenerRegistry2.currentRecord(this.state)).value + ")@" + this.hashCode();
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // Only the float read through getFloatValue is written to the Parcel; the record chain is
        // not.
        parcel.writeFloat(this.getFloatValue());
    }
}
