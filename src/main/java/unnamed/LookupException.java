/*
 * A checked, package-private exception that carries only a message string.
 */
package unnamed;

final class LookupException extends Exception {
   public LookupException(String message) {
      super(message);
   }
}
