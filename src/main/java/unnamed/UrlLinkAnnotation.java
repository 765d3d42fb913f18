/*
 * Link annotation for a URL, carrying optional styles and an optional interaction listener; the
 * base class's getConfig and getSource hand back the listener and the styles. Equality and hashing
 * use all three fields, while toString shows only the URL.
 */
package unnamed;

public final class UrlLinkAnnotation extends ProviderBinding {
    public final LinkInteractionListener linkInteractionListener;
    public final LinkStyles styles;
    public final String url;

    public UrlLinkAnnotation(String str, LinkStyles linkStyles, LinkInteractionListener linkInteractionListener) {
        this.url = str;
        this.styles = linkStyles;
        this.linkInteractionListener = linkInteractionListener;
    }

    @Override // unnamed.ProviderBinding
    public final LinkInteractionListener getConfig() {
        return this.linkInteractionListener;
    }

    @Override // unnamed.ProviderBinding
    public final LinkStyles getSource() {
        return this.styles;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UrlLinkAnnotation)) {
            return false;
        }
        UrlLinkAnnotation urlLinkAnnotation = (UrlLinkAnnotation) obj;
        // Every field must match; the first mismatch falls through to false.
        if (StringUtils.equal(this.url, urlLinkAnnotation.url)) {
            if (StringUtils.equal(this.styles, urlLinkAnnotation.styles)) {
                if (StringUtils.equal(this.linkInteractionListener, urlLinkAnnotation.linkInteractionListener)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // url.hashCode throws NullPointerException on a null URL, whereas null styles or listener
        // add 0.
        int iHashCode = this.url.hashCode() * 31;
        LinkStyles linkStyles = this.styles;
        // Combines url, styles and listener in that order, multiplying the running total by 31
        // before each addition.
        int iHashCode2 = (iHashCode + (linkStyles != null ? linkStyles.hashCode() : 0)) * 31;
        LinkInteractionListener linkInteractionListener = this.linkInteractionListener;
        return iHashCode2 + (linkInteractionListener != null ? linkInteractionListener.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Renders as LinkAnnotation.Url(url=...) with the closing parenthesis appended.
        return StringAppender.appendValue(new StringBuilder("LinkAnnotation.Url(url="), this.url, ')');
    }
}
