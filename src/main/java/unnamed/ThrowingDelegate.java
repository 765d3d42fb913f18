/*
 * Runs as a task that closes the delegate snapshot and then always fails.
 */
package unnamed;

public final class ThrowingDelegate extends Ranges {
  public final MutableSnapshot delegate;

  public ThrowingDelegate(MutableSnapshot delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void run() {
    try {
      delegate.close();
      // Reached only if close returns; either way run ends by throwing, unchecked, through
      // rethrow.
      throw new OperationException();
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  // Rethrows the given throwable unchanged without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
