/*
 * Immutable record of a Uri with sizeBytes and position; the constructor takes position first and
 * uri last.
 */
package unnamed;

import android.net.Uri;

public final class UriEntry {
    public final Uri uri;
    public final long sizeBytes;
    public final int position;

    public UriEntry(int position, long sizeBytes, Uri uri) {
        this.uri = uri;
        this.sizeBytes = sizeBytes;
        this.position = position;
    }
}
