/*
 * Unchecked exception carrying a code string and a message; getMessage returns the stored message,
 * since the superclass is built without one.
 */
package unnamed;

public final class DetailedRuntimeException extends RuntimeException {
   public final String code;
   public final String message;

   public DetailedRuntimeException(String code, String message) {
      this.code = code;
      this.message = message;
   }

   @Override
   public String getMessage() {
      return this.message;
   }
}
