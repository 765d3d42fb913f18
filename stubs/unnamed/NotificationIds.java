// Stand-in for the Customer.io push module's live notification ids (not served): the notification id that a
// live notification is shown under, beside its activity id as the tag.
package unnamed;

public final class NotificationIds {
    public static int idFor(String activityId) {
        return activityId.hashCode();
    }
}
