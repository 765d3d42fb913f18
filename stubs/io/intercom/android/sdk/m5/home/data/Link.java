package io.intercom.android.sdk.m5.home.data;

import org.json.JSONObject;

/** Stand-in for the Intercom SDK's home link (the tree lacks it): a() its label, b() its address. */
public final class Link {
    private final String label;
    private final String url;

    public Link(JSONObject link) {
        label = link.optString("label");
        url = link.optString("url");
    }

    public String a() {
        return label;
    }

    public String b() {
        return url;
    }
}
