/*
 * Immutable inbox action holding a single URL, and equality, hash code and toString all come only
 * from that URL.
 */
package unnamed;

public final class Deeplink implements InboxAction {
    public final String url;

    public Deeplink(String url) {
        this.url = url;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Deeplink) {
                // url must be non-null, because equals and hashCode call methods on it, and two
                // instances with equal strings are equal.
                if (this.url.equals(((Deeplink) obj).url)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public final String toString() {
        return MessageFormatter.concat("Deeplink(url=", this.url, ")");
    }
}
