/*
 * Declares a final PendingIntentFactory subclass that adds no members of its own.
 */
package unnamed;

public final class DefaultSettings2 extends PendingIntentFactory {
}
