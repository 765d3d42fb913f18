/*
 * An immutable content state for an error screen that pairs an error state with header content and
 * compares, hashes and prints itself by those two fields.
 */
package unnamed;

import io.intercom.android.sdk.models.PoweredBy;

public final class ErrorContent extends ContentState {
    public final AndroidHelpers errorState;
    public final HeaderContent header;

    public ErrorContent(AndroidHelpers errorState, HeaderContent header) {
        this.errorState = errorState;
        this.header = header;
    }

    @Override
    public PoweredBy getPoweredBy() {
        // The error state carries no powered-by branding, and toString prints it as a fixed null.
        return null;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorContent)) {
            return false;
        }
        ErrorContent errorContent = (ErrorContent) obj;
        return this.errorState.equals(errorContent.errorState) && this.header.equals(errorContent.header);
    }

    public int hashCode() {
        // Combines both field hashes with the usual 31 multiplier over the same two fields that
        // equals compares; both fields must be non-null, or equals and hashCode throw.
        return (this.errorState.hashCode() * 31) + this.header.hashCode();
    }

    public String toString() {
        return "Error(poweredBy=null, errorState=" + this.errorState + ", header=" + this.header + ")";
    }
}
