/*
 * A field-less trigger whose instances all equal one another, so its constant hash and fixed text
 * stay consistent with equals.
 */
package app.session2;

public final class InternalVerificationReason extends SessionTrigger {
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    return obj instanceof InternalVerificationReason;
  }

  @Override
  public int hashCode() {
    return -319545156;
  }

  @Override
  public String toString() {
    return "Internal(reason=validateAndStartVerification)";
  }
}
