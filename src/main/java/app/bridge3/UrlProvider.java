/*
 * Supplies a URL string on request; EmptyUrlProvider returns null.
 */
package app.bridge3;

public interface UrlProvider {
    String getUrl();
}
