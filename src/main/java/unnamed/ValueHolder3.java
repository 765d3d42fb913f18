/*
 * Holder whose volatile field makes a LayoutHelper written on one thread visible to reads on
 * others.
 */
package unnamed;

public final class ValueHolder3 {
    public volatile LayoutHelper value;
}
