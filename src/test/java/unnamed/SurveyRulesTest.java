/*
 * Checks the survey SDK's targeting filters and the analytics SDK's event, severity,
 * trigger-group, log-queue and remote-config rules under Robolectric, which supplies the
 * application context, Android views and a files directory. Filter and parser tests build their
 * input inline (survey JSON, maps, byte streams) and assert on the result. Queue tests add records
 * to a disk-backed queue, flush it, wait for both the queue's executor and the api's executor to
 * drain, and only then read what the local test server received. Within one test, runs that share
 * a directory see records that earlier runs left on disk.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import android.widget.Button;
import android.widget.EditText;

import app.data.SurveyDatabase;

import com.brimelio.internal.replay.BrimeLioTriggerGroup;
import com.brimelio.internal.replay.BrimeLioTriggerGroupsKt;
import com.brimelio.internal.replay.BrimeLioTriggerMatchType;
import com.brimelio.logs.BrimeLioLogSeverity;
import com.garralin.internal.model.Question;
import com.garralin.internal.model.Survey;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

/** The targeting filters of the survey SDK, and the analytics SDK's event-name and severity rules. */
@RunWith(RobolectricTestRunner.class)
public class SurveyRulesTest
{
    /**
     * Parses the text into a JSONObject before Survey.fromJson, so surveys can be written inline;
     * malformed JSON throws and fails the test.
     */
    private static Survey survey(String json) throws Exception
    {
        return Survey.fromJson(new JSONObject(json));
    }

    @Test
    public void anInactiveSurveyIsFilteredOut() throws Exception
    {
        // A survey with no "active" key is expected to pass, and only an explicit false rejects
        // it.
        assertTrue(new SurveyVisibilityFilter().accept(survey("{\"id\": 1, \"name\": \"s\"}")));
        assertFalse(new SurveyVisibilityFilter().accept(survey("{\"id\": 1, \"name\": \"s\", \"active\": false}")));
    }

    @Test
    public void theUserGroupFilterKeepsTheUsersBucketPerSurvey() throws Exception
    {
        // The database is built on the Robolectric application context and holds each survey's
        // stored bucket between accept calls.
        SurveyDatabase database = new SurveyDatabase(RuntimeEnvironment.getApplication());
        // the first draw is 40: below 50 but not below 40
        Random random = new Random() {
            int next = 40;
            // Ignores the bound and returns 40, 41, 42 and so on, making every draw predictable.
            @Override public int nextInt(int bound) { return next++; }
        };
        UserGroupFilter filter = new UserGroupFilter(new UserGroupStorage(database, random));
        // Survey 1 draws 40, and 40 is below 41, so it is accepted.
        assertTrue(filter.accept(survey("{\"id\": 1, \"name\": \"s\", \"targeting\": {\"userPercent\": 41}}")));
        // Same id 1: the stored 40 is reused rather than drawing 41, and 40 is not below 40, so it
        // is rejected.
        assertFalse(filter.accept(survey("{\"id\": 1, \"name\": \"s\", \"targeting\": {\"userPercent\": 40}}")));
        // A new id draws afresh and gets 41, which is below 42.
        assertTrue(filter.accept(survey("{\"id\": 2, \"name\": \"t\", \"targeting\": {\"userPercent\": 42}}")));
        // Without targeting the survey is accepted.
        assertTrue(filter.accept(survey("{\"id\": 3, \"name\": \"u\"}")));
    }

    @Test
    public void internalEventNamesAreFilteredButTheFlagAndSnapshotEventsPass()
    {
        // "$recording_status" is expected to count as internal, while "$feature_flag_called" and
        // "$snapshot" are not, even though they also start with "$".
        assertTrue(EventNameFilter.isInternalEvent("$recording_status"));
        assertFalse(EventNameFilter.isInternalEvent("$feature_flag_called"));
        assertFalse(EventNameFilter.isInternalEvent("$snapshot"));
        assertFalse(EventNameFilter.isInternalEvent("purchase"));
    }

    @Test
    public void severityTextIsMatchedTrimmedAndCaseBlind()
    {
        // Padding and mixed case still map to ERROR; unknown text yields null rather than a
        // default severity.
        assertEquals(BrimeLioLogSeverity.ERROR, LogSeverityParser.parse(" Error "));
        assertNull(LogSeverityParser.parse("loud"));
    }

