/*
 * OutputStream that keeps none of the data and only adds the number of bytes written to count.
 */
package unnamed;

import java.io.OutputStream;

public final class ByteCountingStream extends OutputStream {
  public long count = 0;

  public final void write(byte[] bytes, int offset, int length) {
    if (offset < 0 || offset > bytes.length || length < 0) {
      throw new IndexOutOfBoundsException();
    }
    // The negative-sum test catches int overflow, e.g. offset 1 with length Integer.MAX_VALUE
    // wraps below zero.
    if (offset + length > bytes.length || offset + length < 0) {
      throw new IndexOutOfBoundsException();
    }
    this.count += length;
  }

  public final void write(byte[] bArr) {
    this.count += bArr.length;
  }

  public final void write(int i) {
    this.count += 1;
  }
}
