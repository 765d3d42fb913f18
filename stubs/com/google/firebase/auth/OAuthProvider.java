/* Stand-in for Firebase Auth's OAuthProvider: a provider to sign in with on its web page, with scopes and custom parameters. */
package com.google.firebase.auth;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OAuthProvider
{
    final String providerId;
    /**
     * The scopes are kept, but the sign-in in this stub never reads them, whereas Firebase Auth
     * requests them on the provider's page.
     */
    final List<String> scopes;
    final Map<String, String> customParameters;

    private OAuthProvider(Builder builder)
    {
        providerId = builder.providerId;
        scopes = builder.scopes;
        customParameters = builder.customParameters;
    }

    public static Builder newBuilder(String providerId)
    {
        return new Builder(providerId);
    }

    public String getProviderId()
    {
        return providerId;
    }

    public static class Builder
    {
        private final String providerId;
        private List<String> scopes = new ArrayList<>();
        private final Map<String, String> customParameters = new LinkedHashMap<>();

        Builder(String providerId)
        {
            this.providerId = providerId;
        }

        public Builder setScopes(List<String> scopes)
        {
            this.scopes = new ArrayList<>(scopes);
            return this;
        }

        public Builder addCustomParameter(String key, String value)
        {
            customParameters.put(key, value);
            return this;
        }

        public OAuthProvider build()
        {
            return new OAuthProvider(this);
        }
    }
}
