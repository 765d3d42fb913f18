/*
 * Wraps a single URL string as an inbox action. Equality, hash code and text form all come from
 * url alone, so two instances with the same text are equal. A null url makes hashCode, and equals
 * when comparing to another OpenUrlSource, throw NullPointerException.
 */
package unnamed;

public final class OpenUrlSource implements InboxAction {
    public final String url;

    public OpenUrlSource(String str) {
        this.url = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenUrlSource) || !this.url.equals(((OpenUrlSource) obj).url)) {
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
        return KotlinSupport.concat("OpenUrl(url=", this.url, ")");
    }
}
