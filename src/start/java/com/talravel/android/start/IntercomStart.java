/*
 * Runs the app around the Intercom SDK from text lines: call splits a line into a verb and
 * key=value arguments, then writes the SDK's settings into the app's manifest meta-data, calls the
 * SDK client, or works the local IntercomApiServer that plays the workspace. Static fields carry
 * state from line to line: the server line sets server and appId, login sets userId and logout
 * clears it, and message, reply and form address the server's user as appId/userId. So a server
 * line must come before any line that uses the server, and login before the lines that act for the
 * user. The carousel lines share carouselScreen, which a successful carousel show sets and which
 * the later carousel lines use without checking.
 */
package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Person;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.IntercomError;
import io.intercom.android.sdk.IntercomStatusCallback;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.activities.IntercomCarouselActivity;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.m5.IntercomRootActivity;
import io.intercom.android.sdk.push.IntercomPushClient;
import io.intercom.api.IntercomApiServer;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.json.JSONObject;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppKeys;
import unnamed.AppConfig;
import unnamed.IntercomConfig;
import unnamed.IntercomProvider;
import unnamed.ThemeHolder;

/**
 * Plays the app around the Intercom messenger SDK, and its workspace. Lines after {@code intercom}
 * (README, section Intercom): {@code server}, {@code config}, {@code region}, {@code initialize}, {@code jwt},
 * {@code provider}, {@code login}, {@code update}, {@code event}, {@code listen}, {@code unread},
 * {@code message}, {@code reply}, {@code form}, {@code attribute}, {@code gif}, {@code gifs}, {@code opened}, {@code notifications},
 * {@code carousel}, {@code open}, {@code token}, {@code logout}, {@code crash}, {@code reports}, {@code users}, {@code events}.
 */
class IntercomStart
{
    /**
     * Null until a server line runs, so any line that touches the workspace throws
     * NullPointerException before one; IntercomScreens also reads it.
     */
    static IntercomApiServer server;
    private static String appId;
    /**
     * The user's key as TYPE:VALUE, joined to appId for the server, so app abc with id=42 gives
     * abc/user_id:42; it is empty before login and after logout.
     */
    private static String userId = "";
    /**
     * Keeps repeated initialize lines from putting the app's crash handler in place more than
     * once.
     */
    private static boolean appHandler;
    /**
     * Set by carousel show; tap, dialog, answer and back call get on it directly, so they need a
     * show that started the screen.
     */
    private static ActivityController<IntercomCarouselActivity> carouselScreen;
    /**
     * The request that carousel answer already replied to; the report compares by reference so
     * that request is not announced again as a new one.
     */
    private static ShadowActivity.PermissionsRequest answered;

