package unnamed;

import java.io.OutputStream;

public final class ByteCountingStream extends OutputStream {
  public long count = 0;

  public final void write(byte[] bArr, int i, int i2) {
    if (i < 0 || i > bArr.length || i2 < 0) {
      throw new IndexOutOfBoundsException();
    }
    // The sum below 0 catches int overflow of offset plus length.
    if (i + i2 > bArr.length || i + i2 < 0) {
      throw new IndexOutOfBoundsException();
    }
    // Only the length is counted; the bytes are discarded.
    this.count += i2;
  }

  public final void write(byte[] bArr) {
    this.count += bArr.length;
  }

  public final void write(int i) {
    this.count += 1;
  }
}
