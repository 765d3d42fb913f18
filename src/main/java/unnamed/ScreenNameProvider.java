/*
 * Declares one accessor that returns the implementer's screen name string.
 */
package unnamed;

public interface ScreenNameProvider {
   String getScreenName();
}
