/*
 * Pagination loading state whose only data is the inherited end-of-pagination flag a. Equality and
 * hash compare that flag among LoadingState instances, LOADING_NOT_END is the shared false case,
 * and toString builds on the prefix Loading(endOfPaginationReached= with the flag and ')'.
 */
package unnamed;

public final class LoadingState extends h91 {
   public static final LoadingState LOADING_NOT_END = new LoadingState(false);


   public LoadingState(boolean endOfPaginationReached) {
      super(endOfPaginationReached);
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(other instanceof LoadingState && this.a == ((LoadingState)other).a) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return Boolean.hashCode(this.a);
   }

   @Override
   public final String toString() {
      return MessageFormatter.q(new StringBuilder("Loading(endOfPaginationReached="), this.a, ')');
   }
}
