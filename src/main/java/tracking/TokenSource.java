/*
 * Exposes a token, an identifier string and whether the source is enabled.
 */
package tracking;

public interface TokenSource {
    String getToken();
    boolean isEnabled();
    String getIdentifier();
}
