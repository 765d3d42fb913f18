/*
 * Exercises the dynamic links extension under Robolectric by calling its registered functions with
 * JSON strings and recording each status event as its code, a space and its level.
 * createDynamicLink answers at once with a long link whose query parameters come from the JSON.
 * createShortDynamicLink answers true and later sends a created or an error event. After
 * checkForDynamicLinks, activity state changes reported through AndroidActivityWrapper make the
 * extension report a dynamic link found in the activity's intent. Once vV2 returns false, both
 * link builders refuse.
 */
package com.elsarix.extension.firebase.dynamiclinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicLinksExtensionTest
{
    /**
     * One complete parameter set; the first test checks how each nested object maps to query
     * parameters of the long link.
     */
    private static final String PARAMS = "{\"url\": \"https://example.com/offer?id=7\", \"domain\": \"example.page.link\","
            + " \"androidParameters\": {\"packageName\": \"com.example.app\", \"minimumVersion\": 12, \"fallbackUrl\": \"https://example.com/get\"},"
            + " \"iosParameters\": {\"bundleId\": \"com.example.ios\", \"appStoreId\": \"123\"},"
            + " \"googleAnalyticsParameters\": {\"source\": \"mail\", \"campaign\": \"spring\"},"
            + " \"socialMetaTagParameters\": {\"title\": \"An offer\"}}";

    /**
     * Each event is stored as code + " " + level, so an event with an empty level ends in a space.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private DynamicLinksContext context;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREContext.host = new FREContext.Host()
        {
            @Override public Activity getActivity() { return activity; }
            @Override public void onStatusEvent(FREContext c, String code, String level) { events.add(code + " " + level); }
        };
        DynamicLinksExtension extension = new DynamicLinksExtension();
        extension.initialize();
        context = (DynamicLinksContext) extension.createContext("");
    }

    @After
    public void tearDown()
    {
        context.dispose();
    }

    /**
     * Every argument is a string, and the main looper is idled so that asynchronous answers are
     * recorded before the call returns.
     */
    private FREObject call(String name, String... args) throws Exception
    {
        FREObject[] fre = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) fre[i] = FREObject.newObject(args[i]);
        FREObject result = context.getFunctions().get(name).call(context, fre);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void createDynamicLinkBuildsTheLongLinkFromItsParameters() throws Exception
    {
        // The long link is built on the given domain, with the target url as link and the Android,
        // iOS, analytics and social fields as apn, amv, afl, ibi, isi, utm_source and st.
        Uri link = Uri.parse(call("createDynamicLink", PARAMS).getAsString());
        assertEquals("example.page.link", link.getAuthority());
        assertEquals("https://example.com/offer?id=7", link.getQueryParameter("link"));
        assertEquals("com.example.app", link.getQueryParameter("apn"));
        assertEquals("12", link.getQueryParameter("amv"));
        assertEquals("https://example.com/get", link.getQueryParameter("afl"));
        assertEquals("com.example.ios", link.getQueryParameter("ibi"));
        assertEquals("123", link.getQueryParameter("isi"));
        assertEquals("mail", link.getQueryParameter("utm_source"));
        assertEquals("An offer", link.getQueryParameter("st"));
    }

    @Test
    public void badSubParametersAreSkippedAndTheRestIsKept() throws Exception
    {
        // an Android minimumVersion must be a number, an iOS one a string
        Uri link = Uri.parse(call("createDynamicLink", "{\"url\": \"https://example.com/a\", \"domain\": \"example.page.link\","
                + " \"androidParameters\": {\"minimumVersion\": \"12\", \"fallbackUrl\": \"https://example.com/get\"},"
                + " \"iosParameters\": {\"bundleId\": \"com.example.ios\", \"minimumVersion\": 3}}").getAsString());
        assertNull(link.getQueryParameter("amv"));
        assertEquals("https://example.com/get", link.getQueryParameter("afl"));
        // With no packageName given, apn falls back to the activity's own package name.
        assertEquals(activity.getPackageName(), link.getQueryParameter("apn"));
        assertNull(link.getQueryParameter("imv"));
        // The numeric iOS minimumVersion is dropped as imv, while bundleId from the same object
        // stays.
        assertEquals("com.example.ios", link.getQueryParameter("ibi"));
    }

    @Test
    public void createShortDynamicLinkSendsTheShortLinkOrAnError() throws Exception
    {
        assertTrue(call("createShortDynamicLink", PARAMS).getAsBool());
        assertTrue(events.get(0).startsWith("shortdynamiclink:created "));
        JSONObject created = new JSONObject(events.get(0).substring("shortdynamiclink:created ".length()));
        // The short link is on the requested domain, and the preview link is the short link with
        // ?d=1 appended.
        assertTrue(created.getString("shortLink").startsWith("https://example.page.link/"));
        assertEquals(created.getString("shortLink") + "?d=1", created.getString("previewLink"));

        // Without a domain the request still starts and returns true, but it ends in an error
        // event whose level is empty.
        assertTrue(call("createShortDynamicLink", "{\"url\": \"https://example.com/a\"}").getAsBool());
        assertEquals("shortdynamiclink:error ", events.get(1));

        // a request still pending when the context is disposed
        context.getFunctions().get("createShortDynamicLink").call(context, new FREObject[] { FREObject.newObject(PARAMS) });
        context.dispose();
        shadowOf(Looper.getMainLooper()).idle();
        // The count is still two: a request whose answer comes after dispose sends nothing.
        assertEquals(2, events.size());
    }

    @Test
    public void theLinkThatOpensTheAppIsSentOnCheckAndOnEachResume() throws Exception
    {
        call("createShortDynamicLink", PARAMS);
        // Makes a real short link and removes its created event, so the later checks start from an
        // empty list.
        String shortLink = new JSONObject(events.remove(0).substring("shortdynamiclink:created ".length())).getString("shortLink");

        // The activity's intent holds no link yet, so checking sends nothing.
        assertTrue(call("checkForDynamicLinks").getAsBool());
        assertTrue(events.isEmpty());

        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(shortLink)));
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityStateChanged(AndroidActivityWrapper.ActivityState.RESUMED);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the app with the short link as intent data and resuming sends the original url
        // with an empty invitationId; org.json writes each / as \/.
        assertEquals(List.of("dynamiclink:received {\"link\":\"https:\\/\\/example.com\\/offer?id=7\",\"invitationId\":\"\"}"), events);

        // a link that is no dynamic link sends nothing
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/plain")));
        // After a STARTED change with a plain URL in the intent, the count stays at 1.
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityStateChanged(AndroidActivityWrapper.ActivityState.STARTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
    }

    @Test
    public void aLaunchByALinkSendsItOnce() throws Exception
    {
        call("checkForDynamicLinks");
        // A long-form link whose link parameter is the encoded target URL.
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.page.link/?link=https%3A%2F%2Fexample.com%2Fnews")));
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityStateChanged(AndroidActivityWrapper.ActivityState.STARTED);
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityStateChanged(AndroidActivityWrapper.ActivityState.RESUMED);
        shadowOf(Looper.getMainLooper()).idle();
        // STARTED and then RESUMED with the same intent yield a single received event, not one for
        // each state change.
        assertEquals(1, events.size());
    }

    @Test
    public void theKeyCheckTurnsTheLinksOff() throws Exception
    {
        // Once vV2 returns false, createDynamicLink answers null and createShortDynamicLink false,
        // and neither sends an event.
        assertFalse(call("vV2", "any-key").getAsBool());
        assertNull(call("createDynamicLink", PARAMS));
        assertFalse(call("createShortDynamicLink", PARAMS).getAsBool());
        assertTrue(events.isEmpty());
    }
}
