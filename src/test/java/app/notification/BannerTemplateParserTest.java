/*
 * Checks how BannerTemplateParser turns a banner's JSON into a TemplateRenderResult. The header
 * becomes the sub text, the title becomes the title and the status message becomes the body. The
 * branding's colour, or else the passed default, becomes the accent, and an endTime still ahead
 * becomes a countdown. A blank title gives no result.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import liveNotification.LiveNotificationBranding;

@RunWith(RobolectricTestRunner.class)
public class BannerTemplateParserTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aBannerCountsDownToItsEndTime() throws Exception
    {
        // endTime is in Unix seconds, 90 s ahead, so it is still in the future when parse reads
        // the clock; the result holds it in milliseconds, end * 1000.
        long end = System.currentTimeMillis() / 1000 + 90;
        TemplateRenderResult result = BannerTemplateParser.INSTANCE.parse(app, new JSONObject()
                .put("header", "Flight TP123").put("title", "Boarding in").put("statusMessage", "Gate B12").put("endTime", end),
                new LiveNotificationBranding("Talravel", 0xFF2E7D32, null, null), 0xFF000000);
        assertEquals("Boarding in", result.getTitle());
        assertEquals("Gate B12", result.getBody());
        assertEquals("Flight TP123", result.getSubText());
        assertEquals(Integer.valueOf(0xFF2E7D32), result.getAccentColor());
        assertEquals(Long.valueOf(end * 1000), result.getCountdownUntil());
    }

    @Test
    public void missingFieldsAPastEndAndABlankTitle() throws Exception
    {
        // With no branding, the last argument (7) becomes the accent. An endTime 5 s in the past
        // gives no countdown, a missing header gives a null sub text, and a missing statusMessage
        // gives an empty body.
        TemplateRenderResult result = BannerTemplateParser.INSTANCE.parse(app, new JSONObject()
                .put("title", "Landed").put("endTime", System.currentTimeMillis() / 1000 - 5), null, 7);
        assertNull(result.getSubText());
        assertEquals("", result.getBody());
        assertNull(result.getCountdownUntil());
        assertEquals(Integer.valueOf(7), result.getAccentColor());
        // A title of only a space counts as blank, so parse returns null even though a header is
        // present.
        assertNull(BannerTemplateParser.INSTANCE.parse(app, new JSONObject().put("header", "Bus 7").put("title", " "), null, null));
    }
}
