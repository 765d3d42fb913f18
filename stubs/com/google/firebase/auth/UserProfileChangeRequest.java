/* Stand-in for Firebase Auth's UserProfileChangeRequest: the display name and photo to set; a field not set stays as it is. */
package com.google.firebase.auth;

import android.net.Uri;

/**
 * Firebase's UserProfileChangeRequest has public getDisplayName and getPhotoUri getters, but this
 * stub has none; its values sit in package-private fields.
 */
public class UserProfileChangeRequest
{
    final String displayName;
    final Uri photoUri;
    final boolean displayNameSet;
    final boolean photoUriSet;

    private UserProfileChangeRequest(Builder builder)
    {
        displayName = builder.displayName;
        photoUri = builder.photoUri;
        displayNameSet = builder.displayNameSet;
        photoUriSet = builder.photoUriSet;
    }

    public static class Builder
    {
        private String displayName;
        private Uri photoUri;
        private boolean displayNameSet;
        private boolean photoUriSet;

        public Builder setDisplayName(String displayName)
        {
            this.displayName = displayName;
            this.displayNameSet = true;
            return this;
        }

        public Builder setPhotoUri(Uri photoUri)
        {
            this.photoUri = photoUri;
            this.photoUriSet = true;
            return this;
        }

        public UserProfileChangeRequest build()
        {
            return new UserProfileChangeRequest(this);
        }
    }
}
