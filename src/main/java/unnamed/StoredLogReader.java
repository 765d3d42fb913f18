/*
 * Turns one stored log record into a LogRecord. The InputStream is read as UTF-8 JSON through the
 * owner's Gson, and the result is null when the JSON is empty or its "body" is not a string. Each
 * other field is kept only when it has the expected JSON type. Otherwise it falls back: level to
 * "info", attributes and feature flag keys to empty collections, the time to a new timestamp, and
 * the trace, session, screen and app state fields to null.
 */
package unnamed;

import com.brimelio.logs.BrimeLioLogSeverity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Reads one stored log record of the logs queue back from its file (the stored-record role of the
 * merged SettingsApplier, kind 1, moved here).
 */
public final class StoredLogReader implements Function1 {
    public final ConfigProvider owner;

    public StoredLogReader(ConfigProvider owner) {
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object input) {
        String appState = null;
        Object record = null;
        InputStream stream = (InputStream) input;
        // A null stream fails here with a NullPointerException before any reading starts.
        stream.getClass();
        // Gson reads JSON numbers in an untyped Map as Double, which is why traceFlags below is
        // checked as a Number and not as an Integer.
        Map json = this.owner.serializer().gson.fromJson(new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8), 8192), Map.class);
        if (json != null) {
            Object rawBody = json.get("body");
            String logBody = rawBody instanceof String ? (String) rawBody : null;
            if (logBody != null) {
                Object rawLevel = json.get("level");
                String level = rawLevel instanceof String ? (String) rawLevel : null;
                // A missing or non-string level becomes "info", and a level the parser does not
                // recognise becomes INFO at the null check below, so the record always has a
                // severity.
                if (level == null) {
                    level = "info";
                }
                BrimeLioLogSeverity.Companion.getClass();
                BrimeLioLogSeverity severity = LogSeverityParser.parse(level);
                if (severity == null) {
                    severity = BrimeLioLogSeverity.INFO;
                }
                Object rawAttributes = json.get("attributes");
                Map attributes = rawAttributes instanceof Map ? (Map) rawAttributes : null;
                if (attributes == null) {
                    attributes = Collections.emptyMap();
                }
                Object rawTimeUnixNano = json.get("timeUnixNano");
                String timeUnixNano = rawTimeUnixNano instanceof String ? (String) rawTimeUnixNano : null;
                // Without a stored time a new one is generated, and the observed time then copies
                // it, so both fields hold the same value.
                if (timeUnixNano == null) {
                    timeUnixNano = LogRecord.nextUniqueTimestamp(null);
                }
                Object rawObservedTimeUnixNano = json.get("observedTimeUnixNano");
                String observedTimeUnixNano = rawObservedTimeUnixNano instanceof String ? (String) rawObservedTimeUnixNano : null;
                if (observedTimeUnixNano == null) {
                    observedTimeUnixNano = timeUnixNano;
                }
                Object rawFeatureFlagKeys = json.get("featureFlagKeys");
                List featureFlagKeys = rawFeatureFlagKeys instanceof List ? (List) rawFeatureFlagKeys : null;
                if (featureFlagKeys == null) {
                    featureFlagKeys = Collections.emptyList();
                }
                Object rawTraceFlags = json.get("traceFlags");
                Number number = rawTraceFlags instanceof Number ? (Number) rawTraceFlags : null;
                // intValue truncates, so a stored 1.0 becomes 1 and a stored 1.9 also becomes 1.
                Integer traceFlags = number != null ? Integer.valueOf(number.intValue()) : null;
                Object rawTraceId = json.get("traceId");
                String traceId = rawTraceId instanceof String ? (String) rawTraceId : null;
                Object rawSpanId = json.get("spanId");
                String spanId = rawSpanId instanceof String ? (String) rawSpanId : null;
                Object rawDistinctId = json.get("distinctId");
                String distinctId = rawDistinctId instanceof String ? (String) rawDistinctId : null;
                Object rawSessionId = json.get("sessionId");
                String sessionId = rawSessionId instanceof String ? (String) rawSessionId : null;
                Object rawScreenName = json.get("screenName");
                String screenName = rawScreenName instanceof String ? (String) rawScreenName : null;
                Object rawAppState = json.get("appState");
                // appState starts as null, so a missing or non-string value leaves it null.
                if (rawAppState instanceof String) {
                    appState = (String) rawAppState;
                }
                record = new LogRecord(logBody, severity, attributes, traceId, spanId, traceFlags, distinctId, sessionId, screenName, featureFlagKeys, appState, timeUnixNano, observedTimeUnixNano);
            }
        }
        // Stays null when the JSON is empty or has no string body, so callers must handle a null
        // result.
        return record;
    }
}
