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
        // Returns null instead of a record when the JSON is null or "body" is missing or
        // not a string. Every other field is optional.
        InputStream stream = (InputStream) input;
        stream.getClass();
        Map json = (Map) this.owner.serializer().gson.fromJson(new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8), 8192), Map.class);
        if (json != null) {
            Object obj3 = json.get("body");
            String logBody = obj3 instanceof String ? (String) obj3 : null;
            if (logBody != null) {
                Object obj4 = json.get("level");
                String level = obj4 instanceof String ? (String) obj4 : null;
                // A missing level becomes "info", and a level the parser rejects also
                // falls back to INFO, so a record always has a severity.
                if (level == null) {
                    level = "info";
                }
                BrimeLioLogSeverity.Companion.getClass();
                BrimeLioLogSeverity severity = LogSeverityParser.parse(level);
                if (severity == null) {
                    severity = BrimeLioLogSeverity.INFO;
                }
                Object obj5 = json.get("attributes");
                Map attributes = obj5 instanceof Map ? (Map) obj5 : null;
                if (attributes == null) {
                    attributes = Collections.emptyMap();
                }
                // A missing timestamp is generated here. It must be resolved before
                // observedTimeUnixNano, which copies it when absent so both times match.
                Object obj6 = json.get("timeUnixNano");
                String timeUnixNano = obj6 instanceof String ? (String) obj6 : null;
                if (timeUnixNano == null) {
                    timeUnixNano = LogRecord.nextUniqueTimestamp(null);
                }
                Object obj7 = json.get("observedTimeUnixNano");
                String observedTimeUnixNano = obj7 instanceof String ? (String) obj7 : null;
                if (observedTimeUnixNano == null) {
                    observedTimeUnixNano = timeUnixNano;
                }
                Object obj8 = json.get("featureFlagKeys");
                List featureFlagKeys = obj8 instanceof List ? (List) obj8 : null;
                if (featureFlagKeys == null) {
                    featureFlagKeys = Collections.emptyList();
                }
                // Any Number is accepted and truncated by intValue(), so 1.0 and 1.9 both
                // become 1. A non-number leaves traceFlags null.
                Object obj9 = json.get("traceFlags");
                Number number = obj9 instanceof Number ? (Number) obj9 : null;
                Integer traceFlags = number != null ? Integer.valueOf(number.intValue()) : null;
                Object obj10 = json.get("traceId");
                String traceId = obj10 instanceof String ? (String) obj10 : null;
                Object obj11 = json.get("spanId");
                String spanId = obj11 instanceof String ? (String) obj11 : null;
                Object obj12 = json.get("distinctId");
                String distinctId = obj12 instanceof String ? (String) obj12 : null;
                Object obj13 = json.get("sessionId");
                String sessionId = obj13 instanceof String ? (String) obj13 : null;
                Object obj14 = json.get("screenName");
                String screenName = obj14 instanceof String ? (String) obj14 : null;
                // A non-string app state is dropped to null, like the other optional
                // strings.
                Object obj15 = json.get("appState");
                if (obj15 instanceof String) {
                    appState = (String) obj15;
                }
                record = new LogRecord(logBody, severity, attributes, traceId, spanId, traceFlags, distinctId, sessionId, screenName, featureFlagKeys, appState, timeUnixNano, observedTimeUnixNano);
            }
        }
        return record;
    }
}
