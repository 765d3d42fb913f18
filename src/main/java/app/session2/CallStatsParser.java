/*
 * Parses one JSON line that describes a network call and folds it into a single static CallStats
 * object shared by every call. Each line adds to the call count, records its URL, adds the
 * duration to the total, and bins the duration and the response size into threshold histograms. A
 * status of -1 with an empty protocol counts as a failure.
 */
package app.session2;

import app.bridge.dispatch.BridgeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallStatsParser {
    public static final CallStats stats;

    public static void forEachKey(String jsonLine) throws JSONException {
        JSONObject obj = new JSONObject(jsonLine);
        int statusCode = obj.getInt("httpStatusCode");
        String protocol = obj.getString("protocol");
        CallStats s = stats;
        // Counters change before later keys are read, so a missing key throws with these updates
        // already applied.
        s.callCount++;
        String url = obj.getString("requestUrl");
        s.urls.add(url);
        // A failed call adds its duration to the total and the histogram, but it skips min and
        // max.
        if (statusCode == -1 && protocol.isEmpty()) {
            s.failureCount++;
            long duration = obj.getLong("callDurationMs");
            s.totalDuration += duration;
            int bucket = 0;
            BridgeHelper helper = s.durationBuckets;
            // This scans the ascending thresholds in target. With thresholds {100, 500}, a
            // duration of 250 stops at bucket 1, and 600 runs past the end to bucket 2, so
            // delegate needs one more slot than target.
            while (bucket < ((int[]) helper.target).length && duration >= ((int[]) helper.target)[bucket]) {
                bucket++;
            }
            ((int[]) helper.delegate)[bucket]++;
        } else {
            long duration2 = obj.getLong("callDurationMs");
            s.totalDuration += duration2;
            if (duration2 > s.maxDuration) {
                s.maxDuration = duration2;
            }
            if (duration2 < s.minDuration) {
                s.minDuration = duration2;
            }
            int bucket2 = 0;
            BridgeHelper helper2 = s.durationBuckets;
            while (bucket2 < ((int[]) helper2.target).length && duration2 >= ((int[]) helper2.target)[bucket2]) {
                bucket2++;
            }
            ((int[]) helper2.delegate)[bucket2]++;
        }
        long size = obj.getLong("responseSizeBytes");
        int bucket3 = 0;
        BridgeHelper helper3 = s.sizeBuckets;
        // The same threshold scan runs on the response size, using the separate size bucket pair.
        while (bucket3 < ((int[]) helper3.target).length && size >= ((int[]) helper3.target)[bucket3]) {
            bucket3++;
        }
        ((int[]) helper3.delegate)[bucket3]++;
        try {
            // The built JSON is discarded, and a JSONException here is printed rather than thrown.
            s.toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static {
        CallStats callStats = new CallStats();
        stats = callStats;
    }
}
