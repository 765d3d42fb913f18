/*
 * Immutable result of an HTTP call: the status code, a body stream and a header map whose values
 * are lists of strings. hasJsonContentType looks up the content type header regardless of key
 * case. Equality and hashing cover all three fields, and the body stream is compared with
 * areEqual.
 */
package unnamed;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ServerResponse {
    public final InputStream body;
    public final Map headers;
    public final int statusCode;

    public ServerResponse(int statusCode, InputStream body, Map headers) {
        // getClass dereferences body and headers, so a null argument throws NullPointerException
        // here.
        body.getClass();
        headers.getClass();
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
    }

    /**
     * Builds a copy of the headers with keys lowercased in the default locale, so "Content-Type"
     * and "content-type" both match. If two keys differ only by case, the later entry in iteration
     * order wins. Each value of that header is then searched for "application/json", so
     * "application/json; charset=utf-8" counts; a missing header gives false.
     */
    public final boolean hasJsonContentType() {
        Map map = this.headers;
        Map linkedHashMap = new LinkedHashMap<>(CommonHelpers.mapCapacity(map.size()));
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String str2 = (String) entry.getKey();
            Locale locale = Locale.getDefault();
            locale.getClass();
            String lowerCase = str2.toLowerCase(locale);
            lowerCase.getClass();
            linkedHashMap.put(lowerCase, entry.getValue());
        }
        Iterable iterable = (List) linkedHashMap.get("content-type");
        if (iterable != null) {
            for (String str3 : (Iterable<String>) iterable) {
                if (StringSplitter.containsIgnoreCase(str3, "application/json", true)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean equals(Object OBJECT) {
        if (this == OBJECT) {
            return true;
        }
        if (!(OBJECT instanceof ServerResponse)) {
            return false;
        }
        ServerResponse serverResponse = (ServerResponse) OBJECT;
        return this.statusCode == serverResponse.statusCode && ObjectChecks.areEqual(this.body, serverResponse.body) && ObjectChecks.areEqual(this.headers, serverResponse.headers);
    }

    public final int hashCode() {
        // Combines the fields as ((statusCode × 31) + body hash) × 31 + headers hash.
        return this.headers.hashCode() + ((this.body.hashCode() + (Integer.hashCode(this.statusCode) * 31)) * 31);
    }

    public final String toString() {
        return "ServerResponse(statusCode=" + this.statusCode + ", body=" + this.body + ", headers=" + this.headers + ")";
    }
}
