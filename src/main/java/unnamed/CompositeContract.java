/*
 * Merges four parent interfaces into a single type and declares nothing more.
 */
package unnamed;

public interface CompositeContract extends CompositeBase, AttributeInitializer, CompositeSupport, CompositeMarker {
}
