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
    public final Object invoke(Object obj) {
        ConfigProvider extendedRecord = this.owner;
        String str = null;
        Object obj2 = null;
        // Returns null instead of a record when the JSON is null or "body" is missing or
        // not a string. Every other field is optional.
        InputStream stream = (InputStream) obj;
        stream.getClass();
        Map map2 = (Map) extendedRecord.serializer().gson.fromJson(new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8), 8192), Map.class);
        if (map2 != null) {
            Object obj3 = map2.get("body");
            String logBody = obj3 instanceof String ? (String) obj3 : null;
            if (logBody != null) {
                Object obj4 = map2.get("level");
                String str2 = obj4 instanceof String ? (String) obj4 : null;
                // A missing level becomes "info", and a level the parser rejects also
                // falls back to INFO, so a record always has a severity.
                if (str2 == null) {
                    str2 = "info";
                }
                BrimeLioLogSeverity.Companion.getClass();
                BrimeLioLogSeverity parse = LogSeverityParser.parse(str2);
                if (parse == null) {
                    parse = BrimeLioLogSeverity.INFO;
                }
                Object obj5 = map2.get("attributes");
                Map map3 = obj5 instanceof Map ? (Map) obj5 : null;
                if (map3 == null) {
                    map3 = Collections.emptyMap();
                }
                // A missing timestamp is generated here. It must be resolved before
                // observedTimeUnixNano, which copies it when absent so both times match.
                Object obj6 = map2.get("timeUnixNano");
                String str3 = obj6 instanceof String ? (String) obj6 : null;
                if (str3 == null) {
                    str3 = LogRecord.nextUniqueTimestamp(null);
                }
                Object obj7 = map2.get("observedTimeUnixNano");
                String str4 = obj7 instanceof String ? (String) obj7 : null;
                if (str4 == null) {
                    str4 = str3;
                }
                Object obj8 = map2.get("featureFlagKeys");
                List list = obj8 instanceof List ? (List) obj8 : null;
                if (list == null) {
                    list = Collections.emptyList();
                }
                // Any Number is accepted and truncated by intValue(), so 1.0 and 1.9 both
                // become 1. A non-number leaves traceFlags null.
                Object obj9 = map2.get("traceFlags");
                Number number = obj9 instanceof Number ? (Number) obj9 : null;
                Integer valueOf = number != null ? Integer.valueOf(number.intValue()) : null;
                Object obj10 = map2.get("traceId");
                String str5 = obj10 instanceof String ? (String) obj10 : null;
                Object obj11 = map2.get("spanId");
                String str6 = obj11 instanceof String ? (String) obj11 : null;
                Object obj12 = map2.get("distinctId");
                String str7 = obj12 instanceof String ? (String) obj12 : null;
                Object obj13 = map2.get("sessionId");
                String str8 = obj13 instanceof String ? (String) obj13 : null;
                Object obj14 = map2.get("screenName");
                String str9 = obj14 instanceof String ? (String) obj14 : null;
                // A non-string app state is dropped to null, like the other optional
                // strings.
                Object obj15 = map2.get("appState");
                if (obj15 instanceof String) {
                    str = (String) obj15;
                }
                obj2 = new LogRecord(logBody, parse, map3, str5, str6, valueOf, str7, str8, str9, list, str, str3, str4);
            }
        }
        return obj2;
    }
}
