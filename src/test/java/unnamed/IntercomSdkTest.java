/*
 * Drives the messenger SDK through its public client and checks what reached an IntercomApiServer
 * running in the same process: its users, events, conversations, pushes and error reports. Most
 * tests go through start(...), which registers app "abc123" on the server, points the API host at
 * it and initializes the SDK. Login and update results land in the shared results list as "ok" or
 * "code message", so a test can assert a whole sequence of calls at once. Other tests drive
 * package classes directly: the host provider reading manifest meta-data, the notification helper,
 * the stored hub config and JwtManager. After each test the default uncaught-exception handler is
 * cleared and the server stopped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import com.talravel.android.start.IntercomScreens;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.IntercomError;
import io.intercom.android.sdk.IntercomStatusCallback;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.m5.IntercomRootActivity;
import io.intercom.android.sdk.push.IntercomPushClient;
import io.intercom.android.sdk.ui.theme.ThemeMode;
import io.intercom.api.IntercomApiHost;
import io.intercom.api.IntercomApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/** The messenger SDK's jobs through the tree's classes, against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class IntercomSdkTest
{
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for every test, so each test starts with an empty server
     * and an empty results list.
     */
    private final IntercomApiServer server = new IntercomApiServer();
    /**
     * Assertions read this list right after the calls, so the SDK calls are expected to have
     * delivered their callbacks by then, in call order.
     */
    private final List<String> results = new ArrayList<>();
    private final IntercomStatusCallback callback = new IntercomStatusCallback()
    {
        @Override
        public void onSuccess()
        {
            results.add("ok");
        }

        @Override
        public void onFailure(IntercomError error)
        {
            // Only the text before the first colon is kept, so "api_key_invalid: …" becomes
            // "api_key_invalid", while a message without a colon, such as the missing user id one,
            // is kept whole.
            results.add(error.getErrorCode() + " " + error.getErrorMessage().split(":")[0]);
        }
    };

    @After
    public void stop()
    {
        // The crash test installs its own default handler, and initialize puts a handler around
        // it; clearing it keeps either from reaching the next test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        server.stop();
    }

    /**
     * Returns the application's live meta-data bundle from Robolectric's package info, creating it
     * if absent, so later puts are seen when IntercomProvider reads the region and host settings.
     */
    private Bundle metaData()
    {
        android.content.pm.ApplicationInfo info = shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        return info.metaData;
    }

    /**
     * The server must know the app, and the host must point at it, before initialize. A null
     * secret lets identified logins through without a JWT, and an apiKey other than "key-1" makes
     * the server refuse the app.
     */
    private Intercom start(String secret, String apiKey) throws Exception
    {
        server.addApp("abc123", "key-1", secret);
        IntercomApiHost.pointAt(server);
        Intercom.initialize(application, apiKey, "abc123");
        return Intercom.client();
    }

    @Test
    public void usersAndEventsReachTheApi() throws Exception
    {
        Intercom intercom = start(null, "key-1");
        // A registration with neither a user id nor an email fails with 400, the first entry
        // expected below.
        intercom.loginIdentifiedUser(Registration.create(), callback);
        intercom.loginUnidentifiedUser(callback);
        intercom.logEvent("opened_app", Map.of("screen", "home"));
        intercom.loginIdentifiedUser(Registration.create().withUserId("u7")
                .withUserAttributes(new UserAttributes.Builder().withName("Dana").withCustomAttribute("plan", "premium").build()), callback);
        // The server merges this into the user's stored attributes: the name and "plan" stay and
        // "trips" is added under custom_attributes.
        intercom.updateUser(new UserAttributes.Builder().withCustomAttribute("trips", 3).build(), callback);
        intercom.logEvent("booked_trip", Map.of("nights", 4));
        // Four entries: the empty registration, the unidentified login, the u7 login and the
        // update; logEvent takes no callback.
        assertEquals(List.of("400 The registration needs a user id or an email", "ok", "ok", "ok"), results);
        // The server keys users as app id, "/", then "user_id:" or "email:" and the value.
        IntercomApiServer.User user = server.users.get("abc123/user_id:u7");
        assertEquals("{\"name\":\"Dana\",\"custom_attributes\":{\"plan\":\"premium\",\"trips\":3}}", user.attributes.toString());
        // what the device did before it registered belongs to the registered user
        assertEquals(1, server.users.size());
        // Both events are kept in the order they were logged.
        assertEquals("abc123/user_id:u7 opened_app, abc123/user_id:u7 booked_trip",
                server.events.get(0).userKey + " " + server.events.get(0).name + ", " + server.events.get(1).userKey + " " + server.events.get(1).name);
    }

    @Test
    public void unreadCountReachesItsListenerAndLogoutClearsIt() throws Exception
    {
        Intercom intercom = start(null, "key-1");
        List<Integer> counts = new ArrayList<>();
        intercom.addUnreadConversationCountListener(counts::add);
        intercom.loginIdentifiedUser(Registration.create().withEmail("t@example.com"), callback);
        intercom.post("conversations", new org.json.JSONObject().put("body", "Hello?"));
        // Two replies from one agent in the same conversation.
        server.reply("abc123/email:t@example.com", "Ana", "Hi!");
        server.reply("abc123/email:t@example.com", "Ana", "Still there?");
        intercom.refreshUnreadConversationCount();
        // The count is of unread conversations, not of parts, so two replies in one conversation
        // give 1.
        assertEquals(1, intercom.getUnreadConversationCount());
        intercom.logout();
        assertEquals(List.of(1, 0), counts);
        // The conversation has the user's opening body plus the two replies, three parts in all;
        // minus the opening one gives 2.
        assertEquals(2, server.conversations.get("1").parts.size() - 1);
    }

    @Test
    public void regionHostsAndTheHostSetting()
    {
        IntercomConfig config = new IntercomConfig(new AppKeys("Ab12", ""), null, null);
        Bundle metaData = metaData();
        String[] hosts = new String[5];
        // Regions 0 to 3 map to known hosts; 9 is not one of them.
        int[] regions = {0, 1, 2, 3, 9};
        for (int i = 0; i < regions.length; i++)
        {
            metaData.putInt("io.intercom.android.sdk.server.region", regions[i]);
            // A new provider is made on each pass and reads the same bundle, which changed just
            // before, so each entry reflects that pass's region.
            hosts[i] = (String) new IntercomProvider(config, application).invoke();
        }
        // The app id "Ab12" is lowercased into the host's first label.
        assertEquals("https://ab12.mobile-messenger.intercom.com/messenger/mobile/", hosts[0]);
        assertEquals(hosts[0], hosts[1]);
        assertEquals("https://ab12.mobile-messenger.eu.intercom.io/messenger/mobile/", hosts[2]);
        assertEquals("https://ab12.mobile-messenger.au.intercom.io/messenger/mobile/", hosts[3]);
        // an unknown region leaves the prefix alone
        assertEquals("https://ab12/messenger/mobile/", hosts[4]);
        // The region is still 9 here, yet the host setting is appended straight after the app id:
        // "ab12" plus ".example.test".
        metaData.putString("io.intercom.android.sdk.host", ".example.test");
        assertEquals("https://ab12.example.test/messenger/mobile/", new IntercomProvider(config, application).invoke());
    }

    @Test
    public void theApiChecksKeysAndUserJwts() throws Exception
    {
        // The app has secret "s3cr3t" but the client uses a wrong key, so the first call gives
        // "401 api_key_invalid".
        Intercom intercom = start("s3cr3t", "wrong");
        intercom.loginUnidentifiedUser(callback);
        // Initializing again with the right key replaces the client, so it is fetched anew.
        Intercom.initialize(application, "key-1", "abc123");
        intercom = Intercom.client();
        Registration registration = Registration.create().withUserId("u7");
        // The app has a secret but no JWT has been set yet, which gives
        // "intercom_user_jwt_missing".
        intercom.loginIdentifiedUser(registration, callback);
        // This token is for another user and has expiry 0, long past, yet the answer is the user
        // mismatch, so that check comes before the expiry check.
        intercom.setUserJwt(server.signJwt("abc123", "someone-else", 0));
        intercom.loginIdentifiedUser(registration, callback);
        intercom.setUserJwt(server.signJwt("abc123", "u7", System.currentTimeMillis() / 1000 + 3600));
        intercom.loginIdentifiedUser(registration, callback);
        // Sixty seconds past expiry is refused by the server at once, even though isTokenExpired
        // still treats such a token as live (see jwtManagerRules).
        intercom.setUserJwt(server.signJwt("abc123", "u7", System.currentTimeMillis() / 1000 - 60));
        intercom.updateUser(new UserAttributes.Builder().withName("Dana").build(), callback);
        assertEquals(List.of("401 api_key_invalid", "401 intercom_user_jwt_missing", "401 intercom_user_jwt_user_mismatch",
                "ok", "400 intercom_user_jwt_expired"), results);
    }

    @Test
    public void anExpiredJwtIsRefreshedByTheProviderAndTheRequestReplayed() throws Exception
    {
        Intercom intercom = start("s3cr3t", "key-1");
        intercom.setUserJwt(server.signJwt("abc123", "u7", System.currentTimeMillis() / 1000 - 60));
        // No provider is set yet, so this login fails and gives the only result in the list.
        intercom.loginIdentifiedUser(Registration.create().withUserId("u7"), callback);
        AtomicInteger asked = new AtomicInteger();
        intercom.setUserJwtProvider(() -> {
            asked.incrementAndGet();
            return server.signJwt("abc123", "u7", System.currentTimeMillis() / 1000 + 3600);
        });
        // The server refuses the expired token; the client asks the provider, gets a fresh token
        // and replays the event, so both events arrive.
        intercom.logEvent("booked_trip", Map.of());
        intercom.logEvent("paid", Map.of());
        assertEquals(List.of("400 intercom_user_jwt_expired"), results);
        assertEquals(2, server.events.size());
        // the refreshed token was kept, so the second event needed no new one
        assertEquals(1, asked.get());
        // The refreshed token is stored in the session.
        assertTrue(intercom.session.userJwt.length() > 0);
    }

    /**
     * Builds an exception whose stack holds only the given class names, one frame each, so a crash
     * can be made to look as if it came from SDK or app code.
     */
    private static Throwable thrown(String message, Throwable cause, String... classNames)
    {
        Throwable throwable = new IllegalStateException(message, cause);
        StackTraceElement[] frames = new StackTraceElement[classNames.length];
        for (int i = 0; i < frames.length; i++) frames[i] = new StackTraceElement(classNames[i], "run", null, 1);
        throwable.setStackTrace(frames);
        return throwable;
    }

    @Test
    public void crashesInTheSdkAreKeptAndSentAndEveryCrashReachesTheAppsHandler() throws Exception
    {
        List<String> appSaw = new ArrayList<>();
        // The app's handler must be in place before start so the SDK's handler can pass crashes on
        // to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> appSaw.add(error.getMessage()));
        start(null, "key-1");
        // The handler now installed is the one initialize put in place.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // A JDK frame, then an SDK frame, then an app frame: the report below shows this one is
        // kept.
        handler.uncaughtException(Thread.currentThread(), thrown("sdk first", null, "java.util.HashMap", "io.intercom.android.sdk.A", "com.app.B"));
        // The app's frame is on top and the SDK frame lies lower: this one is not kept.
        handler.uncaughtException(Thread.currentThread(), thrown("app first", null, "com.app.A", "com.app.B", "io.intercom.android.sdk.A"));
        // The top exception shows only app frames, but its cause is the SDK's, and this one is
        // kept.
        handler.uncaughtException(Thread.currentThread(), thrown("sdk in cause", thrown("inner", null, "io.intercom.android.sdk.C"), "com.app.A", "com.app.B"));
        Thread.setDefaultUncaughtExceptionHandler(null);
        // starting again hands on to the app's handler once, and sends what was kept
        Intercom.initialize(application, "key-1", "abc123");
        // Every crash reaches the app's handler in order, whether or not the SDK kept it.
        assertEquals(List.of("sdk first", "app first", "sdk in cause"), appSaw);
        // Two kept out of three: "sdk first" and "sdk in cause", in that order.
        assertEquals(2, server.errorReports.size());
        assertEquals("sdk first", server.errorReports.get(0).getString("message"));
        assertEquals("sdk in cause", server.errorReports.get(1).getString("message"));
    }

    /**
     * Push data is a map of strings; "receiver" set to "intercom_sdk" marks the push as this
     * SDK's, and the flag is sent as "true" or "false".
     */
    private static Map<String, String> push(String conversationId, String author, String text, boolean newConversation)
    {
        return Map.of("receiver", "intercom_sdk", "conversation_id", conversationId, "author_name", author,
                "message", text, "is_new_conversation", String.valueOf(newConversation));
    }

    @Test
    public void conversationPushesAreGroupedPerConversationWithASummary() throws Exception
    {
        Intercom intercom = start(null, "key-1");
        intercom.loginIdentifiedUser(Registration.create().withUserId("u7"), callback);
        // Clears anything shown during login so the counts below start from nothing.
        NotificationHelper.INSTANCE.cancelAllNotifications(application);
        IntercomPushClient pushes = new IntercomPushClient();
        // A push for another receiver is refused with false and shows nothing.
        assertEquals(false, pushes.handlePush(application, Map.of("receiver", "another_sdk", "conversation_id", "9")));
        pushes.handlePush(application, push("1", "Ana", "Hello", false));
        pushes.handlePush(application, push("1", "Ben", "Hi", false));
        pushes.handlePush(application, push("1", "Cy", "Hey", false));
        ConversationGroup group = (ConversationGroup) NotificationHelper.notifications.get(0);
        // The group is titled by its first author plus the number of the others: Ana and two more.
        assertEquals("Ana + 2 others", group.title);
        // the part after a standalone one (a new conversation's first) starts the group over
        pushes.handlePush(application, push("1", "Dee", "Started", true));
        // Ana's "Again" follows Dee's standalone part, so conversation 1's group now starts with
        // it alone.
        pushes.handlePush(application, push("1", "Ana", "Again", false));
        pushes.handlePush(application, push("2", "Ben", "Other", false));
        Map<Integer, Notification> shown = new java.util.HashMap<>();
        for (StatusBarNotification notification : application.getSystemService(NotificationManager.class).getActiveNotifications())
        {
            shown.put(notification.getId(), notification.getNotification());
        }
        // Conversation 1, conversation 2 and the summary.
        assertEquals(3, shown.size());
        // Each conversation's notification id is its conversation id's String.hashCode().
        assertEquals(1, shown.get("1".hashCode()).extras.getParcelableArray(Notification.EXTRA_MESSAGES).length);
        assertEquals(1, shown.get("2".hashCode()).extras.getParcelableArray(Notification.EXTRA_MESSAGES).length);
        // the summary counts the parts of all groups
        assertEquals("2 new messages", shown.get(9999997).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap target carries the conversation id as an extra, which the next test uses to open
        // the conversation.
        Intent opened = shadowOf(shown.get("2".hashCode()).contentIntent).getSavedIntent();
        assertEquals("2", opened.getStringExtra("conversation_id"));
        intercom.logout();
        // Logging out removes every notification the SDK showed.
        assertEquals(0, application.getSystemService(NotificationManager.class).getActiveNotifications().length);
    }

    @Test
    public void tappingAConversationNotificationShowsTheConversationAndReadsIt() throws Exception
    {
        Intercom intercom = start(null, "key-1");
        intercom.loginIdentifiedUser(Registration.create().withUserId("u7"), callback);
        NotificationHelper.INSTANCE.cancelAllNotifications(application);
        // Registering a push token makes the server record a push payload for each reply, read
        // back below.
        new IntercomPushClient().sendTokenToIntercom(application, "t1", callback);
        intercom.post("conversations", new org.json.JSONObject().put("body", "Hello?"));
        server.reply("abc123/user_id:u7", "Ana", "Hi!");
        // The server's payload is handed to the push client as if it had arrived from the push
        // service.
        new IntercomPushClient().handlePush(application, server.pushes.get(0));
        Notification shown = application.getSystemService(NotificationManager.class).getActiveNotifications()[0].getNotification();
        // The activity is started with the exact intent saved in the notification's tap target.
        IntercomRootActivity screen = Robolectric.buildActivity(IntercomRootActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        // The activity's content root holds a ComposeView as its first child, whose rendered text
        // is read as lines.
        ComposeView shownView = (ComposeView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(IntercomScreens.lines(shownView).contains("\"Hi!\""));
        // the screen reports the conversation opened in the background, which reads it
        long until = System.currentTimeMillis() + 10_000;
        while (server.unreadCount("abc123/user_id:u7") > 0 && System.currentTimeMillis() < until) Thread.sleep(20);
        // The loop above polls every 20 ms for at most 10 s; this fails if the deadline passed
        // with the conversation still unread.
        assertEquals(0, server.unreadCount("abc123/user_id:u7"));
    }

    @Test
    public void theMessengerSettingsAreKeptBetweenStartsAndABrokenStoreGivesTheDefaults() throws Exception
    {
        Intercom intercom = start(null, "key-1");
        server.apps.get("abc123").locale = "pt-BR";
        server.apps.get("abc123").color = "#112233";
        server.apps.get("abc123").theme = "Dark";
        // The login fetches the app's settings from the server.
        intercom.loginUnidentifiedUser(callback);
        AppConfig config = (AppConfig) intercom.appConfigProvider.get();
        assertEquals("pt-BR", config.localeTag);
        // The colour "#112233" is parsed as opaque ARGB, so 0xFF is added in front.
        assertEquals(0xFF112233, config.primaryColor);
        // The theme text "Dark" becomes ThemeMode.DARK in the global ThemeHolder.
        assertEquals(ThemeMode.DARK, ThemeHolder.getTheme());
        // the next start has them before the API answers
        Intercom.initialize(application, "key-1", "abc123");
        // Read straight after initialize, so the value comes from storage, not from a server
        // answer.
        assertEquals(config, Intercom.client().appConfigProvider.get());
        // commit writes synchronously, so the store built below reads the unparseable colour.
        application.getSharedPreferences("intercom_hub_config", 0).edit().putString("primary_color", "blue").commit();
        // The unconfined dispatcher starts coroutines on the calling thread, so the store can load
        // without a main loop being run.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined());
        // One bad field makes the whole config fall back to the defaults, not only the colour.
        assertEquals(AppConfigDefaults.createDefault(), new HubStateStore(new ConfigDataStore(application, scope), scope).appConfigFlow.getValue());
    }

    @Test
    public void jwtManagerRules() throws Exception
    {
        // The stored session is user "u7" with token "old".
        UserSession session = new UserSession(application);
        session.save("u7", "old");
        List<String> delivered = new ArrayList<>();
        // The delivery callback records "userId:token", so an empty list proves no token was
        // handed over.
        JwtManager manager = new JwtManager(session, () -> true, (token, userId, previous) -> delivered.add(userId + ":" + token));
        // With the manager as constructed, no request starts.
        assertNull(manager.startRequest("old", "u7"));
        // a provider that fails starts a cooldown for that user only
        manager.jwtProvider = () -> null;
        // A provider that gives null still starts a request; its latch opens when the provider
        // returns.
        JwtRequest failed = manager.startRequest("old", "u7");
        failed.latch.await();
        assertNull(failed.result);
        // Straight after the failure, the same user gets no new request: the cooldown.
        assertNull(manager.startRequest("old", "u7"));
        manager.jwtProvider = () -> "new";
        // User u8 is not under u7's cooldown, so a request starts.
        JwtRequest other = manager.startRequest("x", "u8");
        other.latch.await();
        // the user changed while the provider worked: the token is dropped
        assertNull(other.result);
        assertTrue(delivered.isEmpty());
        // a token past its expiry counts as expired only after five minutes' grace
        manager.jwtProvider = null;
        long now = System.currentTimeMillis() / 1000;
        // A second server used only to sign tokens for app "a" with secret "s".
        IntercomApiServer signer = new IntercomApiServer();
        signer.addApp("a", "k", "s");
        assertEquals(false, manager.isTokenExpired(signer.signJwt("a", "u7", now - 60)));
        // 400 s past expiry is beyond the five minutes (300 s) of grace, while 60 s is within it.
        assertEquals(true, manager.isTokenExpired(signer.signJwt("a", "u7", now - 400)));
    }
}
