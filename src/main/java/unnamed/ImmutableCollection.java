/*
 * Base for read-only collections: every mutator throws UnsupportedOperationException, and
 * subclasses supply iteration, copyIntoArray and an optional backing array. Both toArray methods
 * go through the typed one. It copies straight from the backing array when one exists and the
 * caller's array is too small; otherwise it lets copyIntoArray fill the chosen array.
 */
package unnamed;

import java.util.Spliterators;

public abstract class ImmutableCollection extends java.util.AbstractCollection implements java.io.Serializable {
   public static final java.lang.Object[] EMPTY_ARRAY = {};

   @Override
   public final java.util.Spliterator spliterator() {
        // 1296 is the Spliterator flags IMMUTABLE, NONNULL and ORDERED added together;
        // Spliterators.spliterator adds SIZED and SUBSIZED, taken from size().
        return Spliterators.spliterator(this, 1296);
   }

   @Override
   public final java.lang.Object[] toArray(java.lang.Object[] other) {
      // Throws NullPointerException on a null array before any size work.
      other.getClass();
      int size = size();
      int otherLen = other.length;
      if (otherLen < size) {
         java.lang.Object[] internalArray = getInternalArray();
         if (internalArray != null) {
            return java.util.Arrays.copyOfRange(internalArray, getInternalArrayStart(), getInternalArrayEnd(), other.getClass());
         }
         // Shrinking to length zero keeps the component type but drops the caller's contents, so
         // the next copy is a new array of exactly size slots for copyIntoArray to fill.
         if (otherLen != 0) {
            other = java.util.Arrays.copyOf(other, 0);
         }
         other = java.util.Arrays.copyOf(other, size);
      } else if (otherLen > size) {
         // As Collection.toArray requires, the slot just past the last element is nulled when the
         // array is larger; e.g. size 2 into a length-5 array nulls index 2.
         other[size] = null;
      }
      copyIntoArray(other);
      return other;
   }

   /**
    * Null means no backing array. A subclass that returns one must also override the start and end
    * bounds, which toArray reads only in that case.
    */
   public java.lang.Object[] getInternalArray() {
      return null;
   }

   public int getInternalArrayEnd() {
      throw new java.lang.UnsupportedOperationException();
   }

   public int getInternalArrayStart() {
      throw new java.lang.UnsupportedOperationException();
   }

   @Override
   public final boolean remove(java.lang.Object other) {
      throw new java.lang.UnsupportedOperationException();
   }

   @Override
   public final boolean add(Object other) {
      throw new java.lang.UnsupportedOperationException();
   }

   @Override
   public final boolean addAll(java.util.Collection other) {
      throw new java.lang.UnsupportedOperationException();
   }

   @Override
   public final boolean removeAll(java.util.Collection other) {
        throw new java.lang.UnsupportedOperationException();
   }

   @Override
   public final boolean retainAll(java.util.Collection other) {
            throw new java.lang.UnsupportedOperationException();
   }

   @Override
   public final void clear() {
            throw new java.lang.UnsupportedOperationException();
   }

   public abstract ReadOnlyIterator unmodifiableIterator();

   public abstract int copyIntoArray(java.lang.Object[] target);

   @Override
   public final java.lang.Object[] toArray() {
      return toArray(EMPTY_ARRAY);
   }

   public abstract boolean isPartialView();
}
