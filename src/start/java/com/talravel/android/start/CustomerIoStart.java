package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import io.customer.messagingpush.CustomerIOFirebaseMessagingService;
import io.customer.messagingpush.PushModule;
import io.customer.messagingpush.activity.NotificationClickReceiverActivity;
import io.customer.sdk.CustomerIoSdk;
import io.customer.sdk.Regions;
import io.customer.sdk.core.util.CioLogLevel;
import io.customer.server.CdpApiServer;
import liveNotification.LiveNotificationManager;
import unnamed.CustomerIOInitializer;
import unnamed.EndLiveNotificationFunction;
import unnamed.LiveNotificationBridge;

/**
 * The Customer.io SDK's line forms ({@code customerio ...}): the app's calls into the SDK, and the
 * pipeline API's replacement ({@link CdpApiServer}) on this machine, whose host the SDK is pointed at
 * (its custom host setting). After each line the start prints what reached the replacement since the
 * line before.
 */
final class CustomerIoStart {
    /**
     * Created by the first "server" line and kept for all later lines; settle reads its log and
     * received events.
     */
    static CdpApiServer server;
    /**
     * The address returned by server.start(); it stays null until a "server" line has run.
     */
    static String host;
    /**
     * Index of the first entry in server.log that settle has not printed yet.
     */
    private static int logShown;
    /**
     * Index of the first event in server.received that settle has not printed yet.
     */
    private static int eventsShown;
    /**
     * The screen most recently opened by "app open"; "app background" and the foreground case act
     * on it, so one of them needs an open first.
     */
    private static org.robolectric.android.controller.ActivityController<Activity> screen;
    /**
     * The notifications in the order shown() has settled on; it persists between calls so that
     * older notifications keep their places.
     */
    private static final List<Notification> newestFirst = new ArrayList<>();

