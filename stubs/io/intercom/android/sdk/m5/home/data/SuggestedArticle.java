package io.intercom.android.sdk.m5.home.data;

import org.json.JSONObject;

/** Stand-in for the Intercom SDK's suggested article on the home (the tree lacks it): a() its id, b() its title. */
public final class SuggestedArticle {
    private final String id;
    private final String title;

    public SuggestedArticle(JSONObject article) {
        id = article.optString("id");
        title = article.optString("title");
    }

    public String a() {
        return id;
    }

    public String b() {
        return title;
    }
}
