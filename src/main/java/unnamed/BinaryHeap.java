/*
 * Keeps DelayedTask objects in an array-backed binary min-heap ordered by their compareTo, with
 * the smallest task at slot 0. The element count lives in a volatile field that is read and
 * written only through Unsafe at sizeOffset, so size() is always a volatile read. offer appends at
 * the end and sifts up, and removeAtImpl moves the last task into the freed slot and sifts up or
 * down. swap is the single place that moves tasks and keeps each task's index field equal to its
 * slot. A task is attached with setHeap on insertion and detached with setHeap(null) and index -1
 * on removal.
 */
package unnamed;

import java.util.Arrays;

public abstract class BinaryHeap {

   // Offset of the size field, which is read and written through Unsafe; the field is looked up by name.
   public static final long sizeOffset;
   private volatile int _size$volatile;
   public DelayedTask[] heap;

   static {
      try {
         // The field is looked up by its string name, so renaming _size$volatile makes class
         // initialization fail.
         sizeOffset = UnsafeAccess.unsafe.objectFieldOffset(BinaryHeap.class.getDeclaredField("_size$volatile"));
      } catch (Throwable thrown) {
         // sneakyThrow rethrows the lookup failure unchanged, as an unchecked throw.
         throw sneakyThrow(thrown);
      }
   }

   public final void offer(DelayedTask task) {
      // The cast requires the concrete subclass to be a TimestampedState, or every offer throws
      // ClassCastException.
      task.setHeap((TimestampedState) this);
      DelayedTask[] heap = this.heap;
      if (heap == null) {
         // The first insert allocates four slots.
         heap = new DelayedTask[4];
         this.heap = heap;
      } else if (this.size() >= heap.length) {
         // A full array doubles, for example from 4 to 8 slots when the fifth task arrives.
         heap = Arrays.copyOf(heap, this.size() * 2);
         this.heap = heap;
      }

      // The new task takes the old size as its slot, which is the first free position at the end.
      int index = this.size();
      UnsafeAccess.unsafe.putIntVolatile(this, sizeOffset, index + 1);
      heap[index] = task;
      task.index = index;
      this.siftUp(index);
   }

   public final int size() {
      return UnsafeAccess.unsafe.getIntVolatile(this, sizeOffset);
   }

   public final DelayedTask removeAtImpl(int index) {
      DelayedTask[] heap = this.heap;
      // The size drops first, so from here on size() is the slot of the last task, which the
      // removed task ends up occupying.
      UnsafeAccess.unsafe.putIntVolatile(this, sizeOffset, this.size() - 1);
      // Move the last element into the freed slot, then restore the heap order.
      restore: {
         // When the removed slot was the last one, nothing is moved and no reordering is needed.
         if (index < this.size()) {
            this.swap(index, this.size());
            int parent = (index - 1) / 2;
            // If the moved-in task is smaller than its parent it can only go up, so the downward
            // pass is skipped. For example, removing slot 1 of 5 tasks moves slot 4 into slot 1
            // and compares it with slot 0.
            if (index > 0 && heap[index].compareTo(heap[parent]) < 0) {
               this.swap(index, parent);
               this.siftUp(parent);
               break restore;
            }
            while (true) {
               int left = index * 2 + 1;
               if (left >= this.size()) {
                  break;
               }
               DelayedTask[] current = this.heap;
               int right = left + 1;
               int child = left;
               // Descends toward the smaller child so the parent stays no larger than both
               // children.
               if (right < this.size() && current[right].compareTo(current[left]) < 0) {
                  child = right;
               }
               if (current[index].compareTo(current[child]) <= 0) {
                  break;
               }
               this.swap(index, child);
               index = child;
            }
         }
      }

      // After the swap the removed task sits in the old last slot, one past the new size.
      DelayedTask removed = heap[this.size()];
      removed.setHeap(null);
      removed.index = -1;
      // Clearing the slot drops the heap's reference to the removed task.
      heap[this.size()] = null;
      return removed;
   }

   public final void siftUp(int index) {
      int parent;
      for (; index > 0; index = parent) {
         DelayedTask[] heap = this.heap;
         parent = (index - 1) / 2;
         Comparable parentTask = heap[parent];
         DelayedTask task = heap[index];
         if (parentTask.compareTo(task) <= 0) {
            break;
         }
         this.swap(index, parent);
      }
   }

   public final void swap(int first, int second) {
      DelayedTask[] heap = this.heap;
      DelayedTask secondTask = heap[second];
      DelayedTask firstTask = heap[first];
      heap[first] = secondTask;
      heap[second] = firstTask;
      secondTask.index = first;
      firstTask.index = second;
   }

   /**
    * The unchecked cast to the type parameter lets a checked Throwable escape without being
    * declared; the method never returns normally.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
