/*
 * List row that shows a single notice message; its identity, key and text form all come from that
 * message.
 */
package unnamed;

public final class SpecialNoticeRow implements ListItem {
    public final String message;

    public SpecialNoticeRow(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SpecialNoticeRow) {
                SpecialNoticeRow specialNoticeRow = (SpecialNoticeRow) other;
                if (this.message.equals(specialNoticeRow.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final String getKey() {
        int hashCode = this.message.hashCode();
        // The key is the prefix plus the message hash, so equal messages always produce the same
        // key.
        return "special_notice_row_" + hashCode;
    }

    @Override
    public final int hashCode() {
        // Hashing uses only the message, matching equals, and a null message throws
        // NullPointerException in equals, getKey and hashCode.
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return StringBuilders.appendAndClose(new StringBuilder("SpecialNoticeRow(message="), this.message, ')');
    }
}
