// Stand-in for the Intercom SDK's avatar model (not served): a participant's picture URL and
// initials, built with its Builder.
package io.intercom.android.sdk.models;

public class Avatar {
    private final String imageUrl;
    private final String initials;

    Avatar(Builder builder) {
        imageUrl = builder.imageUrl;
        initials = builder.initials;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInitials() {
        return initials;
    }

    public static class Builder {
        String imageUrl = "";
        String initials = "";

        public Builder withImageUrl(String imageUrl) {
            this.imageUrl = imageUrl == null ? "" : imageUrl;
            return this;
        }

        public Builder withInitials(String initials) {
            this.initials = initials == null ? "" : initials;
            return this;
        }

        public Avatar build() {
            return new Avatar(this);
        }
    }
}
