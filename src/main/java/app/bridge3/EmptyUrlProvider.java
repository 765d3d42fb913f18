/*
 * Shared UrlProvider whose getUrl returns null on every call.
 */
package app.bridge3;

public final class EmptyUrlProvider implements UrlProvider {
    public static final EmptyUrlProvider INSTANCE = new EmptyUrlProvider();

    @Override
    public final String getUrl() {
        return null;
    }
}
