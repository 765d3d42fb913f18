/*
 * Checks that AnalyticsTokenSetter writes an event's token plus a type of "android" into a
 * JsonObjectBuilder, for a register event at index 0 and a delete event at index 1. It also checks
 * that invoke returns null for a null builder and throws ClassCastException when the index does
 * not match the event's class.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.json.JSONObject;
import org.junit.Test;

import app.events.DeletePushToken;
import app.events.RegisterDeviceToken;
import kotlinx.serialization.json.JsonObjectBuilder;

public class AnalyticsTokenSetterTest
{
    private static final RegisterDeviceToken REGISTER = new RegisterDeviceToken(1L, "ada", "fcm-1", "android", 1L, new JSONObject());

    @Test
    public void writesTheTokenAndType()
    {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        new AnalyticsTokenSetter(REGISTER, 0).invoke(builder);
        assertEquals("{\"token\":\"fcm-1\",\"type\":\"android\"}", builder.build().toString());
        JsonObjectBuilder deleted = new JsonObjectBuilder();
        // DeletePushToken carries no type argument, yet the expected JSON still has type
        // "android".
        new AnalyticsTokenSetter(new DeletePushToken(2L, "ada", "fcm-2"), 1).invoke(deleted);
        assertEquals("{\"token\":\"fcm-2\",\"type\":\"android\"}", deleted.build().toString());
    }

    @Test
    public void aNullTargetIsReturnedAndAMismatchedEventThrows()
    {
        assertNull(new AnalyticsTokenSetter(REGISTER, 0).invoke(null));
        // Index 1 with a register event fails on a cast instead of writing anything.
        assertThrows(ClassCastException.class, () -> new AnalyticsTokenSetter(REGISTER, 1).invoke(new JsonObjectBuilder()));
    }
}
