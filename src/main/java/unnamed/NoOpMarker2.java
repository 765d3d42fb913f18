/*
 * A Marker implementation that adds no members or behavior.
 */
package unnamed;

public final class NoOpMarker2 implements Marker {
}