    /**
     * Cases that break fall through to the 100 ms sleep at the end; cases that return skip it.
     * Only init and flush print what the server received.
     */
    static void call(Activity activity, PrintStream out, String line) throws Exception {
        String[] words = line.split(" ", 3);
        // Everything after the first word and its space: "track Bought {\"a\":1}" gives "Bought
        // {\"a\":1}", and a one-word line gives "".
        String rest = words.length > 1 ? line.substring(words[0].length() + 1) : "";
        // Runs on every line, but startWorkManager initializes WorkManager only once, because it
        // keeps a flag.
        CustomerIoFlutter.startWorkManager(activity);
        switch (words[0]) {
            case "dart":
            case "work":
                CustomerIoFlutter.call(out, line);
                return;
            case "server": {
                // Repeated keys are joined with commas, so "key=a key=b" gives "a,b", which the
                // loop below splits again.
                Map<String, String> options = options(rest);
                if (server == null) {
                    server = new CdpApiServer();
                    host = server.start();
                }
                for (String key : options.getOrDefault("key", "").split(",")) {
                    if (!key.isEmpty()) server.writeKeys.add(key);
                }
                // The fail count is set again by every server line and falls back to 0 when it is
                // left out.
                server.failNext = Integer.parseInt(options.getOrDefault("fail", "0"));
                out.println("server: write keys " + server.writeKeys + ", next " + server.failNext + " batches fail");
                return;
            }
            case "init": {
                Map<String, String> options = options(rest);
                CustomerIOInitializer builder = new CustomerIOInitializer(activity.getApplication(), options.get("apiKey"));
                if (options.containsKey("region")) {
                    // Only "EU", in any case, picks EU; any other value picks US.
                    builder.region = options.get("region").equalsIgnoreCase("EU") ? Regions.EU : Regions.US;
                }
                if (options.containsKey("siteId")) builder.migrationSiteId = options.get("siteId");
                if (options.containsKey("flushAt")) builder.flushAt = Integer.parseInt(options.get("flushAt"));
                if (options.containsKey("flushInterval")) builder.flushIntervalSeconds = Integer.parseInt(options.get("flushInterval"));
                // An unknown level name makes valueOf throw IllegalArgumentException.
                if (options.containsKey("logLevel")) builder.logLevel = CioLogLevel.valueOf(options.get("logLevel").toUpperCase());
                // the setting that points the SDK's hosts at the replacement
                builder.customHost = host;
                builder.customCdnHost = host;
                builder.initializeSdk();
                CustomerIoSdk sdk = CustomerIoSdk.instance;
                out.println("initialized: key=" + sdk.config.apiKey + " " + sdk.config + " enabled=" + sdk.tracking.getEnabled());
                // Waits up to 1 s for the requests made during init to reach the server, then
                // prints them.
                settle(out, 1);
                return;
            }
            case "identify": {
                String[] parts = nameAndJson(rest);
                // Without a JSON object the SDK gets null rather than an empty map.
                sdk().identify(parts[0], parts[1] != null ? map(new JSONObject(parts[1])) : null);
                break;
            }
            case "track": {
                String[] parts = nameAndJson(rest);
                sdk().track(parts[0], parts[1] != null ? map(new JSONObject(parts[1])) : null);
                break;
            }
            case "screen": {
                String[] parts = nameAndJson(rest);
                sdk().screen(parts[0], parts[1] != null ? map(new JSONObject(parts[1])) : null);
                break;
            }
            case "inappmetric": {
                // inappmetric DELIVERY_ID METRIC [{metadata}]: what the in-app module reports of a message
                String[] parts = rest.split(" ", 3);
                // Needs at least the delivery id and the metric; with fewer words, parts[1]
                // throws.
                sdk().trackInAppMetric(parts[0], parts[1], parts.length > 2 ? map(new JSONObject(parts[2])) : null);
                break;
            }
            case "token": {
                String[] parts = rest.split(" ");
                // Any first word other than "delete" registers parts[1], so the form is "token
                // WORD TOKEN", and a single word throws.
                if (parts[0].equals("delete")) sdk().deleteDeviceToken();
                else sdk().registerDeviceToken(parts[1]);
                out.println("registered token: " + sdk().getRegisteredDeviceToken());
                break;
            }
            case "flush": {
                Thread.sleep(300);
                // Waits 300 ms first, then flush, and settle allows up to 15 s for the upload.
                sdk().flush();
                settle(out, 15);
                return;
            }
            case "push": {
                // Turns "+N" endTime values into absolute epoch seconds before the JSON is parsed.
                rest = relativeTimes(rest);
                // as FCM does: the app's messaging service, found by its action, gets the message
                messagingService(activity).onMessageReceived(new RemoteMessage(fcmBundle(new JSONObject(rest))));
                Thread.sleep(300);
                // Runs the main looper's queued work so that notifications posted from it exist
                // before they are listed.
                shadowOf(Looper.getMainLooper()).idle();
                printNotifications(activity, out);
                return;
            }
            case "newtoken": {
                // The token is trimmed, so any space left after the first word does not reach the
                // service.
                messagingService(activity).onNewToken(rest.trim());
                out.println("registered token: " + sdk().getRegisteredDeviceToken());
                break;
            }
            case "live": {
                // live start|update ID TYPE {attributes} {contentState}; live end ID
                String[] parts = rest.split(" ", 4);
                LiveNotificationManager live = sdk().liveNotifications();
                PushModule.instance.register(activity);
                if (parts[0].equals("end")) {
                    // the customer_io plugin's handler ends it by its activity id (Dart's endLiveNotification)
                    new EndLiveNotificationFunction(1, 0, LiveNotificationBridge.class, new LiveNotificationBridge(), "endLiveNotification",
                            "endLiveNotification(Ljava/util/Map;)V").invoke(Map.of("activityId", parts[1]));
                } else {
                    // When no objects are given, both the attributes and the content state are
                    // empty maps.
                    String[] maps = parts.length > 3 ? splitObjects(parts[3]) : new String[]{"{}", "{}"};
                    Map<String, Object> attributes = map(new JSONObject(relativeTimes(maps[0])));
                    Map<String, Object> contentState = map(new JSONObject(relativeTimes(maps[1])));
                    // Any operation other than start and end counts as an update.
                    if (parts[0].equals("start")) live.startActivity(parts[1], parts[2], attributes, contentState);
                    else live.updateActivity(parts[1], parts[2], attributes, contentState);
                }
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idle();
                printNotifications(activity, out);
                return;
            }
            case "app": {
                // app open [TITLE]: a screen of the app opens in front; app background / foreground: the app leaves / comes back
                if (rest.startsWith("open")) {
                    // the screen in front pauses, and stops once the new one shows (it stays behind)
                    org.robolectric.android.controller.ActivityController<Activity> behind = screen != null && screen.get().isResumed() ? screen.pause() : null;
                    // A bare Activity stands in for a new app screen; it is only created here, and
                    // the lifecycle steps follow below.
                    screen = Robolectric.buildActivity(Activity.class).create();
                    // "app open Home" has the title "Home"; "open" alone is 4 characters long and
                    // leaves the title unset.
                    if (rest.length() > 5) screen.get().setTitle(rest.substring(5).trim());
                    screen.start().postCreate(null).resume().visible();
                    // Stopped only after the new screen is visible, so at no point is neither
                    // screen started.
                    if (behind != null) behind.stop();
                } else if (rest.startsWith("background")) {
                    screen.pause().stop();
                } else {
                    // Any rest that is neither open nor background brings the stopped screen back
                    // through restart, start and resume.
                    screen.restart().start().resume();
                }
                Thread.sleep(200);
                out.println("app: " + rest.trim());
                break;
            }
            case "browser": {
                // the device gets a browser app that opens http and https links
                ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.BrowserActivity");
                ShadowPackageManager packages = shadowOf(activity.getPackageManager());
                // Added only if absent, so repeated browser lines do not register the activity
                // twice.
                packages.addActivityIfNotPresent(browser);
                IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                filter.addDataScheme("http");
                filter.addDataScheme("https");
                // Once this filter is added, VIEW intents for http and https links resolve to the
                // browser.
                packages.addIntentFilterForActivity(browser, filter);
                out.println("browser: " + browser.getPackageName());
                return;
            }
            case "tap": {
                // "tap N" uses the index printed by printNotifications, where 0 is the newest, and
                // replays that notification's saved content intent into the click receiver.
                Intent intent = shadowOf(shown(activity).get(Integer.parseInt(rest.trim())).contentIntent).getSavedIntent();
                Robolectric.buildActivity(NotificationClickReceiverActivity.class, intent).setup();
                // The shadow application records the activities started, so this is the one that
                // the receiver launched, if any.
                Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
                // An explicit intent prints its class; an implicit one prints the package that it
                // resolves to, such as the browser added above.
                out.println("opened: " + (opened == null ? "nothing" : opened.getAction() + " " + opened.getDataString()
                        + (opened.getComponent() != null ? " " + opened.getComponent().getClassName()
                        : " -> " + activity.getPackageManager().resolveActivity(opened, 0).activityInfo.packageName)));
                break;
            }
            default:
                throw new IllegalArgumentException("unknown customerio line: " + line);
        }
        // Lines that break end here without settle; what they sent to the server is printed by the
        // next init or flush.
        Thread.sleep(100);
    }

