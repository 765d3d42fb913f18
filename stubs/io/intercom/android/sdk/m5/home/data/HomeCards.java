package io.intercom.android.sdk.m5.home.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Intercom SDK's home cards (the tree lacks the model; its ValueSupplier4 names the
 * API's card types, "external_links" among them). Only the external links and help center cards are
 * read: of(card) is null for any other type.
 */
public abstract class HomeCards {
    public static HomeCards of(JSONObject card) {
        String type = card.optString("type");
        return type.equals("external_links") ? new HomeExternalLinkData(card) : type.equals("help_center") ? new HomeHelpCenterData(card) : null;
    }

    /** The help center card: whether it offers the search, and the articles it suggests (the home hands both on). */
    public static final class HomeHelpCenterData extends HomeCards {
        public final boolean search;
        public final ArrayList<SuggestedArticle> suggestions = new ArrayList<>();

        public HomeHelpCenterData(JSONObject card) {
            search = card.optBoolean("search");
            JSONArray served = card.optJSONArray("suggestions");
            for (int i = 0; served != null && i < served.length(); i++) suggestions.add(new SuggestedArticle(served.optJSONObject(i)));
        }
    }

    /** The external links card: a() its title (may be null), b() its links. */
    public static final class HomeExternalLinkData extends HomeCards {
        private final String title;
        private final List<Link> links = new ArrayList<>();

        public HomeExternalLinkData(JSONObject card) {
            title = card.isNull("title") ? null : card.optString("title");
            JSONArray served = card.optJSONArray("links");
            for (int i = 0; served != null && i < served.length(); i++) links.add(new Link(served.optJSONObject(i)));
        }

        public String a() {
            return title;
        }

        public List<Link> b() {
            return links;
        }
    }
}
