/*
 * Robolectric tests that call the battery extension's functions by name, as an ActionScript host
 * would, and check the status events those calls cause. setUp installs a host that returns a
 * Robolectric activity and records each event, then initialises the extension and creates its
 * context. Battery state arrives as sticky ACTION_BATTERY_CHANGED broadcasts. Both helpers idle
 * the main looper afterwards, so receivers and posted work have run before the event list is read.
 */
package com.elsarix.extension.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryExtensionTest
{
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private BatteryContext context;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREContext.host = new FREContext.Host()
        {
            @Override public Activity getActivity() { return activity; }
            // Each status event is stored as code, a space, then level, so an empty level leaves a
            // trailing space.
            @Override public void onStatusEvent(FREContext c, String code, String level) { events.add(code + " " + level); }
        };
        BatteryExtension extension = new BatteryExtension();
        extension.initialize();
        context = (BatteryContext) extension.createContext("");
    }

    private FREObject call(String name, FREObject... args)
    {
        FREObject result = context.getFunctions().get(name).call(context, args);
        // Idling the main looper runs whatever the call posted, so the events it triggers are
        // already in the list when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private void battery(int level, int status)
    {
        // A sticky broadcast stays available after it is sent, so a receiver registered later gets
        // this state at once. With scale 100 the reported level equals the level given: 57 becomes
        // 57.000000.
        activity.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getBatteryInfoSendsTheStickyStateThenFollowsChangesUntilCancel() throws Exception
    {
        battery(57, BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(call("getBatteryInfo").getAsBool());
        // This broadcast reaches the receiver that the first call left registered, and adds an
        // event of its own; the second call then reports the same state again, hence 60.000000|3
        // twice.
        battery(60, BatteryManager.BATTERY_STATUS_FULL);
        call("getBatteryInfo");
        assertEquals("2.0", call("cancel").getAsString());
        // This broadcast is sent after cancel and is absent from the three-entry expected list, so
        // cancel stopped the updates.
        battery(61, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(List.of("battery:info 57.000000|2", "battery:info 60.000000|3", "battery:info 60.000000|3"), events);
    }

    @Test
    public void statusCodesMapOntoTheExtensionsCodes()
    {
        int[][] cases = {
                {BatteryManager.BATTERY_STATUS_CHARGING, 2}, {BatteryManager.BATTERY_STATUS_DISCHARGING, 1},
                {BatteryManager.BATTERY_STATUS_NOT_CHARGING, 1}, {BatteryManager.BATTERY_STATUS_FULL, 3},
                {BatteryManager.BATTERY_STATUS_UNKNOWN, 0}};
        for (int[] c : cases)
        {
            Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 5).putExtra(BatteryManager.EXTRA_STATUS, c[0]);
            // No EXTRA_SCALE is set here, yet level 5 still comes out as 5.000000. The result is
            // six decimals, a bar, then the mapped status code.
            assertEquals("5.000000|" + c[1], BatteryReceiver.processBatteryIntent(intent));
        }
        assertEquals("0|0", BatteryReceiver.processBatteryIntent(null));
    }

    @Test
    public void infoFunctionsAndTheKeyCheck() throws Exception
    {
        assertTrue(call("isSupported").getAsBool());
        assertEquals("2.0", call("version").getAsString());
        assertEquals("Android", call("implementation").getAsString());
        assertTrue(context.v);
        assertFalse(call("vV2", FREObject.newObject("any-key")).getAsBool());
        assertFalse(context.v);
    }
}
