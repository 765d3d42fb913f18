/*
 * Checks whether a media reference's URI suits its type. Content items need a content scheme, and
 * image items need an https URI with a non-blank host; any other type is reported and rejected.
 */
package unnamed;

import android.net.Uri;

public abstract class UriValidator {
    public static final TagLogger defaultValue = DefaultLogLevel.logger;
    /**
     * Check if this MediaReference type is supported
     * @return true if supported, false otherwise
     */
    public static final boolean isSupported(MediaReference item) {
        // Throws on a null item before its uri is read.
        item.getClass();
        Uri uri = item.uri;
        if (item instanceof ContentItem) {
            return (isContentUri(uri));
        }
        if (item instanceof ImageItem) {
            return (isHttpsUri(uri));
        }
        // Reports the unhandled subtype, then treats it as unsupported.
        ErrorReporter.unexpectedCase();
        return false;
    }

    public static final boolean isContentUri(Uri $this$isContentUri) {
        $this$isContentUri.getClass();
        // equalsIgnoreCase returns false for a null scheme, so URIs without a scheme fail, while
        // "CONTENT" passes.
        return "content".equalsIgnoreCase($this$isContentUri.getScheme());
    }

    public static final boolean isHttpsUri(Uri $this$isHttpsUri) {
        $this$isHttpsUri.getClass();
        if ("https".equalsIgnoreCase($this$isHttpsUri.getScheme())) {
            String host = $this$isHttpsUri.getHost();
            // A null or blank host fails even when the scheme is https.
            return host != null && !StringSplitter.isBlank(host);
        }
        return false;
    }
}
