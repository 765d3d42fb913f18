/*
 * An IOException that carries an integer code alongside the wrapped cause, both fixed at
 * construction.
 */
package unnamed;

import java.io.IOException;

public class ErrorCodeException extends IOException {
   public final int code;

   public ErrorCodeException(int code, Throwable cause) {
      super(cause);
      this.code = code;
   }
}
