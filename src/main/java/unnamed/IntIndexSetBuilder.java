/*
 * Converts a SetSource's open-addressed table into an IntIndexSet. The table's control words are
 * scanned, and each occupied slot's int key goes into a list while its entry, with the key run
 * through the config's mapper, goes into a new map. Index 0 and the source's root index are then
 * added if the table lacks them, the list is sorted, and list, map and root index go into the new
 * set.
 */
package unnamed;

import java.util.Arrays;

public final class IntIndexSetBuilder implements Converter {
   public final SetSource source;

   public IntIndexSetBuilder(SetSource setSource) {
      this.source = setSource;
   }

   @Override // unnamed.Converter
   public final IntIndexSet convert(FunctionConfig functionConfig) {
      SetSource setSource = this.source;
      SetTable setTable = setSource.table;
      // The two spare places leave room for the 0 and the root index that may be added below.
      IntArrayList intArrayList = new IntArrayList(setTable.size + 2);
      IntEntryMap entries = new IntEntryMap(setTable.size);
      int[] keys = setTable.keys;
      Object[] values = setTable.values;
      long[] control = setTable.control;
      // Each control word holds eight one-byte slot markers; with fewer than two words nothing is
      // scanned.
      int lastGroup = control.length - 2;
      if (lastGroup >= 0) {
         int group = 0;
         while (true) {
            long word = control[group];
            // skip groups in which no slot is occupied
            if ((((~word) << 7) & word & (-9187201950435737472L)) != -9187201950435737472L) {
               // Gives 8 for each group before the last and 7 for the last: with lastGroup = 1,
               // group 0 gives ~(-1) = 0, shifted to 0, so 8; group 1 gives ~0 = -1, shifted to 1,
               // so 7.
               int slotsInGroup = 8 - ((~(group - lastGroup)) >>> 31);
               for (int slot = 0; slot < slotsInGroup; slot++) {
                  // A low byte below 128 marks an occupied slot, whose table index is group * 8 +
                  // slot; shifting the word then brings the next slot's byte down.
                  if ((255 & word) < 128) {
                     int index = (group << 3) + slot;
                     int key = keys[index];
                     Slot entry = (Slot) values[index];
                     intArrayList.add(key);
                     entries.put(key, new MapEntry((MappedValue) functionConfig.mapper.invoke(entry.key), entry.value));
                  }
                  word >>= 8;
               }
               if (slotsInGroup != 8) {
                  break;
               }
            }
            if (group == lastGroup) {
               break;
            }
            group++;
         }
      }
      // The list is sorted at the end, so putting 0 at the front only needs free room, not a
      // particular position.
      if (!setTable.containsIndex(0)) {
         int size = intArrayList.size;
         if (size < 0) {
            Logs.error("Index must be between 0 and size");
            return null;
         }
         intArrayList.ensureCapacity(size + 1);
         int[] elements = intArrayList.elements;
         int currentSize = intArrayList.size;
         if (currentSize != 0) {
            ArrayExtensions.shiftRight(1, 0, currentSize, elements, elements);
         }
         elements[0] = 0;
         intArrayList.size++;
      }
      if (!setTable.containsIndex(setSource.rootIndex)) {
         intArrayList.add(setSource.rootIndex);
      }
      int finalSize = intArrayList.size;
      if (finalSize != 0) {
         int[] elements = intArrayList.elements;
         elements.getClass();
         // Sorting covers only the first size elements and leaves the unused capacity untouched.
         Arrays.sort(elements, 0, finalSize);
      }
      return new IntIndexSet(intArrayList, entries, setSource.rootIndex, SetFlags.DEFAULT);
   }
}
