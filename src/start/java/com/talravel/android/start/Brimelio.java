package com.talravel.android.start;

import com.brimelio.internal.replay.BrimeLioTriggerGroup;
import com.brimelio.internal.replay.BrimeLioTriggerGroupsConfig;
import com.brimelio.internal.replay.BrimeLioTriggerGroupsKt;
import com.brimelio.logs.BrimeLioLogSeverity;
import com.brimelio.server.LogsServer;
import com.google.gson.Gson;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.robolectric.shadows.ShadowLog;

import unnamed.AttributesState;
import unnamed.EventNameFilter;
import unnamed.LogRecord;
import unnamed.LogSeverityParser;
import unnamed.LogsApi;
import unnamed.LogsConfig;

/**
 * Plays the Brimelio analytics SDK's rules that the build holds. Lines after {@code brimelio}:
 * <ul>
 *   <li>{@code event NAME}: whether the event-name filter takes NAME for one of the SDK's own events;</li>
 *   <li>{@code severity TEXT}: the log severity a log record's level TEXT is read as, with its number;</li>
 *   <li>{@code triggers JSON}: the session recording's trigger groups (flags, events, screens) read from
 *   the remote config JSON, with what the reading logs.</li>
 *   <li>{@code logserver TOKEN}: starts the logs intake's replacement, which accepts the project token TOKEN;
 *   {@code logsetup KEY NAME VERSION}: the SDK's logs API with the app's key, pointed at it;</li>
 *   <li>{@code log LEVEL BODY}: a log record of the app (its level read as by {@code severity}, else INFO);
 *   {@code send}: uploads the records logged since the last upload, and prints what the SDK logs;
 *   {@code received}: the log batches that reached the replacement.</li>
 * </ul>
 */
final class Brimelio
{
    private static LogsServer server;
    private static LogsApi logs;
    private static final List<LogRecord> batch = new ArrayList<>();
    private static int logsShown, receivedShown;

    static void call(PrintStream out, String line) throws Exception
    {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0])
        {
            case "event":
                out.println("event " + rest + ": " + (EventNameFilter.isInternalEvent(rest) ? "internal" : "app event"));
                break;
            case "severity":
                BrimeLioLogSeverity severity = LogSeverityParser.parse(rest);
                out.println("severity: " + (severity == null ? "none" : severity + " " + severity.getSeverityNumber()));
                break;
            case "triggers":
                Map<String, Object> config = new Gson().fromJson(rest, Map.class);
                BrimeLioTriggerGroupsConfig groups = BrimeLioTriggerGroupsKt.parseTriggerGroupsConfig(
                        BrimeLioTriggerGroupsKt.normalizeTriggerGroupNullSampleRates(config), message -> {
                            out.println("log: " + message);
                            return Unit.INSTANCE;
                        });
                if (groups == null) out.println("triggers: none");
                else for (BrimeLioTriggerGroup group : groups.getGroups()) out.println("trigger: " + group);
                break;
            case "logserver":
                server = new LogsServer(rest);
                System.setProperty("brimelio.host", server.start());
                out.println("server: started");
                break;
            case "logsetup":
                String[] setup = rest.split(" ");
                logs = new LogsApi(new LogsConfig(setup[0], System.getProperty("brimelio.host"), setup[1], setup[2]));
                break;
            case "log":
                String[] log = rest.split(" ", 2);
                BrimeLioLogSeverity level = LogSeverityParser.parse(log[0]);
                String now = String.valueOf(System.currentTimeMillis() * 1_000_000L);
                batch.add(new LogRecord(log[1], level == null ? BrimeLioLogSeverity.INFO : level, Collections.emptyMap(), null, null, null,
                        null, null, null, Collections.emptyList(), null, now, now));
                break;
            case "send":
                logs.sendLogs(new AttributesState(Collections.emptyMap()), new ArrayList<>(batch));
                batch.clear();
                logs.executor.submit(() -> { }).get();
                List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Brimelio");
                for (; logsShown < items.size(); logsShown++) out.println("log: " + items.get(logsShown).msg);
                break;
            case "received":
                for (; receivedShown < server.received.size(); receivedShown++) out.println("server received: " + server.received.get(receivedShown));
                break;
            default:
                throw new IllegalArgumentException("unknown brimelio line: " + line);
        }
    }
}
