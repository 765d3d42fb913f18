// Stand-in for the Customer.io push module's live notification types (not served): each with the
// identifier that payloads carry as "notification_type".
package io.customer.messagingpush.livenotification;

public enum LiveNotificationType {
    COUNTDOWN_TIMER("countdown_timer"),
    SEGMENTS("segments");

    private final String identifier;

    LiveNotificationType(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
