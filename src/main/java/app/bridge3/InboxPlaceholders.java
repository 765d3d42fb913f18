/*
 * Two separate shared instances, first and second, with no state.
 */
package app.bridge3;

public final class InboxPlaceholders {
    public static final InboxPlaceholders first = new InboxPlaceholders();
    public static final InboxPlaceholders second = new InboxPlaceholders();
}
