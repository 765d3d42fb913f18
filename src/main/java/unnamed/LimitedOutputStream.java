/*
 * Discards every written byte and only adds its count to a shared ByteCounter, throwing the shared
 * LimitExceeded instance once the running total passes limit.
 */
package unnamed;

import java.io.OutputStream;

public final class LimitedOutputStream extends OutputStream {

  public final ByteCounter counter;
  public final long limit;

  public LimitedOutputStream(ByteCounter counter, long limit) {
    this.counter = counter;
    this.limit = limit;
  }

  @Override
  public final void write(byte[] buffer, int off, int len) {
    buffer.getClass();
    // The count is raised before the check, so it stays raised after the throw; a total equal to
    // limit is still allowed.
    if ((counter.count += len) > limit) {
      throw LimitExceeded.INSTANCE;
    }
  }

  @Override
  public final void write(int value) {
    if ((counter.count += 1) > limit) {
      throw LimitExceeded.INSTANCE;
    }
  }
}
