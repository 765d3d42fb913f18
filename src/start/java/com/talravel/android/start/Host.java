/*
 * Runs the script named by the launcher.script system property as one Robolectric test. An
 * AirActivity is built and shown, the line handlers are made once, then each script line is
 * trimmed, echoed and sent by its prefix to one handler, with any other line going to the AIR
 * runtime. The main looper is idled after every line, so the work a line posts runs before the
 * next line. At the end the AIR runtime is disposed and the looper idled once more.
 */
package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Runs a script inside Robolectric's Android. A line is one of:
 * <ul>
 *   <li>{@code @device key=value ...}: sets the device's state first, as the device would ({@link Device});</li>
 *   <li>{@code EXTENSION_CLASS FUNCTION [ARG ...]}: a call to an AIR native extension ({@link AirRuntime});</li>
 *   <li>blank, or {@code #} comment.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Camera2Hal.class, LegacyCameraHal.class})
public class Host
{
    // The script file's path, read once at the start of run.
    static final String SCRIPT_PROPERTY = "launcher.script";

    @Test
    public void run() throws Exception
    {
        PrintStream out = System.out;
        // setup() takes the activity through create, start and resume, so every handler starts
        // with a shown screen.
        Activity activity = Robolectric.buildActivity(AirActivity.class).setup().get();
        Device device = new Device(activity.getApplication());
        AirRuntime air = new AirRuntime(activity, out);
        // background tasks run as they are started, so that each line's events follow it
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SdkLog sdkLog = new SdkLog(activity, out);
        FlutterDart flutter = new FlutterDart(out);
        // Set before any line runs, so intercomhome lines find the activity.
        IntercomHomeScreens.app = activity;
        // The whole file is read as UTF-8 before the first line runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty(SCRIPT_PROPERTY)), StandardCharsets.UTF_8))
        {
            line = line.trim();
            // Blank and # lines are skipped without being echoed.
            if (line.isEmpty() || line.startsWith("#")) continue;
            // The echo comes before the line's own output, so each line's prints follow its "> "
            // line.
            out.println("> " + line);
            // Each prefix ends in a space and its substring length equals the prefix length, e.g.
            // "sdklog " is 7 characters; "uxcapture lock on" does not match "uxcam " because its
            // sixth character is 't'.
            if (line.startsWith("@")) device.set(line.substring(1));
            else if (line.startsWith("sdklog ")) sdkLog.call(line.substring(7));
            else if (line.startsWith("flutter ") || line.startsWith("channel ")) flutter.call(line);
            else if (line.startsWith("survey ")) Surveys.call(activity, out, line.substring(7));
            else if (line.startsWith("brimelio ")) Brimelio.call(out, line.substring(9));
            else if (line.startsWith("intercom ")) IntercomStart.call(activity, out, line.substring(9));
            else if (line.startsWith("customerio ")) CustomerIoStart.call(activity, out, line.substring(11));
            else if (line.startsWith("auth0 ")) Auth0Start.call(out, line.substring(6));
            else if (line.startsWith("billing ")) BillingStart.call(out, line.substring(8));
            else if (line.startsWith("uxcapture ")) Capture.call(activity, out, line.substring(10));
            else if (line.startsWith("intercomui ")) IntercomScreens.call(out, line.substring(11));
            else if (line.startsWith("intercomhome ")) IntercomHomeScreens.call(out, line.substring(13));
            else if (line.startsWith("mapbox ")) MapboxStart.call(out, line.substring(7));
            else if (line.startsWith("inbox ")) InboxStart.call(out, line.substring(6));
            else if (line.startsWith("uxupload ")) UploadStart.call(activity, out, line.substring(9));
            else if (line.startsWith("uxcam ")) UxcamStart.call(activity, out, line.substring(6));
            else if (line.startsWith("uxevents ")) UxEventsStart.call(activity, out, line.substring(9));
            else if (line.startsWith("videofile ")) VideoFile.call(activity, out, line.substring(10));
            else air.call(line);
            // Runs what the line posted to the main thread before the next line is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        air.dispose();
        // Runs the main-thread work that dispose posted before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