    static void call(Activity activity, PrintStream out, String line) throws Exception
    {
        Application application = activity.getApplication();
        // The verb is the text before the first space and rest is everything after it, trimmed:
        // "login id=42 name=Ana" gives verb login and rest "id=42 name=Ana".
        String verb = line.split(" ", 2)[0];
        String rest = line.substring(verb.length()).trim();
        Map<String, String> args = new LinkedHashMap<>();
        for (String word : rest.split(" "))
        {
            // Only the first '=' splits, so custom.plan=a=b gives key custom.plan and value a=b;
            // words with no '=' or starting with one are skipped, and a later duplicate key
            // overwrites the value but keeps its first position.
            int eq = word.indexOf('=');
            if (eq > 0) args.put(word.substring(0, eq), word.substring(eq + 1));
        }
        // One callback shared by login, update and token, so each of them ends with a success or
        // failure line.
        IntercomStatusCallback callback = new IntercomStatusCallback()
        {
            @Override
            public void onSuccess()
            {
                out.println("intercom: success");
            }

            @Override
            public void onFailure(IntercomError error)
            {
                out.println("intercom: failure " + error.getErrorCode() + " " + error.getErrorMessage());
            }
        };
        switch (verb)
        {
            case "server":
                // the workspace's API on this machine; the host setting points the SDK's hosts at it
                server = new IntercomApiServer();
                server.log = out::println;
                server.addApp(args.get("app"), args.get("key"), args.get("secret"));
                // Locale, color and theme are stored even when their arguments are absent, as
                // null.
                server.apps.get(args.get("app")).locale = args.get("locale");
                server.apps.get(args.get("app")).color = args.get("color");
                server.apps.get(args.get("app")).theme = args.get("theme");
                // Only given values override; Boolean.valueOf treats anything except true, in any
                // case, as false.
                if (args.containsKey("inapp")) server.apps.get(args.get("app")).inAppMessages = Boolean.valueOf(args.get("inapp"));
                appId = args.get("app");
                Bundle metaData = metaData(application);
                // Written before initialize so the SDK picks up the host when it starts; the
                // region line removes the same key.
                metaData.putString("io.intercom.android.sdk.host", "@" + server.start());
                out.println("server: app " + appId + (args.containsKey("secret") ? " with identity verification" : ""));
                break;
            case "config":
            {
                // the messenger settings the SDK holds (kept between starts)
                AppConfig config = (AppConfig) Intercom.client().appConfigProvider.get();
                // The color is masked to its low 24 bits and printed as six hex digits, so
                // 0xFF1F8CEB prints as #1F8CEB.
                out.println(String.format("config: locale=%s color=#%06X theme=%s launcher=%s from_server=%s", config.localeTag,
                        config.primaryColor & 0xFFFFFF, ThemeHolder.getTheme(), config.launcherEnabled, config.receivedFromServer));
                break;
            }
            case "region":
            {
                Bundle settings = metaData(application);
                // The host from an earlier server line is removed first, so only this line's host
                // and region reach the provider.
                settings.remove("io.intercom.android.sdk.host");
                if (args.containsKey("host")) settings.putString("io.intercom.android.sdk.host", args.get("host"));
                if (args.containsKey("region")) settings.putInt("io.intercom.android.sdk.server.region", Integer.parseInt(args.get("region")));
                else settings.remove("io.intercom.android.sdk.server.region");
                // A fresh provider is built with only the app id from this line and prints the
                // host it works out from the meta-data as it stands now.
                IntercomConfig config = new IntercomConfig(new AppKeys(args.get("app"), ""), null, null);
                out.println("host: " + new IntercomProvider(config, application).invoke());
                break;
            }
            case "initialize":
                // the app's own crash handler, which the SDK's handler hands on to
                if (!appHandler)
                {
                    Thread.setDefaultUncaughtExceptionHandler((thread, error) -> out.println("app crash handler: " + error));
                    appHandler = true;
                }
                // After initialize, front pauses and resumes the start's activity so the SDK sees
                // it come to the front.
                Intercom.initialize(application, args.get("key"), args.get("app"));
                out.println("intercom: initialized, API at " + Intercom.client().baseUrl);
                IntercomOverlayStart.front(activity);
                break;
            case "jwt":
            {
                // A token given as-is wins; otherwise the server signs one for user, and expiry
                // returns 0 when no exp is given.
                String token = args.containsKey("token") ? args.get("token") : server.signJwt(appId, args.get("user"), expiry(args));
                Intercom.client().setUserJwt(token);
                out.println("intercom: user JWT set");
                break;
            }
            case "provider":
            {
                String user = args.get("user");
                // The expiry is worked out once, here, so exp=+60 stays fixed at this line's time
                // however late the SDK calls the provider.
                long exp = expiry(args);
                // the app's backend signs a fresh token whenever the SDK asks
                Intercom.client().setUserJwtProvider(() -> {
                    out.println("provider: a fresh JWT for " + user);
                    return server.signJwt(appId, user, exp);
                });
                out.println("intercom: user JWT provider set");
                break;
            }
            case "login":
                // With both id and email the registration carries both, but userId takes the id:
                // id=42 email=a@b gives user_id:42.
                if (args.containsKey("id") || args.containsKey("email"))
                {
                    Registration registration = Registration.create();
                    if (args.containsKey("id")) registration.withUserId(args.get("id"));
                    if (args.containsKey("email")) registration.withEmail(args.get("email"));
                    registration.withUserAttributes(attributes(args));
                    userId = args.containsKey("id") ? "user_id:" + args.get("id") : "email:" + args.get("email");
                    Intercom.client().loginIdentifiedUser(registration, callback);
                }
                else
                {
                    Intercom.client().loginUnidentifiedUser(callback);
                    // The anonymous id is read from the SDK's device preferences right after the
                    // login call; if nothing is stored yet, userId ends in an empty value.
                    userId = "anonymous:" + Intercom.client().application.getSharedPreferences("intercom_device", 0).getString("anonymous_id", "");
                }
                break;
            case "update":
                Intercom.client().updateUser(attributes(args), callback);
                break;
            case "event":
            {
                // The event name is the first word; every key=value argument becomes string
                // metadata in the order given.
                String name = rest.split(" ")[0];
                Map<String, Object> metadata = new LinkedHashMap<>(args);
                Intercom.client().logEvent(name, metadata);
                break;
            }
            case "listen":
                Intercom.client().addUnreadConversationCountListener(count -> out.println("listener: unread conversations " + count));
                out.println("intercom: listening to the unread count");
                break;
            case "unread":
                Intercom.client().refreshUnreadConversationCount();
                out.println("intercom: unread conversations " + Intercom.client().getUnreadConversationCount());
                break;
            case "message":
                // the user's new conversation as the workspace holds it (the SDK here has no new-conversation screen)
                out.println("intercom: conversation " + server.json(server.message(appId + "/" + userId, rest)));
                break;
            case "reply":
                // a teammate answers in the workspace
            {
                String text = rest;
                while (text.startsWith("as=") || text.startsWith("delivery=") || text.startsWith("files=")) text = text.indexOf(' ') < 0 ? "" : text.substring(text.indexOf(' ') + 1);
                // files is a comma-separated list; without it the reply carries no files.
                List<String> files = args.containsKey("files") ? Arrays.asList(args.get("files").split(",")) : Collections.emptyList();
                // The teammate defaults to Ana and the delivery to snippet.
                server.reply(appId + "/" + userId, args.getOrDefault("as", "Ana"), text, args.getOrDefault("delivery", "snippet"), files);
                // the push service delivers what the API sent to the device
                for (Map<String, String> push : server.pushes)
                {
                    out.println("push to " + push.get("device_token") + ": conversation " + push.get("conversation_id"));
                    new IntercomPushClient().handlePush(application, push);
                }
                // Cleared once delivered, so the next reply does not hand the same pushes to the
                // SDK again.
                server.pushes.clear();
                break;
            }
            case "overlays":
                IntercomOverlayStart.call(activity, out, rest);
                break;
            case "form":
            {
                // a teammate's form in the user's latest conversation asks for attributes (ID:TYPE)
                java.util.List<String> asked = new java.util.ArrayList<>();
                // Words other than as= are the asked attributes, so "plan:string as=Bo" asks for
                // plan:string alone.
                for (String word : rest.split(" ")) if (!word.startsWith("as=") && !word.isEmpty()) asked.add(word);
                IntercomApiServer.Part part = server.ask(appId + "/" + userId, args.getOrDefault("as", "Ana"), asked);
                out.println("form: part " + part.id + " asks for " + part.form);
                break;
            }
            case "gif":
                // a GIF in the library that the API searches, with its tags
                server.gifs.put(rest.split(" ")[0], java.util.Arrays.asList(rest.substring(rest.indexOf(' ') + 1).split(" ")));
                break;
            case "opened":
                IntercomConversationStart.opened(out, rest);
                break;
            case "carousel":
                carousel(activity, out, rest);
                break;
            case "notifications":
                // Each active notification prints its id, group, summary flag, title and text,
                // then any messaging-style messages and inbox-style lines beneath it.
                for (StatusBarNotification shown : application.getSystemService(NotificationManager.class).getActiveNotifications())
                {
                    Notification notification = shown.getNotification();
                    Bundle extras = notification.extras;
                    out.println("notification " + shown.getId() + (notification.getGroup() == null ? "" : " group " + notification.getGroup())
                            + ((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0 ? " (summary)" : "")
                            + ": " + extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + extras.getCharSequence(Notification.EXTRA_TEXT));
                    Parcelable[] messages = extras.getParcelableArray(Notification.EXTRA_MESSAGES);
                    for (int i = 0; messages != null && i < messages.length; i++)
                    {
                        Bundle message = (Bundle) messages[i];
                        Person sender = message.getParcelable("sender_person", Person.class);
                        out.println("  " + (sender == null ? "?" : sender.getName()) + ": " + message.getCharSequence("text"));
                    }
                    CharSequence[] lines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
                    for (int i = 0; lines != null && i < lines.length; i++) out.println("  " + lines[i]);
                }
                break;
            case "open":
            {
                // the user taps the notification of that conversation
                int id = rest.equals("summary") ? 9999997 : rest.hashCode();
                for (StatusBarNotification shown : application.getSystemService(NotificationManager.class).getActiveNotifications())
                {
                    if (shown.getId() != id) continue;
                    // Robolectric's shadow returns the intent the PendingIntent holds without
                    // sending it; the root screen is then built straight from that intent.
                    Intent opened = shadowOf(shown.getNotification().contentIntent).getSavedIntent();
                    out.println("opens " + opened.getComponent().getClassName() + " " + opened.getExtras());
                    IntercomRootActivity screen = Robolectric.buildActivity(IntercomRootActivity.class, opened).setup().get();
                    // Waits for the SDK's background calls so the printed screen holds the loaded
                    // conversation.
                    IntercomConversationStart.waitForBackgroundCalls();
                    out.println("screen in " + screen.getResources().getConfiguration().getLocales().get(0));
                    IntercomHomeScreens.print(out, screen);
                }
                break;
            }
            case "logout":
                Intercom.client().logout();
                // Cleared so later message, reply and form lines address the key appId followed by
                // a slash and nothing else.
                userId = "";
                out.println("intercom: logged out");
                break;
            case "token":
                // The whole rest is the device token sent.
                new IntercomPushClient().sendTokenToIntercom(application, rest, callback);
                break;
            case "crash":
            {
                // an uncaught exception on a thread: in the SDK's code (a null registration), or in the app's
                Runnable crash = rest.equals("sdk") ? () -> Intercom.client().loginIdentifiedUser(null, callback)
                        : () -> { throw new IllegalStateException("the app's own fault"); };
                Thread thread = new Thread(crash, "crashing");
                // join makes the crash finish, and any report be written, before the file is
                // checked.
                thread.start();
                thread.join();
                File kept = new File(application.getFilesDir(), "intercom_error_reports/" + appId + ".json");
                // The kept reports are a JSON array in the app's files directory named after
                // appId; with no file the count is 0.
                out.println("intercom: crash reports kept " + (kept.exists() ? new JSONArray(new String(Files.readAllBytes(kept.toPath()))).length() : 0));
                break;
            }
            case "reports":
                for (JSONObject report : server.errorReports)
                {
                    out.println("server crash report: " + report.getString("exception") + ": " + report.getString("message"));
                }
                break;
            case "users":
                for (IntercomApiServer.User user : server.users.values())
                {
                    out.println("server user: " + user.key + " attributes " + user.attributes + " devices " + user.deviceTokens);
                }
                break;
            case "events":
                for (IntercomApiServer.Event event : server.events)
                {
                    out.println("server event: " + event.userKey + " " + event.name + " " + event.metadata);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown intercom line: " + line);
        }
    }

    /**
     * The workspace's carousels and the user at the carousel screen: {@code add ID SCREEN | SCREEN ...}
     * (a screen ending in {@code @location} asks for the background location), {@code show ID} (started
     * on the app's activity, as the overlay starts it), {@code tap} (the screen's button),
     * {@code dialog allow|settings|later}, {@code answer} (Android's permission screen answers with
     * what the app holds: {@code @permission}), {@code back} (the user comes back from another app),
     * {@code completed} (what the API was told).
     */
    private static void carousel(Activity activity, PrintStream out, String rest) throws Exception
    {
        // At most three pieces, so add keeps its whole screen list in words[2]: "add c1 Hi | Share
        // @location" gives id c1 and two screens.
        String[] words = rest.split(" ", 3);
        switch (words[0])
        {
            case "add":
            {
                JSONArray screens = new JSONArray();
                for (String screen : words[2].split("\\|"))
                {
                    JSONObject json = new JSONObject();
                    String title = screen.trim();
                    if (title.endsWith("@location"))
                    {
                        json.put("permission", android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        // The suffix is cut and the title trimmed, so "Share @location" becomes
                        // title Share with the background location permission.
                        title = title.substring(0, title.length() - "@location".length()).trim();
                    }
                    screens.put(json.put("title", title));
                }
                // A carousel with the same id is replaced.
                server.carousels.put(words[1], screens);
                // Returns before the report at the end, since no carousel screen exists for add;
                // completed does the same.
                return;
            }
            case "show":
                // the carousel waits over the app, and the overlays start its screen on the start's activity
                Intercom.client().displayCarousel(words[1]);
                shadowOf(Looper.getMainLooper()).idle();
                // The SDK is expected to start the carousel from the app's activity; null means it
                // started nothing there.
                Intent started = shadowOf(activity).getNextStartedActivity();
                if (started == null)
                {
                    out.println("carousel: not started");
                    return;
                }
                carouselScreen = Robolectric.buildActivity(IntercomCarouselActivity.class, started).setup();
                out.println("carousel: in " + carouselScreen.get().getResources().getConfiguration().getLocales().get(0));
                break;
            case "tap":
                carouselScreen.get().button.performClick();
                break;
            case "dialog":
                // allow clicks the positive button, settings the neutral one, and any other word
                // the negative one.
                carouselScreen.get().dialog.getButton(words[1].equals("allow") ? DialogInterface.BUTTON_POSITIVE
                        : words[1].equals("settings") ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_NEGATIVE).performClick();
                // the dialog hands the click to its listener on the main thread
                shadowOf(android.os.Looper.getMainLooper()).idle();
                break;
            case "answer":
            {
                ShadowActivity.PermissionsRequest request = shadowOf(carouselScreen.get()).getLastRequestedPermission();
                int[] results = new int[request.requestedPermissions.length];
                // Each requested permission is answered, in request order, with what the app's
                // activity holds right now.
                for (int i = 0; i < results.length; i++) results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
                // Stored before the result is delivered, so the report below treats this request
                // as answered.
                answered = request;
                carouselScreen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            }
            case "back":
                // The full path of returning from another app, with onRestart before onStart and
                // onResume.
                carouselScreen.pause().stop().restart().start().resume();
                break;
            case "completed":
                for (String completed : server.completedCarousels) out.println("server carousel completed: " + completed);
                return;
            default:
                throw new IllegalArgumentException("unknown carousel line: " + rest);
        }
        // what the carousel shows now, and what it asked of Android
        IntercomCarouselActivity carousel = carouselScreen.get();
        // A finishing carousel is destroyed and the start's activity brought to the front, so the
        // next carousel line needs a new show.
        if (carousel.isFinishing())
        {
            out.println("carousel: closed");
            // the user is back on the app's activity
            carouselScreen.pause().stop().destroy();
            IntercomOverlayStart.front(activity);
            return;
        }
        // The screen index is zero-based and printed one-based, so screen 0 of three prints 1/3.
        out.println("carousel: screen " + (carousel.screen + 1) + "/" + carousel.screens.length() + " \"" + carousel.title.getText() + "\" [" + carousel.button.getText() + "]");
        if (carousel.dialog != null && carousel.dialog.isShowing())
        {
            out.println("carousel: dialog \"" + shadowOf(carousel.dialog).getMessage() + "\" [" + carousel.dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                    + "] [" + carousel.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText() + "] [" + carousel.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        }
        ShadowActivity.PermissionsRequest request = shadowOf(carousel).getLastRequestedPermission();
        // A request is announced only while it differs from the one already answered.
        if (request != null && request != answered)
        {
            out.println("carousel: Android asks for " + String.join(",", request.requestedPermissions));
        }
        // The loop drains every started intent so each prints once; the permission screen's intent
        // is skipped because the request line above already covers it.
        for (Intent started; (started = shadowOf(carousel).getNextStartedActivity()) != null; )
        {
            // Android's own permission screen is shown above as what Android asks
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) out.println("carousel: opens " + started.getAction() + " " + started.getData());
        }
    }

    /** exp=+N: N seconds from now; exp=N: that Unix time; none: no expiry. */
    private static long expiry(Map<String, String> args)
    {
        String exp = args.get("exp");
        if (exp == null) return 0;
        // exp=+3600 gives now plus 3600 seconds and exp=-60 a time already past; exp=5000 is taken
        // as that Unix time itself; Long.parseLong accepts the leading sign.
        return exp.startsWith("+") || exp.startsWith("-")
                ? System.currentTimeMillis() / 1000 + Long.parseLong(exp) : Long.parseLong(exp);
    }

    private static UserAttributes attributes(Map<String, String> args)
    {
        UserAttributes.Builder builder = new UserAttributes.Builder();
        for (Map.Entry<String, String> arg : args.entrySet())
        {
            // Only name and custom.* keys become attributes; custom.plan=pro sets custom attribute
            // plan, and id, email and the rest are ignored.
            if (arg.getKey().equals("name")) builder.withName(arg.getValue());
            else if (arg.getKey().startsWith("custom.")) builder.withCustomAttribute(arg.getKey().substring(7), arg.getValue());
        }
        return builder.build();
    }

    /** The app's manifest meta-data, as PackageManager hands it out. */
    private static Bundle metaData(Application application)
    {
        // Robolectric's mutable package info is the one PackageManager hands out, so edits to its
        // meta-data are what the app and SDK read afterwards.
        ApplicationInfo info = shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName()).applicationInfo;
        // Created when the manifest has no meta-data, so server and region can always write into
        // it.
        if (info.metaData == null) info.metaData = new Bundle();
        return info.metaData;
    }
}
