/*
 * Mutable holder that a pop callback fills to hand its boolean outcome back to RouteStack.popUpTo.
 */
package nav;

public final class PopResult {
    public boolean result;
}
