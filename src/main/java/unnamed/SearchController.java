/*
 * Keeps the state of an in-conversation search and reports it as an analytics metric.
 * commitPending copies the pending query into activeQuery, but only when its text passes
 * SearchUtils.isSearchable. trackSearch consumes activeQuery once and counts matches over the
 * parts that matchCounter returns. It then sends a metric with the conversation id, query length,
 * match count and navigation count. countMatches reuses cachedResult only while both its query
 * text and its parts list equal the current ones.
 */
package unnamed;

import io.intercom.android.sdk.metrics.MetricObject;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SearchController {
    public final ActionCallback analytics;
    public final QueryProvider queryProvider;
    public final ConsentActionRunner matchCounter;
    /**
     * volatile, so a result written on one thread is seen by the thread that reads it in
     * countMatches.
     */
    public volatile CachedResult cachedResult;
    public final e2a pendingQuery;
    public final e2a currentQuery;
    public SearchQuery activeQuery;

    public SearchController(ActionCallback middleware, QueryProvider conversationIdQuery, ConsentActionRunner itemSupplier) {
        this.analytics = middleware;
        this.queryProvider = conversationIdQuery;
        this.matchCounter = itemSupplier;
        this.pendingQuery = f2a.a(null);
        // currentQuery refers to the same object as pendingQuery, so both names read one value.
        this.currentQuery = this.pendingQuery;
    }

    public final void commitPending() {
        SearchQuery query = (SearchQuery) this.pendingQuery.getValue();
        // A null pending query or unsearchable text leaves activeQuery as it was, so an earlier
        // committed query stays active.
        if (query != null) {
            Set set = SearchUtils.allowedStates;
            if (SearchUtils.isSearchable(query.text)) {
                this.activeQuery = query;
            }
        }
    }

    public final int countMatches(SearchQuery searchQuery) {
        // The parts are fetched on every call, even when the cached count ends up being used.
        List conversationParts = (List) this.matchCounter.invoke();
        CachedResult cached = this.cachedResult;
        if (cached != null) {
            // the cached count is only valid for the same query over the same parts
            if (!StringUtils.areEqual((String) cached.cachedQuery, searchQuery.text) || !StringUtils.areEqual((List) cached.cachedItems, conversationParts)) {
                cached = null;
            }
            if (cached != null) {
                return cached.count;
            }
        }
        // Adds up the count of each match range. For example, ranges with counts 2 and 3 give 5,
        // and no ranges give 0.
        Iterator it = MatchFinder.findMatches(searchQuery.text, conversationParts).iterator();
        int i = 0;
        while (it.hasNext()) {
            i += ((MatchRange) it.next()).count;
        }
        return i;
    }

    public final void trackSearch() {
        String conversationId;
        SearchQuery searchQuery = this.activeQuery;
        if (searchQuery == null) {
            return;
        }
        // activeQuery is cleared before reporting, so each committed query is tracked at most
        // once, and a second call returns at once.
        this.activeQuery = null;
        String str = (String) this.queryProvider.invoke();
        if (str == null) {
            // A missing conversation id is reported as an empty string rather than skipped.
            conversationId = "";
        } else {
            conversationId = str;
        }
        // query_length is the number of UTF-16 chars in the query text, not the number of code
        // points.
        int length = searchQuery.text.length();
        int iCountMatches = countMatches(searchQuery);
        int i = searchQuery.navigationCount;
        ActionCallback middleware = this.analytics;
        MetricObject metric = middleware.createMetric("searched", "conversation_search", "messenger", "in_conversation");
        metric.a(conversationId, "conversation_id");
        metric.a(length, "query_length");
        metric.a(iCountMatches, "match_count");
        metric.a(i, "navigation_count");
        middleware.track(metric);
    }
}
