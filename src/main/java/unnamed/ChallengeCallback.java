/*
 * Declares a ResultCallback subtype that adds no members of its own.
 */
package unnamed;

public interface ChallengeCallback extends ResultCallback {
}
