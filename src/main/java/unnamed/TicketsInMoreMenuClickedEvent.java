/*
 * An inbox item event that records whether tickets were opened from the more menu, and compares,
 * hashes and prints itself by that one flag.
 */
package unnamed;

public final class TicketsInMoreMenuClickedEvent extends InboxItem {
    public final boolean isMoreMenuContext;

    public TicketsInMoreMenuClickedEvent(boolean isMoreMenuContext) {
        this.isMoreMenuContext = isMoreMenuContext;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TicketsInMoreMenuClickedEvent)) {
            return false;
        }
        return this.isMoreMenuContext == ((TicketsInMoreMenuClickedEvent) obj).isMoreMenuContext;
    }

    public int hashCode() {
        return Boolean.hashCode(this.isMoreMenuContext);
    }

    public String toString() {
        // The printed name leaves out the Event suffix of the class name.
        return MessageFormatter.closeWithBoolean(new StringBuilder("TicketsInMoreMenuClicked(isMoreMenuContext="), this.isMoreMenuContext, ')');
    }
}
