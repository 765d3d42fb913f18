/*
 * Abstract base joining ResourceHandle with AutoCloseable, whose close() declares no checked
 * exception.
 */
package unnamed;

public abstract class CloseableResource implements ResourceHandle, AutoCloseable {
  @Override
  public abstract void close();
}
