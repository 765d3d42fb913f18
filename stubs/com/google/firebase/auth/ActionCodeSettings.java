/* Stand-in for Firebase Auth's ActionCodeSettings: where the link in an action email leads and who handles it. */
package com.google.firebase.auth;

/**
 * Holds an action email link's settings by keeping the Builder itself instead of copying its
 * fields, so setters called after build() change settings already built, unlike Firebase, which
 * copies them at build time.
 */
public class ActionCodeSettings
{
    private final Builder b;

    private ActionCodeSettings(Builder builder)
    {
        b = builder;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public String getUrl()
    {
        return b.url;
    }

    public boolean canHandleCodeInApp()
    {
        return b.handleCodeInApp;
    }

    public String getAndroidPackageName()
    {
        return b.androidPackageName;
    }

    public String getDynamicLinkDomain()
    {
        return b.dynamicLinkDomain;
    }

    public static class Builder
    {
        private String url;
        private boolean handleCodeInApp;
        private String iosBundleId;
        private String androidPackageName;
        private boolean androidInstallApp;
        private String androidMinimumVersion;
        private String dynamicLinkDomain;

        public Builder setUrl(String url)
        {
            this.url = url;
            return this;
        }

        public Builder setHandleCodeInApp(boolean status)
        {
            this.handleCodeInApp = status;
            return this;
        }

        public Builder setIOSBundleId(String iOSBundleId)
        {
            this.iosBundleId = iOSBundleId;
            return this;
        }

        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion)
        {
            this.androidPackageName = packageName;
            this.androidInstallApp = installIfNotAvailable;
            this.androidMinimumVersion = minimumVersion;
            return this;
        }

        public Builder setDynamicLinkDomain(String dynamicLinkDomain)
        {
            this.dynamicLinkDomain = dynamicLinkDomain;
            return this;
        }

        public ActionCodeSettings build()
        {
            if (url == null) throw new IllegalArgumentException("Cannot build ActionCodeSettings with a null URL.");
            return new ActionCodeSettings(this);
        }
    }
}
