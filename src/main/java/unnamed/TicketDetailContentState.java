/*
 * Immutable content state holding a ticket name, a timeline card, an attribute list, an optional
 * notification email and conversation id, and a button state, with value equality and hashing over
 * all six in that order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

public final class TicketDetailContentState extends ContentStateBase {
    public final String conversationId;
    public final ButtonState conversationButtonState;
    public final String notificationEmail;
    public final ArrayList ticketAttributes;
    public final String ticketName;
    public final TimelineCardState ticketTimelineCardState;

    public TicketDetailContentState(String ticketName, TimelineCardState timelineCardState, ArrayList arrayList, String notificationEmail, String conversationId, ButtonState buttonState) {
        super();
        // Only ticketName is null-checked at construction; a null here throws
        // NullPointerException.
        ticketName.getClass();
        this.ticketName = ticketName;
        this.ticketTimelineCardState = timelineCardState;
        this.ticketAttributes = arrayList;
        this.notificationEmail = notificationEmail;
        this.conversationId = conversationId;
        this.conversationButtonState = buttonState;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TicketDetailContentState)) {
            return false;
        }
        TicketDetailContentState other = (TicketDetailContentState)object;
        if (!Objects.equals(this.ticketName, other.ticketName)) return false;
        // The timeline card, attribute list and button state are dereferenced directly, so equals
        // and hashCode need them non-null, while the email and conversation id may be null.
        if (!this.ticketTimelineCardState.equals(other.ticketTimelineCardState)) return false;
        if (!this.ticketAttributes.equals(other.ticketAttributes)) return false;
        if (!Objects.equals(this.notificationEmail, other.notificationEmail)) return false;
        if (!Objects.equals(this.conversationId, other.conversationId)) return false;
        if (!this.conversationButtonState.equals(other.conversationButtonState)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with a multiplier of 31, starting from the ticket name, using 0 for a
        // null email or id and adding the button state last. Example: if every component hash were
        // 1 and the email and id were null, the result would be 29582464.
        int hash = this.ticketName.hashCode() * 31;
        hash = (this.ticketTimelineCardState.hashCode() + hash) * 31;
        hash = (this.ticketAttributes.hashCode() + hash) * 31;
        String email = this.notificationEmail;
        hash = (hash + (email == null ? 0 : email.hashCode())) * 31;
        String id = this.conversationId;
        hash = (hash + (id != null ? id.hashCode() : 0)) * 31;
        return this.conversationButtonState.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "TicketDetailContentState(ticketName=" + this.ticketName + ", ticketTimelineCardState=" + this.ticketTimelineCardState + ", ticketAttributes=" + this.ticketAttributes + ", notificationEmail=" + this.notificationEmail + ", conversationId=" + this.conversationId + ", conversationButtonState=" + this.conversationButtonState + ")";
    }
}