    /**
     * Finds the app's messaging service by the FCM action within its own package, takes the first
     * match, and builds and creates it with Robolectric.
     */
    static CustomerIOFirebaseMessagingService messagingService(Activity activity) throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName());
        String name = activity.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        return (CustomerIOFirebaseMessagingService) Robolectric.buildService(Class.forName(name).asSubclass(Service.class), event).create().get();
    }

    /** FCM's bundle of a message: the "data" object's keys as they are, the "notification" object's under "gcm.n.". */
    static Bundle fcmBundle(JSONObject message) throws Exception {
        // For {"data":{"a":1},"notification":{"title":"Hi"}} the bundle gets a="1", gcm.n.e="1",
        // gcm.n.title="Hi" and a google.message_id.
        Bundle bundle = new Bundle();
        JSONObject data = message.optJSONObject("data");
        for (Iterator<String> keys = data == null ? java.util.Collections.emptyIterator() : data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Data values are stored as strings, so numbers and nested objects arrive as their
            // text.
            bundle.putString(key, data.get(key).toString());
        }
        JSONObject notification = message.optJSONObject("notification");
        if (notification != null) {
            // This flag key is set whenever a notification object is present, alongside the
            // prefixed keys.
            bundle.putString("gcm.n.e", "1");
            for (Iterator<String> keys = notification.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString("gcm.n." + key, notification.getString(key));
            }
        }
        // nanoTime makes the message id differ from one call to the next.
        bundle.putString("google.message_id", "0:" + System.nanoTime());
        return bundle;
    }

    /**
     * Prints one line for each notification in shown() order; the printed index is the one that
     * "tap" takes.
     */
    static void printNotifications(Activity activity, PrintStream out) {
        List<Notification> shown = shown(activity);
        out.println("notifications shown: " + shown.size());
        for (int i = 0; i < shown.size(); i++) {
            Notification n = shown.get(i);
            out.println("  [" + i + "] channel=" + n.getChannelId() + " title=\"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\" text=\"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\""
                    + ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0 ? " ongoing" : "")
                    + ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0 ? " autoCancel" : "")
                    + (n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT) != null ? " subText=\"" + n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT) + "\"" : "")
                    + (n.extras.getBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN) ? " countdown~" + Math.round((n.when - System.currentTimeMillis()) / 10000.0) * 10 + "s" : "")
                    + (n.extras.containsKey(Notification.EXTRA_PICTURE) ? " picture" : "")
                    + (n.contentIntent != null ? " tap->" + shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName() : ""));
        }
    }

    /**
     * The notifications shown, newest first: in the order the start first saw each posted (an update is a new post),
     * those seen together by their time. Robolectric's list is in hash order, and its post times stand still.
     */
    static List<Notification> shown(Activity activity) {
        // A notification that is gone is dropped, new ones are sorted by when, newest first, and
        // placed in front. With [B, A] kept and {A, B, C} posted, the result is [C, B, A].
        List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        newestFirst.retainAll(posted);
        posted.removeAll(newestFirst);
        posted.sort(Comparator.comparingLong((Notification n) -> n.when).reversed());
        newestFirst.addAll(0, posted);
        return newestFirst;
    }

    /**
     * Every SDK line goes through here, so init must come first.
     */
    private static CustomerIoSdk sdk() {
        CustomerIoSdk sdk = CustomerIoSdk.instance;
        if (sdk == null) throw new IllegalStateException("customerio init first");
        return sdk;
    }

    /** Waits up to {@code seconds} for the replacement to be asked something, then for quiet; prints it. */
    static void settle(PrintStream out, int seconds) throws InterruptedException {
        // Computed in long so that the seconds count cannot overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // Stays 0 until something new arrives, so with no traffic the loop runs for the full time.
        long quietSince = 0;
        int seen = server.log.size();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            if (server.log.size() != seen) {
                seen = server.log.size();
                quietSince = System.currentTimeMillis();
            } else if (quietSince != 0 && System.currentTimeMillis() - quietSince > 700) {
                break;
            }
        }
        // Prints only the entries added since the last settle, then moves the counter past them.
        for (; logShown < server.log.size(); logShown++) out.println("api: " + server.log.get(logShown));
        for (; eventsShown < server.received.size(); eventsShown++) out.println("received: " + describe(server.received.get(eventsShown)));
    }

    /**
     * A track event gives, for example, track "Bought" userId=u1 {"a":1}; identify shows traits,
     * other types show properties, and a missing userId prints "-".
     */
    static String describe(JSONObject event) {
        String type = event.optString("type");
        StringBuilder text = new StringBuilder(type);
        if (event.has("event")) text.append(" \"").append(event.optString("event")).append('"');
        if (event.has("name")) text.append(" \"").append(event.optString("name")).append('"');
        text.append(" userId=").append(event.optString("userId", "-"));
        JSONObject values = event.optJSONObject(type.equals("identify") ? "traits" : "properties");
        if (values != null) text.append(' ').append(values);
        JSONObject device = event.optJSONObject("context") == null ? null : event.optJSONObject("context").optJSONObject("device");
        if (device != null && device.has("token")) text.append(" device.token=").append(device.optString("token"));
        return text.toString();
    }

    /** NAME or "A NAME" then an optional JSON object. */
    static String[] nameAndJson(String text) {
        text = text.trim();
        // For "\"Add to cart\" {...}", end falls just past the closing quote; an unquoted name
        // ends at the first space.
        int end = text.startsWith("\"") ? text.indexOf('"', 1) + 1 : text.indexOf(' ');
        // No space, or a quote with no closing quote (where indexOf gives -1 and then 0), makes
        // the whole text the name.
        if (end <= 0) end = text.length();
        // Quotes are removed from the name, so "Add to cart" is kept without them.
        String name = text.substring(0, end).replace("\"", "");
        String json = text.substring(end).trim();
        return new String[]{name, json.isEmpty() ? null : json};
    }

    /** "{...} {...}": the two JSON objects. */
    static String[] splitObjects(String text) {
        // Counts brace depth and cuts at the close of the first top-level object; braces inside
        // strings are counted too.
        int depth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{') depth++;
            // For "{\"a\":{}} {\"b\":1}" the parts are "{\"a\":{}}" and "{\"b\":1}"; when nothing
            // follows, the second part is "{}".
            if (c == '}' && --depth == 0) return new String[]{text.substring(0, i + 1), text.substring(i + 1).trim().isEmpty() ? "{}" : text.substring(i + 1).trim()};
        }
        // When the first object never closes, the whole text is the first part and the second is
        // empty.
        return new String[]{text, "{}"};
    }

    /** An "endTime" of "+N" in the script is N seconds from now, in epoch seconds. */
    static String relativeTimes(String json) {
        // Only matches the key endTime with a quoted value that starts with "+".
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"endTime\":\\s*\"\\+(\\d+)\"").matcher(json);
        StringBuffer out = new StringBuffer();
        while (m.find()) m.appendReplacement(out, "\"endTime\":" + (System.currentTimeMillis() / 1000 + Long.parseLong(m.group(1))));
        m.appendTail(out);
        return out.toString();
    }

    static Map<String, String> options(String text) {
        Map<String, String> options = new LinkedHashMap<>();
        for (String word : text.trim().split("\\s+")) {
            int eq = word.indexOf('=');
            // Words with no '=' or a leading '=' are skipped; the value runs to the end of the
            // word, so it can itself contain '='.
            if (eq > 0) options.merge(word.substring(0, eq), word.substring(eq + 1), (a, b) -> a + "," + b);
        }
        return options;
    }

    /**
     * Converts recursively through value(), keeping the key order that json.keys() returns.
     */
    static Map<String, Object> map(JSONObject json) throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, value(json.get(key)));
        }
        return map;
    }

    private static Object value(Object value) throws Exception {
        if (value instanceof JSONObject) return map((JSONObject) value);
        if (value instanceof JSONArray) {
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(value(((JSONArray) value).get(i)));
            return list;
        }
        // JSONObject.NULL becomes Java null, while strings, numbers and booleans pass through
        // unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
