/*
 * Drives the share plugin that the app's main activity registers, entirely through its method
 * channel under Robolectric. Each test encodes a share call with the standard codec and dispatches
 * it as if it came from Dart. It then inspects the chooser activity the plugin starts for a
 * result. The answer helper plays the system sheet: it fires the chooser's result IntentSender
 * with the picked component, then delivers the activity result. After that the reply that share
 * captured is checked. Replies come asynchronously, so share returns a one-element array that its
 * callback fills in later.
 */
package dev.fluttercommunity.plus.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Looper;

import com.talravel.android.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** share_plus as the app's engine registers it: Dart's share call, the sheet that Android starts, and its result. */
@RunWith(RobolectricTestRunner.class)
public class SharePlusPluginTest
{
    private MainActivity activity;
    private DartExecutor dart;

    @Before
    public void setUp()
    {
        // setup() takes the activity through create, start and resume, so its Flutter engine and
        // plugins exist before the executor is taken from it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    /** Sends the call; the returned array holds the decoded reply once it comes (an error as its code and message). */
    private Object[] share(Object arguments)
    {
        // The "pending" marker lets a test tell a reply not yet sent from one that carries null;
        // the text test relies on it while the sheet is still open.
        Object[] reply = {"pending"};
        dart.dispatchMessageFromDart("dev.fluttercommunity.plus/share", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("share", arguments)), r -> {
            try
            {
                // decodeEnvelope returns the success value, or throws FlutterException for an
                // error envelope.
                reply[0] = StandardMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) r);
            }
            catch (FlutterException e)
            {
                // Errors are flattened into "code: message", the form the failure test matches.
                // For example, code "Share failed" with message "<path>: The source file doesn't
                // exist." becomes one string.
                reply[0] = e.code + ": " + e.getMessage();
            }
        });
        // Runs the tasks posted to the main looper, so the plugin handles the message, and any
        // reply it gives at once, before share returns.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    private Intent sheet()
    {
        // Peeks rather than pops, so answer can still take the same started intent afterwards.
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        return started.intent;
    }

    /** The sheet answers: the pick (if any) through the chooser's IntentSender, then the screen's result. */
    private void answer(String picked) throws Exception
    {
        // Pops the chooser intent; receiveResult needs this exact intent to route the result back
        // to the plugin's request.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (picked != null)
        {
            // Android 15 hands the chooser's IntentSender on under EXTRA_CHOOSER_RESULT_INTENT_SENDER
            IntentSender sender = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER, IntentSender.class);
            // Reports the pick the way the sheet does, as EXTRA_CHOSEN_COMPONENT.
            // unflattenFromString expands a leading dot in the class, so "pkg/.Compose" becomes
            // class "pkg.Compose", as the text test expects.
            sender.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName.unflattenFromString(picked)), null, null);
            // The IntentSender delivery is posted, so the looper is idled to handle the pick
            // before the screen's result comes in.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // RESULT_OK goes with a pick and RESULT_CANCELED without one; this result is what
        // completes the pending reply.
        shadowOf(activity).receiveResult(chooser, picked != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    @Test
    public void textShareAnswersWithTheAppPicked() throws Exception
    {
        Object[] reply = share(Map.of("text", "See you at 8", "subject", "Dinner"));
        assertEquals("pending", reply[0]);
        Intent shared = sheet().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        assertEquals("See you at 8", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Dinner", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        answer("com.example.mail/.Compose");
        // The reply is the flattened picked component, with the class written out in full.
        assertEquals("com.example.mail/com.example.mail.Compose", reply[0]);
    }

    @Test
    public void filesAreCopiedToTheShareCacheAndServedWithTheirCommonType() throws Exception
    {
        File a = new File(activity.getFilesDir(), "a.png");
        File b = new File(activity.getFilesDir(), "b.jpg");
        Files.write(a.toPath(), new byte[] {1, 2, 3});
        Files.write(b.toPath(), new byte[] {4});
        Object[] reply = share(Map.of("paths", List.of(a.getPath(), b.getPath()), "mimeTypes", List.of("image/png", "image/jpeg")));
        Intent shared = sheet().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.getAction());
        assertEquals("image/*", shared.getType());
        ArrayList<Uri> streams = shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
        // The stream is a content URI for the plugin's copy in a share_plus folder under the app's
        // share_provider authority, not the original file path.
        assertEquals("content://com.talravel.android.flutter.share_provider/share_plus/a.png", streams.get(0).toString());
        File copy = new File(activity.getCacheDir(), "share_plus/a.png");
        // The copy in the cache keeps the source's three bytes.
        assertEquals(3, copy.length());
        answer(null);
        // A cancelled sheet answers with an empty string rather than null.
        assertEquals("", reply[0]);
    }

    @Test
    public void failuresAndSupersededSharesAreAnswered() throws Exception
    {
        // A bare string instead of a map is rejected with error code "error".
        assertTrue(((String) share("text")[0]).startsWith("error: Map arguments expected"));
        String missing = new File(activity.getFilesDir(), "gone.pdf").getPath();
        // A path to a file that was never written fails at once: the code is "Share failed" and
        // the message starts with the path.
        assertEquals("Share failed: " + missing + ": The source file doesn't exist.", share(Map.of("paths", List.of(missing)))[0]);
        Object[] first = share(Map.of("text", "one"));
        Object[] second = share(Map.of("text", "two"));
        // A second share while the first sheet is open answers the first with the unavailable
        // result and keeps the second waiting.
        assertEquals("dev.fluttercommunity.plus/share/unavailable", first[0]);
        assertEquals("pending", second[0]);
    }
}
