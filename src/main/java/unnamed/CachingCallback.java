/*
 * Turns an API response into listener calls, caching successful JSON bodies under a fixed key
 * before handing them on.
 */
package unnamed;

import org.json.JSONObject;

public final class CachingCallback implements ResponseCallback {
    public final FetchListener callback;
    public final String cacheKey;
    public CachingCallback(FetchListener callback, String cacheKey) {
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    public final void onResult(ApiResponse response) {
        JSONObject responseJSONObject = response.jsonObject;
        RequestError error = response.error;
        FetchListener callback = this.callback;
        // An error wins over any body: the listener gets only the message and nothing is cached.
        if (error != null) {
            String errorMessage = error.errorMessage;
            callback.onError(errorMessage);
            return;
        }
        if (responseJSONObject != null) {
            // Stored before onSuccess runs, so code reached from the listener already finds the
            // entry.
            ResponseCache.entries.put(this.cacheKey, responseJSONObject);
            callback.onSuccess(responseJSONObject);
        } else {
            // With neither error nor body the listener gets no call at all; only a report is made.
            ErrorReporter.report("Required value was null.");
        }
    }
}
