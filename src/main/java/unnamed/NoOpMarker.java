/*
 * Flow2 implementation with no state and no behavior of its own.
 */
package unnamed;

public final class NoOpMarker implements Flow2 {
}
