/*
 * Holds an e17 hash table whose values are Bucket lists of Entry objects. d walks every occupied
 * slot of the table and cancels each entry in it: the entry's job, if any, is cancelled and
 * cleared, and its Completion is marked cancelled and not done, then notified.
 */
package unnamed;

public final class RequestRegistry extends qfb {
    public final e17 registry;

    public RequestRegistry() {
        e17 empty = EmptyFactory.EMPTY;
        registry = new e17();
    }

    @Override
    public final void d() {
        dd5 table = this.registry;
        int[] hashArray = table.b;
        Object[] values = table.c;
        long[] metadata = table.a;
        // Metadata is read eight control bytes per long, and lastGroup is the index of the final
        // word scanned.
        int lastGroup = metadata.length - 2;
        if (lastGroup >= 0) {
            int group = 0;
            while (true) {
                long word = metadata[group];
                // A whole group is skipped only when each of its eight bytes has the top bit set
                // and the lowest bit clear. Such bytes never mark a full slot, which the slot loop
                // recognises by a byte below 128.
                if ((((~word) << 7) & word & (-9187201950435737472L)) != -9187201950435737472L) {
                    // The final group scans 7 slots and every earlier group scans 8. For example,
                    // with lastGroup 3, groups 0 to 2 scan 8 slots and group 3 scans 7.
                    int slotsInGroup = 8 - ((~(group - lastGroup)) >>> 31);
                    for (int slot = 0; slot < slotsInGroup; slot++) {
                        if ((word & 255) < 128) {
                            int index = (group << 3) + slot;
                            int hash = hashArray[index];
                            Bucket bucket = (Bucket) values[index];
                            Object[] entries = bucket.array;
                            int count = bucket.size;
                            for (int k = 0; k < count; k++) {
                                Entry entry = (Entry) entries[k];
                                g91 job = entry.job;
                                if (job != null) {
                                    job.cancel();
                                }
                                entry.job = null;
                                Completion completion = (Completion) entry.ref.value;
                                completion.cancelled = true;
                                completion.done = false;
                                completion.notifyCancel();
                            }
                        }
                        // Shifts the next slot's control byte into the low eight bits.
                        word >>= 8;
                    }
                    if (slotsInGroup != 8) {
                        return;
                    }
                }
                if (group == lastGroup) {
                    return;
                }
                group++;
            }
        }
    }
}
