/*
 * Stand-in for Firebase Dynamic Links' DynamicLink: a long dynamic link, built from its parameters as the service
 * reads them: https://DOMAIN/?link=DEEP_LINK&apn=...&ibi=...&utm_source=...&st=... (one query parameter each).
 */
package com.google.firebase.dynamiclinks;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This stub's builder takes a domain only through setDynamicLinkDomain, and it lacks the
 * setDomainUriPrefix method that Firebase's DynamicLink.Builder offers.
 */
public final class DynamicLink
{
    private final Uri uri;

    private DynamicLink(Uri uri)
    {
        this.uri = uri;
    }

    public Uri getUri()
    {
        return uri;
    }

    public static final class Builder
    {
        private String domain;
        private final Map<String, String> params = new LinkedHashMap<>();

        Builder()
        {
            params.put("link", null);
        }

        public Builder setLink(Uri link)
        {
            params.put("link", link.toString());
            return this;
        }

        public Builder setDynamicLinkDomain(String domain)
        {
            this.domain = domain;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters)
        {
            params.putAll(parameters.params);
            return this;
        }

        public Builder setIosParameters(IosParameters parameters)
        {
            params.putAll(parameters.params);
            return this;
        }

        public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters parameters)
        {
            params.putAll(parameters.params);
            return this;
        }

        public Builder setItunesConnectAnalyticsParameters(ItunesConnectAnalyticsParameters parameters)
        {
            params.putAll(parameters.params);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters)
        {
            params.putAll(parameters.params);
            return this;
        }

        public DynamicLink buildDynamicLink()
        {
            if (domain == null || domain.isEmpty()) throw new IllegalArgumentException("No dynamic link domain set.");
            if (params.get("link") == null) throw new IllegalArgumentException("No link set.");
            Uri.Builder uri = new Uri.Builder().scheme("https").authority(domain).path("/");
            for (Map.Entry<String, String> param : params.entrySet())
            {
                if (param.getValue() != null) uri.appendQueryParameter(param.getKey(), param.getValue());
            }
            return new DynamicLink(uri.build());
        }

        /** The short link service answers with a short link that stands for the long one (see FirebaseDynamicLinks). */
        public Task<ShortDynamicLink> buildShortDynamicLink()
        {
            // Firebase's builder sends this request to the online short-link service. This stub
            // makes the short link on the device through FirebaseDynamicLinks and makes no network
            // call.
            return FirebaseDynamicLinks.getInstance().shorten(this);
        }
    }

    /** The parameters of one kind; a value set twice keeps the last. */
    abstract static class Parameters
    {
        final Map<String, String> params = new LinkedHashMap<>();

        void put(String name, Object value)
        {
            params.put(name, value == null ? null : value.toString());
        }
    }

    public static final class AndroidParameters extends Parameters
    {
        public static final class Builder
        {
            private final AndroidParameters parameters = new AndroidParameters();

            /** For this app's own package. */
            public Builder()
            {
                this(ActivityThread.currentPackageName());
            }

            public Builder(String packageName)
            {
                parameters.put("apn", packageName);
            }

            public Builder setFallbackUrl(Uri fallbackUrl) { parameters.put("afl", fallbackUrl); return this; }
            public Builder setMinimumVersion(int minimumVersion) { parameters.put("amv", minimumVersion); return this; }
            public AndroidParameters build() { return parameters; }
        }
    }

    public static final class IosParameters extends Parameters
    {
        public static final class Builder
        {
            private final IosParameters parameters = new IosParameters();

            public Builder(String bundleId)
            {
                parameters.put("ibi", bundleId);
            }

            public Builder setAppStoreId(String appStoreId) { parameters.put("isi", appStoreId); return this; }
            public Builder setCustomScheme(String customScheme) { parameters.put("ius", customScheme); return this; }
            public Builder setFallbackUrl(Uri fallbackUrl) { parameters.put("ifl", fallbackUrl); return this; }
            public Builder setIpadBundleId(String bundleId) { parameters.put("ipbi", bundleId); return this; }
            public Builder setIpadFallbackUrl(Uri fallbackUrl) { parameters.put("ipfl", fallbackUrl); return this; }
            public Builder setMinimumVersion(String minimumVersion) { parameters.put("imv", minimumVersion); return this; }
            public IosParameters build() { return parameters; }
        }
    }

    public static final class GoogleAnalyticsParameters extends Parameters
    {
        public static final class Builder
        {
            private final GoogleAnalyticsParameters parameters = new GoogleAnalyticsParameters();

            public Builder setSource(String source) { parameters.put("utm_source", source); return this; }
            public Builder setMedium(String medium) { parameters.put("utm_medium", medium); return this; }
            public Builder setCampaign(String campaign) { parameters.put("utm_campaign", campaign); return this; }
            public Builder setTerm(String term) { parameters.put("utm_term", term); return this; }
            public Builder setContent(String content) { parameters.put("utm_content", content); return this; }
            public GoogleAnalyticsParameters build() { return parameters; }
        }
    }

    public static final class ItunesConnectAnalyticsParameters extends Parameters
    {
        public static final class Builder
        {
            private final ItunesConnectAnalyticsParameters parameters = new ItunesConnectAnalyticsParameters();

            public Builder setAffiliateToken(String affiliateToken) { parameters.put("at", affiliateToken); return this; }
            public Builder setCampaignToken(String campaignToken) { parameters.put("ct", campaignToken); return this; }
            public Builder setProviderToken(String providerToken) { parameters.put("pt", providerToken); return this; }
            public ItunesConnectAnalyticsParameters build() { return parameters; }
        }
    }

    public static final class SocialMetaTagParameters extends Parameters
    {
        public static final class Builder
        {
            private final SocialMetaTagParameters parameters = new SocialMetaTagParameters();

            public Builder setTitle(String title) { parameters.put("st", title); return this; }
            public Builder setDescription(String description) { parameters.put("sd", description); return this; }
            public Builder setImageUrl(Uri imageUrl) { parameters.put("si", imageUrl); return this; }
            public SocialMetaTagParameters build() { return parameters; }
        }
    }
}
