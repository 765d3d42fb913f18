/*
 * Value holder pairing a clear byte blob with an encrypted-blob list, with equality, hashing and
 * text that read the array by content rather than by reference.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ExperimentIds extends ExperimentIdsBase {
  public final byte[] clearBlob;
  public final List encryptedBlob;

  public ExperimentIds(byte[] clearBlob, ArrayList encryptedBlob) {
    this.clearBlob = clearBlob;
    this.encryptedBlob = encryptedBlob;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ExperimentIdsBase) {
      ExperimentIdsBase that = (ExperimentIdsBase) o;
      // Arrays.equals compares byte contents and accepts null on either side, so instances with
      // equal bytes match even when they hold distinct arrays.
      return Arrays.equals(this.clearBlob, ((ExperimentIds) that).clearBlob)
          && (this.encryptedBlob == null ? ((ExperimentIds) that).encryptedBlob == null : this.encryptedBlob.equals(((ExperimentIds) that).encryptedBlob));
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // The array-content hash and the list hash (0 when null) are mixed with multiplier 1000003,
    // keeping the hash consistent with equals.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= Arrays.hashCode(this.clearBlob);
    h$ *= 1000003;
    h$ ^= (encryptedBlob == null) ? 0 : encryptedBlob.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "ExperimentIds{"
        + "clearBlob=" + Arrays.toString(clearBlob) + ", "
        + "encryptedBlob=" + encryptedBlob
        + "}";
  }

}
