/*
 * Walks a three-screen carousel through each choice of its permission dialog, against a local API
 * server; the middle screen asks for background location. start registers the app with a workspace
 * locale, queues the carousel and logs a user in. atPermissionScreen opens the carousel and clicks
 * to the second screen, then denies the permission and makes Android ask for a rationale, so the
 * next click shows the dialog. A separate test checks how locale tags are parsed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.activities.IntercomCarouselActivity;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.api.IntercomApiHost;
import io.intercom.api.IntercomApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Locale;

/** A carousel's permission screen and its dialog (CarouselDialogClickListener), against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class IntercomCarouselTest
{
    private static final String LOCATION = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
    private final Application application = RuntimeEnvironment.getApplication();
    private final IntercomApiServer server = new IntercomApiServer();

    @After
    public void stop()
    {
        server.stop();
    }

    private void start() throws Exception
    {
        server.addApp("abc123", "key-1", null);
        // Locale tag "zh-hans", expected to resolve to simplified Chinese on the carousel screen.
        server.apps.get("abc123").locale = "zh-hans";
        server.carousels.put("intro", new JSONArray().put(new JSONObject().put("title", "Welcome"))
                .put(new JSONObject().put("title", "Near you").put("permission", LOCATION)).put(new JSONObject().put("title", "All set")));
        // The SDK is pointed at the server before initialise, so the login and carousel calls
        // reach it.
        IntercomApiHost.pointAt(server);
        Intercom.initialize(application, "key-1", "abc123");
        Intercom.client().loginIdentifiedUser(Registration.create().withUserId("u7"), null);
    }

    /** The carousel shown on its permission screen, Android wanting the permission explained. */
    private ActivityController<IntercomCarouselActivity> atPermissionScreen()
    {
        ActivityController<IntercomCarouselActivity> controller = Robolectric.buildActivity(IntercomCarouselActivity.class,
                new Intent(application, IntercomCarouselActivity.class).putExtra(IntercomCarouselActivity.EXTRA_CAROUSEL_ID, "intro")).setup();
        // The first click moves to the permission screen. The second click, made after the denial
        // and the rationale flag, brings up the dialog.
        controller.get().button.performClick();
        shadowOf(application).denyPermissions(LOCATION);
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, true);
        controller.get().button.performClick();
        return controller;
    }

    private static void click(IntercomCarouselActivity carousel, int button)
    {
        // Clicks the given dialog button, then runs pending main-looper work so its effect lands
        // before the asserts.
        carousel.dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void localeTags()
    {
        // Each tag is parsed in turn: a language alone, a language with a region, a script subtag
        // that gives traditional Chinese, and "fo-form", which gives language fo with region FO.
        assertEquals(List.of(new Locale("fr"), new Locale("pt", "BR"), Locale.TRADITIONAL_CHINESE, new Locale("fo", "FO")),
                List.of(LocaleContextWrapper.parseLocale("fr"), LocaleContextWrapper.parseLocale("pt-BR"),
                        LocaleContextWrapper.parseLocale("zh-hant"), LocaleContextWrapper.parseLocale("fo-form")));
    }

    @Test
    public void theDialogAsksAgainOrOpensTheSettingsOrMovesOn() throws Exception
    {
        start();
        ActivityController<IntercomCarouselActivity> controller = atPermissionScreen();
        IntercomCarouselActivity carousel = controller.get();
        assertEquals("Near you", carousel.title.getText().toString());
        // the workspace's messenger language, as the API named it at login
        assertEquals(Locale.SIMPLIFIED_CHINESE, carousel.getResources().getConfiguration().getLocales().get(0));
        // allow: Android is asked again, and the granted permission moves the carousel on
        click(carousel, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(carousel).getLastRequestedPermission();
        // The permission is requested again with request code 12306.
        assertEquals(List.of(LOCATION, "12306"), List.of(request.requestedPermissions[0], String.valueOf(request.requestCode)));
        // -1 is the platform's denied result, and the carousel stays on screen 1, the permission
        // screen.
        carousel.onRequestPermissionsResult(12306, request.requestedPermissions, new int[] {-1});
        assertEquals(1, carousel.screen);
        // settings: the app's details screen; coming back with the permission moves on
        carousel.button.performClick();
        click(carousel, DialogInterface.BUTTON_NEUTRAL);
        Intent settings = shadowOf(carousel).getNextStartedActivity();
        assertEquals(List.of("android.settings.APPLICATION_DETAILS_SETTINGS", "package:" + application.getPackageName()),
                List.of(settings.getAction(), settings.getData().toString()));
        assertTrue(carousel.z);
        shadowOf(application).grantPermissions(LOCATION);
        // Pausing and resuming with the permission now granted moves the carousel to screen 2.
        controller.pause().resume();
        assertEquals(2, carousel.screen);
        // not now: on to the next screen without the permission; the last screen completes the carousel
        carousel = atPermissionScreen().get();
        click(carousel, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, carousel.screen);
        // Screen 2 is the last of three, so this click completes the carousel and finishes the
        // activity.
        carousel.button.performClick();
        assertTrue(carousel.isFinishing());
        // Only one completion is recorded, under the app and user key with the carousel id,
        // although two carousel activities were opened.
        assertEquals(List.of("abc123/user_id:u7 intro"), server.completedCarousels);
    }
}