    @Test
    public void triggerGroupsWithoutAnIdOrAValidPatternAreDroppedAndLogged()
    {
        Map<String, Object> checkout = new HashMap<>();
        checkout.put("id", "checkout");
        // A blank sample rate is expected to come out as 0.0.
        checkout.put("sampleRate", " ");
        checkout.put("conditions", Collections.singletonMap("urls", Arrays.asList(
                Collections.singletonMap("url", "("), Collections.singletonMap("url", "Cart.*"))));
        Map<String, Object> config = new HashMap<>();
        config.put("version", 2);
        // The second group has a name but no id, so it is dropped and only "checkout" remains.
        config.put("triggerGroups", Arrays.asList(checkout, Collections.singletonMap("name", "no id")));
        List<String> logs = new ArrayList<>();
        // The logger is a Kotlin function returning Unit, so the Java lambda must return
        // Unit.INSTANCE.
        List<BrimeLioTriggerGroup> groups = BrimeLioTriggerGroupsKt.parseTriggerGroupsConfig(config, message -> {
            logs.add(message);
            return Unit.INSTANCE;
        }).getGroups();
        assertEquals(1, groups.size());
        assertEquals(0.0, groups.get(0).getSampleRate(), 0.0);
        // The config gives no match type, so ALL is expected as the default.
        assertEquals(BrimeLioTriggerMatchType.ALL, groups.get(0).getConditions().getMatchType());
        // entries without "matching": "regex" are skipped silently, but the raw list still counts
        assertTrue(groups.get(0).getConditions().getUrls().isEmpty());
        // hasUrls reflects the raw "urls" list, which has two entries, even though no parsed url
        // survived.
        assertTrue(groups.get(0).getConditions().getHasUrls());
        // Exactly one message is logged across both groups.
        assertEquals(1, logs.size());
        // The same config with version 1 makes the whole parse return null.
        config.put("version", 1);
        assertNull(BrimeLioTriggerGroupsKt.parseTriggerGroupsConfig(config, message -> Unit.INSTANCE));
    }

    @Test
    public void anEmptyAnswerToARequiredQuestionKeepsTheConfirmButtonOff()
    {
        Button button = new Button(RuntimeEnvironment.getApplication());
        EditText text = new EditText(RuntimeEnvironment.getApplication());
        // Question(true) is a required question; the enabler watches the field and switches the
        // button on or off with each text change.
        text.addTextChangedListener(new ButtonEnabler(new Question(true), button, 1));
        text.setText("fine");
        assertTrue(button.isEnabled());
        text.setText("");
        assertFalse(button.isEnabled());

        // the lead form: every field must hold text
        EditText other = new EditText(RuntimeEnvironment.getApplication());
        // A second watcher on the same field: watchers run in the order they were added, so after
        // "name" the first one enables the button and this one then disables it because "other" is
        // still empty.
        text.addTextChangedListener(new ButtonEnabler(new ArrayList<>(Arrays.asList(text, other)), button, 0));
        text.setText("name");
        assertFalse(button.isEnabled());
    }

    @Test
    public void theLogsUploadSendsOpenTelemetryLogsWithTheTokenAndARecordsOwnAttributesWin() throws Exception
    {
        // The server accepts only the token "phc_1"; start returns the host to send to.
        com.brimelio.server.LogsServer server = new com.brimelio.server.LogsServer("phc_1");
        String host = server.start();
        Map<String, Object> own = new HashMap<>();
        own.put("sessionId", "mine");
        // The record's own attribute map sets sessionId to "mine", and the spanId argument is
        // null.
        LogRecord record = new LogRecord("Paid", BrimeLioLogSeverity.ERROR, own, "t1", null, 1, "user-7", "s-1", "Cart",
                Collections.singletonList("beta"), null, "5", "6");
        // through the logs queue: stored in a file, read back, sent
        for (String key : new String[] {"phc_2", "phc_1"})
        {
            LogsApi api = new LogsApi(new ConfigProvider(key, host, "sdk", "1.0"));
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // The state supplies telemetry.sdk.name "app", yet the payload is expected to carry
            // "sdk" from the ConfigProvider, so the config's value wins.
            DiskEventQueue queue = LogsApi.createQueue(api, new AttributesState(Collections.singletonMap("telemetry.sdk.name", "app")),
                    RuntimeEnvironment.getApplication().getFilesDir().getPath(), executor);
            queue.add(record);
            queue.flush();
            // Empty tasks wait first for the queue's executor and then for the api's executor,
            // because the flush hands the batch on to the api; reading the server earlier would
            // race with the send.
            executor.submit(() -> { }).get();
            api.executor.submit(() -> { }).get();
        }
        server.stop();
        // the wrong token is refused; the right one's batch arrives once
        assertEquals(1, server.received.size());
        JSONObject logs = new JSONObject(server.received.get(0)).getJSONArray("resourceLogs").getJSONObject(0);
        assertEquals("{\"key\":\"telemetry.sdk.name\",\"value\":{\"stringValue\":\"sdk\"}}",
                logs.getJSONObject("resource").getJSONArray("attributes").get(0).toString());
        JSONObject sent = logs.getJSONArray("scopeLogs").getJSONObject(0).getJSONArray("logRecords").getJSONObject(0);
        // ERROR is expected to go out as severity number 17.
        assertEquals(17, sent.getInt("severityNumber"));
        assertEquals("t1", sent.getString("traceId"));
        // The null span id is left out, not sent as null.
        assertFalse(sent.has("spanId"));
        // Expected order: distinct id, then sessionId from the record's own map ("mine"), then
        // screen name, then the flags as an array value.
        assertEquals("[{\"key\":\"brimelioDistinctId\",\"value\":{\"stringValue\":\"user-7\"}},{\"key\":\"sessionId\",\"value\":{\"stringValue\":\"mine\"}},"
                + "{\"key\":\"screen.name\",\"value\":{\"stringValue\":\"Cart\"}},{\"key\":\"feature_flags\",\"value\":{\"arrayValue\":{\"values\":[{\"stringValue\":\"beta\"}]}}}]",
                sent.getJSONArray("attributes").toString());
    }

