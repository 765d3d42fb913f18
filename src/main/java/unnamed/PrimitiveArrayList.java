/*
 * A read-only list over a primitive array, variant 0 meaning an int array and any other value a
 * double array. Each query casts data to the matching array type and reads it directly, boxing
 * values in get. The array is held by reference, so later writes to it show through the list.
 */
package unnamed;

import java.util.RandomAccess;

public final class PrimitiveArrayList extends ListBase implements RandomAccess {
   public final int variant;
   /**
    * Must be an int[] when variant is 0 and a double[] otherwise, or the casts throw
    * ClassCastException.
    */
   public final Object data;

   public PrimitiveArrayList(int variant, Object data) {
      super(0);
      this.variant = variant;
      this.data = data;
   }

   @Override
   public boolean contains(Object element) {
      switch (variant) {
         case 0:
            // Only an Integer can match; a Long 3 is not found in {3}.
            if (element instanceof Integer) {
               int value = ((Number) element).intValue();
               return PrimitiveArrays.contains((int[]) data, value);
            }
            return false;
         default:
            if (element instanceof Double) {
               double value = ((Number) element).doubleValue();
               for (double d : (double[]) data) {
                  // Comparing bit patterns makes NaN equal to NaN and keeps 0.0 and -0.0 apart.
                  if (Double.doubleToLongBits(d) == Double.doubleToLongBits(value)) {
                     return true;
                  }
               }
            }
            return false;
      }
   }

   @Override
   public Object get(int index) {
      switch (variant) {
         case 0:
            // An index outside the array throws ArrayIndexOutOfBoundsException.
            return ((int[]) data)[index];
         default:
            return ((double[]) data)[index];
      }
   }

   @Override
   public int getSize() {
      switch (variant) {
         case 0:
            return ((int[]) data).length;
         default:
            return ((double[]) data).length;
      }
   }

   @Override
   public int indexOf(Object element) {
      switch (variant) {
         case 0:
            if (element instanceof Integer) {
               int value = ((Number) element).intValue();
               return PrimitiveArrays.indexOf((int[]) data, value);
            }
            return -1;
         default:
            // Only a Double can match; an Integer 1 is not found in {1.0}.
            if (element instanceof Double) {
               double value = ((Number) element).doubleValue();
               double[] values = (double[]) data;
               for (int i = 0; i < values.length; i++) {
                  if (Double.doubleToLongBits(values[i]) == Double.doubleToLongBits(value)) {
                     return i;
                  }
               }
            }
            return -1;
      }
   }

   @Override
   public boolean isEmpty() {
      switch (variant) {
         case 0:
            return ((int[]) data).length == 0;
         default:
            return ((double[]) data).length == 0;
      }
   }

   @Override
   public int lastIndexOf(Object element) {
      switch (variant) {
         case 0:
            if (element instanceof Integer) {
               int value = ((Number) element).intValue();
               int[] values = (int[]) data;
               // Scans from the end, so with duplicates the highest index wins: 5 in {5, 1, 5}
               // gives 2.
               for (int i = values.length - 1; i >= 0; i--) {
                  if (value == values[i]) {
                     return i;
                  }
               }
            }
            return -1;
         default:
            if (element instanceof Double) {
               double value = ((Number) element).doubleValue();
               double[] values = (double[]) data;
               for (int i = values.length - 1; i >= 0; i--) {
                  if (Double.doubleToLongBits(values[i]) == Double.doubleToLongBits(value)) {
                     return i;
                  }
               }
            }
            return -1;
      }
   }
}
