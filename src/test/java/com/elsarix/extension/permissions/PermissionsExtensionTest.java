/*
 * Tests the permissions extension under Robolectric with an AirActivity host, faking the user's
 * answers through Robolectric's application and package manager shadows. A request starts
 * AuthorisationActivity; answer plays that screen by feeding back whatever grant state the shadows
 * hold, and the extension then sends per-permission and overall authorisation events as JSON.
 * Statuses read not_determined, should_explain, denied, authorised or unknown, and the tests show
 * that refusals are remembered across contexts. The same host also gets the results of the
 * directory picker and the settings screen the extension opens.
 */
package com.elsarix.extension.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.core.auth.AuthorisationActivity;
import com.talravel.android.start.AirActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionsExtensionTest
{
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private PermissionsContext context;

    @Before
    public void setUp()
    {
        // AirActivity is the host; the activities the extension starts are read back from its
        // shadow.
        activity = Robolectric.buildActivity(AirActivity.class).setup().get();
        FREContext.host = new FREContext.Host()
        {
            @Override public Activity getActivity() { return activity; }
            @Override public void onStatusEvent(FREContext c, String code, String level) { events.add(code + " " + level); }
        };
        context = newContext();
    }

    @After
    public void tearDown()
    {
        context.dispose();
    }

    /**
     * Builds a new extension and context each time, so a second one can show what outlives
     * dispose.
     */
    private static PermissionsContext newContext()
    {
        Permissions extension = new Permissions();
        extension.initialize();
        return (PermissionsContext) extension.createContext("");
    }

    private FREObject call(String name, Object... args) throws Exception
    {
        FREObject[] fre = new FREObject[args.length];
        for (int i = 0; i < args.length; i++)
        {
            // A String[] becomes an FREArray of strings and anything else is cast to String, so a
            // lone String[] must be cast to Object to stay a single argument.
            if (args[i] instanceof String[])
            {
                String[] names = (String[]) args[i];
                FREArray array = FREArray.newArray(names.length);
                for (int n = 0; n < names.length; n++) array.setObjectAt(n, FREObject.newObject(names[n]));
                fre[i] = array;
            }
            else fre[i] = FREObject.newObject((String) args[i]);
        }
        FREObject result = context.getFunctions().get(name).call(context, fre);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** The user answers the permission screen the extension started; the system asks to explain those in explain. */
    private void answer(String[] grant, String[] deny, String... explain)
    {
        // The grant state is set before the screen asks, so the results it reads back are the
        // user's answer.
        shadowOf(activity.getApplication()).grantPermissions(grant);
        shadowOf(activity.getApplication()).denyPermissions(deny);
        for (String p : new String[] {CAMERA, AUDIO})
        {
            // Rationale flags are set only for CAMERA and AUDIO: true for those listed in explain
            // and false for the other.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(p, List.of(explain).contains(p));
        }
        // The request must have started AuthorisationActivity, and the screen is then built with
        // that same intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorisationActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(AuthorisationActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Each result is the permission's current self-permission state, as the system would
        // report it after the dialog.
        for (int i = 0; i < results.length; i++) results[i] = screen.checkSelfPermission(request.requestedPermissions[i]);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // The screen finishes once it has its answer, and idling then delivers the events it
        // caused.
        assertTrue(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String event(String code, String status, String permission)
    {
        // The keys must appear in the order status, authType, permission, because events are
        // compared as whole strings.
        return code + " {\"status\":\"" + status + "\",\"authType\":\"com.elsarix.Permissions\",\"permission\":\"" + permission + "\"}";
    }

    @Test
    public void aRequestAnsweredByThePermissionShadowSendsAuthorisationChanged() throws Exception
    {
        assertTrue(call("setPermissions", (Object) new String[] {CAMERA}).getAsBool());
        // Before any request, a permission that is neither granted nor refused reads
        // not_determined.
        assertEquals("not_determined", call("authorisationStatus").getAsString());
        assertTrue(call("requestAuthorisation").getAsBool());
        answer(new String[] {CAMERA}, new String[0]);
        // Per-permission events come first, then one overall event whose permission is all.
        assertEquals(List.of(event("authorisation:permission:changed", "authorised", CAMERA),
                event("authorisation:changed", "authorised", "all")), events);
        assertTrue(call("hasAuthorisation").getAsBool());
    }

    @Test
    public void requestCountsPersistAndDecideBetweenShouldExplainAndDenied() throws Exception
    {
        call("setPermissions", (Object) new String[] {CAMERA, AUDIO});
        call("requestAuthorisation");
        // CAMERA is granted and AUDIO refused with the system asking to explain it, so the overall
        // status is should_explain.
        answer(new String[] {CAMERA}, new String[] {AUDIO}, AUDIO);
        assertEquals("should_explain", call("authorisationStatus").getAsString());

        // a second refusal, after which the system stops asking to explain
        call("requestAuthorisationForPermission", AUDIO);
        // Refused again with no rationale flag, AUDIO now reads denied.
        answer(new String[0], new String[] {AUDIO});
        assertEquals("denied", call("authorisationStatusForPermission", AUDIO).getAsString());

        // the counts outlive the context
        context.dispose();
        context = newContext();
        call("setPermissions", (Object) new String[] {CAMERA, AUDIO});
        // With no new request, the new context still reports denied, and CAMERA is still granted.
        assertEquals("denied", call("authorisationStatus").getAsString());
        assertTrue(call("hasAuthorisationForPermission", CAMERA).getAsBool());

        // a grant resets the count: revoked later, the permission is undecided again
        shadowOf(activity.getApplication()).grantPermissions(AUDIO);
        // With AUDIO granted through the shadow, both permissions are held and the overall status
        // is authorised.
        assertEquals("authorised", call("authorisationStatus").getAsString());
        shadowOf(activity.getApplication()).denyPermissions(AUDIO);
        // Revoked again, AUDIO reads not_determined rather than denied, since the grant reset its
        // count.
        assertEquals("not_determined", call("authorisationStatusForPermission", AUDIO).getAsString());
        // Status queries and direct shadow changes sent no events; only the answered requests did,
        // in this order.
        assertEquals(List.of(event("authorisation:permission:changed", "authorised", CAMERA),
                event("authorisation:permission:changed", "should_explain", AUDIO),
                event("authorisation:changed", "should_explain", "all"),
                event("authorisation:permission:changed", "denied", AUDIO),
                event("authorisation:changed", "denied", "all")), events);
    }

    @Test
    public void theScreensItOpensReportTheirResults() throws Exception
    {
        // An empty path opens the picker with no starting location, and the data URI of the OK
        // result is reported.
        assertTrue(call("openDirectory", "").getAsBool());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://docs/tree/1")));
        assertTrue(call("openDirectory", "/sdcard/Download").getAsBool());
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A path is passed as a file URI under INITIAL_URI, and cancelling reports an empty uri.
        assertEquals(Uri.parse("file:///sdcard/Download"), picker.getParcelableExtra("android.provider.extra.INITIAL_URI"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        // Closing the settings screen sends manage_settings_closed with an empty object, even on
        // RESULT_CANCELED.
        assertTrue(call("showManageSettingsScreen").getAsBool());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("permissions:open:document {\"uri\":\"content:\\/\\/docs\\/tree\\/1\"}",
                "permissions:open:document {\"uri\":\"\"}", "manage_settings_closed {}"), events);
    }

    @Test
    public void withoutPermissionsOrAfterTheKeyCheckNothingIsAsked() throws Exception
    {
        // With no permissions set, the status is unknown and a request returns false.
        assertEquals("unknown", call("authorisationStatus").getAsString());
        assertFalse(call("requestAuthorisation").getAsBool());
        assertTrue(context.v);
        // Once vV2 returns false, setPermissions is refused, the status is an empty string and no
        // activity is started.
        assertFalse(call("vV2", "any-key").getAsBool());
        assertFalse(context.v);
        assertFalse(call("setPermissions", (Object) new String[] {CAMERA}).getAsBool());
        assertEquals("", call("authorisationStatus").getAsString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
