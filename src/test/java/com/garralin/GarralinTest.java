/*
 * Drives the SDK end to end under Robolectric against a local SurveyServer that is started before
 * each test and stopped after it. The server's URL reaches the SDK through the garralin.url system
 * property. The server lists four surveys: one with no targeting, one whose audience is plan pro
 * with language de, and two whose userPercent is 100 and 0. Each test sets the SDK up with a token
 * and waits for its executor to drain. It then checks which survey activity was started, which
 * surveys the SDK's database marks as seen, and what the server logged in received.
 */
package com.garralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.garralin.internal.model.Survey;
import com.garralin.server.SurveyServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GarralinTest
{
    /**
     * The Robolectric application; shownSurvey reads the activities started on it back through its
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SurveyServer server;

    @Before
    public void startServer() throws Exception
    {
        // token-1 is the key this server accepts; the first test sets up with another key to see
        // it refused.
        server = new SurveyServer("token-1");
        // Set before any test calls setup, so the SDK that setup builds finds this server's
        // address.
        System.setProperty("garralin.url", server.start());
        server.surveys.add(new JSONObject("{\"id\": 1, \"name\": \"welcome\"}"));
        // Survey 2 is listed only when the request carries both plan pro and language de, which
        // the targeting test checks one property at a time.
        server.surveys.add(new JSONObject("{\"id\": 2, \"name\": \"pro\", \"audience\": {\"plan\": \"pro\", \"language\": \"de\"}}"));
        // Surveys 3 and 4 form the A/B pair: every user falls within userPercent 100 for a, and
        // none within 0 for b.
        server.surveys.add(new JSONObject("{\"id\": 3, \"name\": \"a\", \"targeting\": {\"userPercent\": 100}}"));
        server.surveys.add(new JSONObject("{\"id\": 4, \"name\": \"b\", \"targeting\": {\"userPercent\": 0}}"));
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    /**
     * The get() on an empty task returns only once that task has run. On an executor that runs
     * tasks in order, any work queued before it, such as fetching surveys or marking one seen, has
     * finished by then. The cast exposes the executor, database and surveys fields that the tests
     * read.
     */
    private static Garralin idle(GarralinSdk sdk) throws Exception
    {
        Garralin garralin = (Garralin) sdk;
        garralin.executor.submit(() -> { }).get();
        return garralin;
    }

    /**
     * Each call consumes one started activity. Null means nothing was started since the last call;
     * otherwise the intent must target GarralinActivity and carry the Survey extra.
     */
    private String shownSurvey()
    {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) return null;
        assertEquals("com.garralin.GarralinActivity", intent.getComponent().getClassName());
        return ((Survey) intent.getSerializableExtra("com.garralin.survey")).getName();
    }

    /**
     * Survey names in the order the SDK holds them, so they can be compared with the order the
     * server lists them in.
     */
    private static List<String> names(Garralin sdk)
    {
        List<String> names = new ArrayList<>();
        for (Survey survey : sdk.surveys) names.add(survey.getName());
        return names;
    }

    @Test
    public void aKeyTheServerRefusesLeavesTheSdkUninitialized()
    {
        // With a refused key, setup hands back the uninitialized variant, and showSurvey on it is
        // called only to show that it does not throw; the server logs the refused POST as its
        // first request.
        GarralinSdk sdk = Garralin.setup(app, "wrong");
        assertTrue(sdk instanceof UninitializedGarralinSdk);
        sdk.showSurvey("welcome");
        assertTrue(server.received.get(0).startsWith("POST /v1/surveys (refused)"));
    }

    @Test
    public void aSurveyIsShownOnceAndMarkedSeen() throws Exception
    {
        Garralin sdk = idle(Garralin.setup(app, "token-1"));
        sdk.showSurvey("welcome");
        idle(sdk);
        assertEquals("welcome", shownSurvey());
        assertNotNull(sdk.database.seenAt(1));
        sdk.showSurvey("welcome");
        idle(sdk);
        // Survey 1 now has a seen time, so a plain second showSurvey starts nothing;
        // ignoreSurveyTargeting below shows it again anyway.
        assertNull(shownSurvey());
        sdk.showSurvey("welcome", new SurveyOptions.Builder().ignoreSurveyTargeting(true).build());
        idle(sdk);
        assertEquals("welcome", shownSurvey());
    }

    @Test
    public void theUsersPropertiesAndLanguageReachTheServersTargeting() throws Exception
    {
        Garralin sdk = idle(Garralin.setup(app, "token-1"));
        sdk.setUserId("u1");
        sdk.setUserProperty("plan", "pro");
        // plan pro alone is not enough for survey 2; it appears once language de is sent as well,
        // and it leaves again when the plan is removed.
        assertFalse(names(idle(sdk)).contains("pro"));
        sdk.setPreferredLanguage("de");
        assertEquals(Arrays.asList("welcome", "pro", "a", "b"), names(idle(sdk)));
        sdk.removeUserProperty("plan");
        assertFalse(names(idle(sdk)).contains("pro"));
        // The last request body still sends properties, as an empty object, once the only property
        // has been removed.
        assertTrue(server.received.get(server.received.size() - 1).endsWith("{\"userId\":\"u1\",\"properties\":{},\"language\":\"de\"}"));
    }

    @Test
    public void anAbTestShowsTheSurveyOfTheUsersBucketAndMarksTheOthersSeen() throws Exception
    {
        Garralin sdk = idle(Garralin.setup(app, "token-1"));
        // b is listed first but has userPercent 0, so this user's bucket selects a. b is then
        // marked seen, and surveyInProgress is false again once the screen has been started.
        sdk.abTest().fromSurveys(Arrays.asList("b", "a")).show();
        idle(sdk);
        assertEquals("a", shownSurvey());
        assertNotNull(sdk.database.seenAt(4));
        assertFalse(sdk.surveyInProgress.get());
    }
}