    @Test
    public void capturedEventsWaitInTheEventsQueueAndReachTheBatchIntake() throws Exception
    {
        com.brimelio.server.LogsServer server = new com.brimelio.server.LogsServer("k");
        ConfigProvider config = new ConfigProvider("k", server.start(), "sdk", "1.0");
        LogsApi api = new LogsApi(config);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The events queue targets the BATCH endpoint and keeps its files in a separate "/events"
        // directory.
        DiskEventQueue queue = BrimeLioQueues.create(config, api, com.brimelio.internal.BrimeLioApiEndpoint.BATCH,
                RuntimeEnvironment.getApplication().getFilesDir() + "/events", executor);
        queue.add(new BrimeLioEvent("purchase", "user-1", Collections.singletonMap("amount", 12.5), "u-1", "2026-01-01T00:00:00Z"));
        queue.flush();
        executor.submit(() -> { }).get();
        api.executor.submit(() -> { }).get();
        server.stop();
        // batches logs each request's path and body; the single event is expected inside one
        // "/batch" request.
        assertEquals(Collections.singletonList("/batch {\"batch\":[{\"event\":\"purchase\",\"distinct_id\":\"user-1\","
                + "\"properties\":{\"amount\":12.5},\"uuid\":\"u-1\",\"timestamp\":\"2026-01-01T00:00:00Z\"}]}"), server.batches);
    }

    @Test
    public void aFullLogsQueueDropsItsOldestRecord() throws Exception
    {
        com.brimelio.server.LogsServer server = new com.brimelio.server.LogsServer("k");
        ConfigProvider config = new ConfigProvider("k", server.start(), "sdk", "1.0");
        // A buffer of 2 can hold only two of the three records added below.
        config.maxBufferSize = 2;
        LogsApi api = new LogsApi(config);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        DiskEventQueue queue = LogsApi.createQueue(api, new AttributesState(Collections.emptyMap()),
                RuntimeEnvironment.getApplication().getFilesDir().getPath(), executor);
        for (String body : new String[] {"first", "second", "third"})
        {
            // One timestamp from nextUniqueTimestamp fills both time fields of each record.
            String now = LogRecord.nextUniqueTimestamp(null);
            queue.add(new LogRecord(body, BrimeLioLogSeverity.INFO, Collections.emptyMap(), null, null, null, null, null, null,
                    Collections.emptyList(), null, now, now));
        }
        queue.flush();
        executor.submit(() -> { }).get();
        api.executor.submit(() -> { }).get();
        server.stop();
        assertEquals(1, server.received.size());
        // The oldest record, "first", is dropped; "second" and "third" go out together in one
        // request.
        assertFalse(server.received.get(0).contains("first"));
        assertTrue(server.received.get(0).contains("second") && server.received.get(0).contains("third"));
    }

