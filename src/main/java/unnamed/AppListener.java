/*
 * Marker interface with no members of its own, so any implementer is usable wherever an Event2 is
 * expected.
 */
package unnamed;

public interface AppListener extends Event2 {
}
