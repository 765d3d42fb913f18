/*
 * Describes one data read request: the URI, the HTTP method code, an optional body, the headers,
 * the start position, the length, a key and the flags. The constructor validates and normalises
 * its inputs, withOffset derives a request that starts further into the same resource, and
 * toString renders a one-line summary.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DataSpec {
    public static final int DEFAULT_FLAGS = 0;
    public final byte[] httpBody;
    public final int httpMethod;
    public final Map httpRequestHeaders;
    public final int flags;
    public final String key;
    public final long length;
    public final long position;
    public final Uri uri;

    static {
        // Runs once when the class is first loaded, adding this module's name to ModuleRegistry.
        ModuleRegistry.register("media3.datasource");
    }

    public DataSpec(Uri uri, int httpMethod, byte[] httpBody, Map headers, long position, long length, String key, int flags) {
        byte[] body = null;
        AppHelpers2.checkStateOrFail(position >= 0);
        AppHelpers2.checkStateOrFail(position >= 0);
        // The length must be positive or exactly -1. Zero and other negative values fail this
        // check.
        AppHelpers2.checkStateOrFail(length > 0 || length == -1);
        // Throws NullPointerException for a null uri before any field is assigned.
        uri.getClass();
        this.uri = uri;
        this.httpMethod = httpMethod;
        // An empty body array is stored as null, so a body is either null or non-empty.
        if (httpBody != null && httpBody.length != 0) {
            body = httpBody;
        }
        this.httpBody = body;
        // Copies the headers, so later changes to the caller's map do not show through. A null map
        // throws NullPointerException in the HashMap constructor.
        this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap(headers));
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }

    /**
     * Example: position 100, length 50 and offset 20 give position 120 and length 30. A length of
     * -1 stays -1. An offset of 0 returns this object. An offset equal to or larger than a real
     * length makes the new length 0 or less, which the constructor check rejects.
     */
    public final DataSpec withOffset(long offset) {
        long newLength;
        long currentLength = this.length;
        if (currentLength == -1) {
            newLength = -1;
        } else {
            newLength = currentLength - offset;
        }
        return (offset == 0 && currentLength == newLength) ? this : new DataSpec(this.uri, this.httpMethod, this.httpBody, this.httpRequestHeaders, this.position + offset, newLength, this.key, this.flags);
    }

    public final String toString() {
        String method;
        StringBuilder sb = new StringBuilder("DataSpec[");
        // Method codes 1, 2 and 3 render as GET, POST and HEAD. Any other code calls
        // TinkAeadSerializer.throwIllegalState, and null is returned if that call returns.
        int i = this.httpMethod;
        if (i == 1) {
            method = "GET";
        } else if (i == 2) {
            method = "POST";
        } else if (i == 3) {
            method = "HEAD";
        } else {
            TinkAeadSerializer.throwIllegalState();
            return null;
        }
        sb.append(method);
        sb.append(" ");
        sb.append(this.uri);
        sb.append(", ");
        sb.append(this.position);
        sb.append(", ");
        sb.append(this.length);
        sb.append(", ");
        sb.append(this.key);
        sb.append(", ");
        return FailureWrapper2.appendAndFinish(this.flags, "]", sb);
    }
}
