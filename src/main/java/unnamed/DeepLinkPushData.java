/*
 * Immutable value holder for a deep-link push notification's title, text, link, image URL and
 * instance id, with value-based equality, hashing and text form.
 */
package unnamed;

public final class DeepLinkPushData {
    public final String contentTitle;
    public final String contentText;
    public final String uri;
    public final String contentImageUrl;
    public final String instanceId;

    public DeepLinkPushData(String contentTitle, String contentText, String uri, String contentImageUrl, String instanceId) {
        // Only title and text are null-checked here; getClass throws NullPointerException for a
        // null value.
        contentTitle.getClass();
        contentText.getClass();
        this.contentTitle = contentTitle;
        this.contentText = contentText;
        this.uri = uri;
        this.contentImageUrl = contentImageUrl;
        this.instanceId = instanceId;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeepLinkPushData)) {
            return false;
        }
        DeepLinkPushData data = (DeepLinkPushData) other;
        // Title and text are compared through StringUtils.areEqual, and the other three fields
        // through their own equals. All five must match.
        if (StringUtils.areEqual(this.contentTitle, data.contentTitle) && StringUtils.areEqual(this.contentText, data.contentText) && this.uri.equals(data.uri) && this.contentImageUrl.equals(data.contentImageUrl) && this.instanceId.equals(data.instanceId)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // The hash folds the fields in order (title, text, uri, image) with multiplier 31, then
        // adds instanceId's hash last, so equal objects produce the same hash.
        return this.instanceId.hashCode() + MessageFormatter.combineHash(MessageFormatter.combineHash(MessageFormatter.combineHash(this.contentTitle.hashCode() * 31, 31, this.contentText), 31, this.uri), 31, this.contentImageUrl);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("DeepLinkPushData(contentTitle=");
        sb.append(this.contentTitle);
        sb.append(", contentText=");
        sb.append(this.contentText);
        sb.append(", uri=");
        sb.append(this.uri);
        sb.append(", contentImageUrl=");
        sb.append(this.contentImageUrl);
        sb.append(", instanceId=");
        // appendAndClose adds the instance id and the closing parenthesis.
        return StringAppender.appendAndClose(sb, this.instanceId, ')');
    }
}