    @Test
    public void aLogsBatchThatCouldNotBeSentStaysForTheNextStart() throws Exception
    {
        com.brimelio.server.LogsServer server = new com.brimelio.server.LogsServer("k");
        String host = server.start();
        com.brimelio.server.LogsServer down = new com.brimelio.server.LogsServer("k");
        String downHost = down.start();
        // Starting and then stopping the second server yields a host that nothing listens on, so
        // the first send fails.
        down.stop();
        for (String at : new String[] {downHost, host})
        {
            LogsApi api = new LogsApi(new ConfigProvider("k", at, "sdk", "1.0"));
            ExecutorService executor = Executors.newSingleThreadExecutor();
            DiskEventQueue queue = LogsApi.createQueue(api, new AttributesState(Collections.emptyMap()),
                    RuntimeEnvironment.getApplication().getFilesDir() + "/unsent", executor);
            String now = LogRecord.nextUniqueTimestamp(null);
            queue.add(new LogRecord(at.equals(host) ? "second" : "first", BrimeLioLogSeverity.INFO, Collections.emptyMap(), null, null, null,
                    null, null, null, Collections.emptyList(), null, now, now));
            queue.flush();
            executor.submit(() -> { }).get();
            api.executor.submit(() -> { }).get();
        }
        server.stop();
        assertEquals(1, server.received.size());
        // The second run sends the leftover "first" together with "second" in one request.
        assertTrue(server.received.get(0).contains("first") && server.received.get(0).contains("second"));
    }

    @Test
    public void aStoredLogRecordNeedsABodyAndFallsBackToInfoAndItsOwnTime()
    {
        StoredLogReader reader = new StoredLogReader(new ConfigProvider("k", "h", "sdk", "1.0"));
        // Without a body the reader returns null, even when a level is present.
        assertNull(reader.invoke(new ByteArrayInputStream("{\"level\":\"error\"}".getBytes(StandardCharsets.UTF_8))));
        LogRecord record = (LogRecord) reader.invoke(new ByteArrayInputStream(
                "{\"body\":\"b\",\"level\":\"loud\",\"traceFlags\":1.9,\"timeUnixNano\":\"7\",\"appState\":3}".getBytes(StandardCharsets.UTF_8)));
        // The unknown level "loud" falls back to INFO.
        assertEquals(BrimeLioLogSeverity.INFO, record.severity);
        // The fractional trace flags value 1.9 is expected as the integer 1.
        assertEquals(Integer.valueOf(1), record.flags);
        // With no observed time, the observed time falls back to timeUnixNano, "7".
        assertEquals("7", record.observedTimeUnixNano);
        // A numeric appState is not accepted and ends up null.
        assertNull(record.appState);
    }

    @Test
    public void theRemoteConfigLoadsFlagsOnlyWithFlagsPreloadingAndAUserAndClearsThemWhenItHasNone() throws Exception
    {
        com.brimelio.server.LogsServer server = new com.brimelio.server.LogsServer("k");
        ConfigProvider config = new ConfigProvider("k", server.start(), "sdk", "1.0");
        // The loader holds the same config object, so the later change to preloadFeatureFlags
        // reaches it.
        RemoteConfigLoader loader = new RemoteConfigLoader(config, new LogsApi(config));
        server.config = "{\"hasFeatureFlags\": true}";
        server.flagValues.put("beta", true);
        // Flag "beta" is served only to user "u1".
        server.flagUsers.put("beta", Collections.singleton("u1"));
        List<Boolean> errorsLoading = new ArrayList<>();
        FlagsCallback callback = (variants, errors) -> errorsLoading.add(errors);
        // "u2" is not among beta's users, so no flags are loaded.
        RemoteConfigTask.run(loader, callback, "u2", "a", null);
        assertTrue(loader.flags.isEmpty());
        RemoteConfigTask.run(loader, callback, "u1", "a", null);
        RemoteConfigTask.run(loader, callback, " ", "a", null);
        config.preloadFeatureFlags = false;
        RemoteConfigTask.run(loader, callback, "u1", "a", null);
        assertEquals(Collections.singletonMap("beta", true), loader.flags);
        // Two entries reached the server across the five runs, matching the test name's rule that
        // flags load only with preloading on and a user present.
        assertEquals(2, server.batches.size());
        server.config = "{\"hasFeatureFlags\": false}";
        // Once the remote config reports no feature flags, the flags are cleared but still marked
        // as loaded.
        RemoteConfigTask.run(loader, callback, "u1", "a", null);
        server.stop();
        assertTrue(loader.flagsLoaded && loader.flags.isEmpty());
        // Five runs give four callback values, and only the third value reports errors.
        assertEquals(Arrays.asList(false, false, true, false), errorsLoading);
    }
}
