/*
 * Empty abstract base type that declares no members of its own.
 */
package app.session2;

public abstract class TrackBase {
}
