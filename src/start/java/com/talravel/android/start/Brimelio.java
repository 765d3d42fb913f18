package com.talravel.android.start;

import com.brimelio.internal.replay.BrimeLioTriggerGroup;
import com.brimelio.internal.replay.BrimeLioTriggerGroupsConfig;
import com.brimelio.internal.replay.BrimeLioTriggerGroupsKt;
import com.brimelio.logs.BrimeLioLogSeverity;
import com.brimelio.server.LogsServer;
import com.google.gson.Gson;

import java.io.PrintStream;
import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.brimelio.internal.BrimeLioApiEndpoint;

import unnamed.AttributesState;
import unnamed.BrimeLioEvent;
import unnamed.BrimeLioQueues;
import unnamed.ConfigProvider;
import unnamed.DiskEventQueue;
import unnamed.EventNameFilter;
import unnamed.LogRecord;
import unnamed.LogSeverityParser;
import unnamed.LogsApi;
import unnamed.NetworkConnectivity;
import unnamed.RemoteConfigLoader;
import unnamed.RemoteConfigTask;

/**
 * Plays the Brimelio analytics SDK's rules that the build holds. Lines after {@code brimelio}:
 * <ul>
 *   <li>{@code event NAME}: whether the event-name filter takes NAME for one of the SDK's own events;</li>
 *   <li>{@code severity TEXT}: the log severity a log record's level TEXT is read as, with its number;</li>
 *   <li>{@code triggers JSON}: the session recording's trigger groups (flags, events, screens) read from
 *   the remote config JSON, with what the reading logs.</li>
 *   <li>{@code logserver TOKEN}: starts the logs intake's replacement, which accepts the project token TOKEN;
 *   {@code logsetup KEY NAME VERSION [FLUSHAT]}: the SDK's logs API with the app's key, pointed at it, and
 *   its logs queue in the app's files (a flush starts once FLUSHAT records wait);</li>
 *   <li>{@code log LEVEL BODY}: the app logs a record (its level read as by {@code severity}, else INFO): the
 *   queue stores it in a file; {@code send}: flushes the queue, whose batches are read back from their files and
 *   uploaded; both print what the SDK logs; {@code received}: the log and event batches that reached the replacement;</li>
 *   <li>{@code capture NAME DISTINCT_ID}: the app captures an event: one the event-name filter takes for the SDK's own
 *   is left out, any other waits in the events queue (set up with the logs queue, as the SDK builds it) for its batch;
 *   {@code send} flushes it too.</li>
 *   <li>{@code config JSON}: the remote config the replacement answers; {@code flag KEY VALUE [ID,...]}: a flag it
 *   gives those distinct ids (everyone when none); {@code flags DISTINCT_ID|- ANON_ID [nopreload]}: the SDK loads
 *   the remote config and, by it, the user's flags (- a blank user id), and prints what the config turned on and the
 *   flags it holds.</li>
 * </ul>
 */
final class Brimelio
{
    private static LogsServer server;
    private static LogsApi logs;
    private static DiskEventQueue queue, events;
    private static RemoteConfigLoader loader;
    private static final ExecutorService queueExecutor = Executors.newSingleThreadExecutor();
    private static int logsShown, receivedShown, batchesShown;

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
                receivedShown = 0;
                batchesShown = 0;
                System.setProperty("brimelio.host", server.start());
                out.println("server: started");
                break;
            case "logsetup":
                String[] setup = rest.split(" ");
                ConfigProvider sdkConfig = new ConfigProvider(setup[0], System.getProperty("brimelio.host"), setup[1], setup[2]);
                if (setup.length > 3) sdkConfig.flushAt = Integer.parseInt(setup[3]);
                sdkConfig.networkStatus = new NetworkConnectivity(RuntimeEnvironment.getApplication());
                if (queue != null) { queue.stop(); events.stop(); }
                logs = new LogsApi(sdkConfig);
                queue = LogsApi.createQueue(logs, new AttributesState(Collections.singletonMap("service.name", "com.talravel.android")),
                        RuntimeEnvironment.getApplication().getFilesDir() + "/brimelio", queueExecutor);
                queue.start();
                events = BrimeLioQueues.create(sdkConfig, logs, BrimeLioApiEndpoint.BATCH,
                        RuntimeEnvironment.getApplication().getFilesDir() + "/brimelio-events", queueExecutor);
                events.start();
                loader = new RemoteConfigLoader(sdkConfig, logs);
                break;
            case "config":
                server.config = rest;
                break;
            case "flag":
                String[] flag = rest.split(" ");
                server.flagValues.put(flag[0], new Gson().fromJson(flag[1], Object.class));
                server.flagUsers.put(flag[0], flag.length > 2 ? new java.util.HashSet<>(java.util.Arrays.asList(flag[2].split(","))) : Collections.emptySet());
                break;
            case "flags":
                String[] user = rest.split(" ");
                loader.config.preloadFeatureFlags = !(user.length > 2 && user[2].equals("nopreload"));
                RemoteConfigTask.run(loader, (variants, errorsLoading) -> {
                    out.println("flags callback: " + variants + (errorsLoading ? ", errors loading" : ""));
                }, user[0].equals("-") ? "" : user[0], user[1], null);
                out.println("config: recording " + loader.sessionRecording + ", replay off " + loader.sessionReplayOff + ", surveys "
                        + loader.surveys + ", error tracking " + loader.errorTracking + ", performance " + loader.capturePerformance + ", push " + loader.pushConfig);
                out.println("flags: " + loader.flags + (loader.flagsLoaded ? "" : " (not loaded)"));
                printLogs(out);
                break;
            case "capture":
                String[] capture = rest.split(" ");
                if (EventNameFilter.isInternalEvent(capture[0])) out.println("capture " + capture[0] + ": the SDK's own, left out");
                else events.add(new BrimeLioEvent(capture[0], capture[1], Collections.emptyMap(), UUID.randomUUID().toString(), Instant.now().toString()));
                printLogs(out);
                break;
            case "log":
                String[] log = rest.split(" ", 2);
                BrimeLioLogSeverity level = LogSeverityParser.parse(log[0]);
                String now = LogRecord.nextUniqueTimestamp(null);
                queue.add(new LogRecord(log[1], level == null ? BrimeLioLogSeverity.INFO : level, Collections.emptyMap(), null, null, null,
                        null, null, null, Collections.emptyList(), null, now, now));
                printLogs(out);
                break;
            case "send":
                queue.flush();
                events.flush();
                printLogs(out);
                break;
            case "received":
                for (; receivedShown < server.received.size(); receivedShown++) out.println("server received: " + server.received.get(receivedShown));
                for (; batchesShown < server.batches.size(); batchesShown++) out.println("server received: " + server.batches.get(batchesShown));
                break;
            default:
                throw new IllegalArgumentException("unknown brimelio line: " + line);
        }
    }

    /** Waits for the queue and the uploads it started, then prints what the SDK logged. */
    private static void printLogs(PrintStream out) throws Exception
    {
        queueExecutor.submit(() -> { }).get();
        logs.executor.submit(() -> { }).get();
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Brimelio");
        for (; logsShown < items.size(); logsShown++) out.println("log: " + items.get(logsShown).msg);
    }
}
