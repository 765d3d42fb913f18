/*
 * Builds a frame placed at an offsetX and offsetY pair, with an id from a static counter and one
 * slot for each part of each timeline source that has a matching layout entry. The constructor
 * matches source keys against the layout set and creates FrameSlot objects that share a lookup
 * table per source. It then sizes a frame-wide lookup by the slots' distinct item ids, starts the
 * state at STARTED and keeps listeners in a copy-on-write list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Frame {

    public static final AtomicCounter2 FRAME_IDS;
    public final long offsetX;
    public final long offsetY;
    public final long frameId;
    public final FrameTracker tracker;
    public final SlotList slots;
    public final AtomicRef state;
    public final LookupTable lookup;
    public final CopyOnWriteArrayList listeners;

    static {
        AtomicCounter2 atomicCounter2 = new AtomicCounter2();
        atomicCounter2.value = 0L;
        FRAME_IDS = atomicCounter2;
    }

    public Frame(SourceTimeline timeline, long offsetX, long offsetY, Set frameLayout) {
        timeline.getClass();
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // Each frame takes its id from the shared static counter, which starts at zero, through
        // the updater's incrementAndGet.
        this.frameId = AtomicCounter2.updater.incrementAndGet(FRAME_IDS);
        // The tracker and each FrameSlot below receive this before slots, state, lookup and
        // listeners are assigned, so they must not read those fields during construction.
        this.tracker = new FrameTracker(this);
        SlotList slotList = BlockListFactory.newList();
        for (Object obj : timeline.getSources().keySet()) {
            int value = ((ItemRef) obj).value;
            // Finds the first layout entry whose key equals this source's value. obj is reset to
            // null on each pass, so an exhausted iterator leaves it null.
            Iterator it = frameLayout.iterator();
            while (true) {
                obj = null;
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                if (((PartsResult) next).key == value) {
                    obj = next;
                    break;
                }
            }
            PartsResult partsResult = (PartsResult) obj;
            // Sources with no layout entry add no slots. For example, a source whose entry lists
            // three parts adds three slots that share one lookup table sized three.
            if (partsResult != null) {
                ArrayList parts = partsResult.parts;
                LookupTable lookupTable = MapFactory.createLookup(parts.size());
                int size = parts.size();
                for (int i = 0; i < size; i++) {
                    slotList.add(new FrameSlot(this, value, ((ElementId) parts.get(i)).value, lookupTable));
                }
            }
        }
        this.slots = BlockListFactory.fromList(slotList);
        this.state = MapFactory.createState(FrameState2.STARTED);
        ArrayList arrayList3 = new ArrayList(ListUtils2.initialCapacity(this.slots, 10));
        ListIter slotIterator = (ListIter) this.slots.listIterator(0);
        while (slotIterator.hasNext()) {
            arrayList3.add(new ItemRef(((FrameSlot) slotIterator.next()).itemId));
        }
        // The frame-wide lookup is sized by the number of distinct slot item ids, so several slots
        // with the same id count once.
        Set set = CollectionUtilsKt.toSet(CollectionUtilsKt.distinct(arrayList3));
        this.lookup = MapFactory.createLookup(set.size());
        this.listeners = new CopyOnWriteArrayList();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Frame-");
        sb.append((Object) ("FrameId(value=" + this.frameId + ")"));
        sb.append('(');
        sb.append(this.offsetX);
        sb.append('@');
        return FailureWrapper2.wrap(sb, this.offsetY, ')');
    }
}
