/*
 * Checks the Verbose logger against Robolectric's captured Android log. configure takes two flags:
 * plain levels print only when the first is on, and debug-prefixed levels need both. Messages come
 * from lambdas, which only run when a line is printed, and a lambda that throws is swallowed. Each
 * test starts with the captured log cleared and both flags off.
 */
package com.uxcam.screenaction.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import app.log.ErrorLogMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerboseTest
{
    @Before
    public void setUp()
    {
        ShadowLog.clear();
        Verbose.configure(false, false);
    }

    /** Each printed line as "priority tag: text". */
    private static List<String> logged()
    {
        List<String> lines = new ArrayList<>();
        // Priority is Android's integer constant, so the expected strings build it from Log.ERROR
        // and the other levels.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) lines.add(item.type + " " + item.tag + ": " + item.msg);
        return lines;
    }

    @Test
    public void messageIsPrintedAtChosenLevelAndTag()
    {
        Verbose.configure(true, false);
        Verbose.e(new ErrorLogMessage(1, new IllegalStateException("no socket")), Verbose.LogTag.SESSION);
        // The ErrorLogMessage's text ends with its exception's message, and the SESSION tag adds
        // "Session" to the printed line.
        assertEquals(List.of(Log.ERROR + " UXCam: Session: Failed to begin coordinator session: no socket"), logged());
    }

    @Test
    public void levelsMapToAndroidPrioritiesAndDefaultTag()
    {
        Verbose.configure(true, true);
        Verbose.e(() -> "e");
        Verbose.w(() -> "w");
        Verbose.i(() -> "i");
        Verbose.d(() -> "d");
        Verbose.debugV(() -> "v");
        // With no LogTag given, nothing stands between "UXCam:" and the text.
        assertEquals(List.of(Log.ERROR + " UXCam:: e", Log.WARN + " UXCam:: w", Log.INFO + " UXCam:: i",
                Log.DEBUG + " UXCam:: d", Log.VERBOSE + " UXCam:: v"), logged());
    }

    @Test
    public void flagsGateThePlainAndDebugLevels()
    {
        Verbose.i(() -> "off");
        Verbose.debugI(() -> "off");
        Verbose.configure(false, true);
        // Turning on only the debug flag prints nothing at either level.
        Verbose.i(() -> "debug only");
        Verbose.debugI(() -> "debug only");
        assertTrue(logged().isEmpty());

        Verbose.configure(true, false);
        Verbose.i(() -> "plain");
        // Debug levels stay silent while only the plain flag is on.
        Verbose.debugI(() -> "needs both");
        Verbose.configure(true, true);
        Verbose.debugW(() -> "both");
        assertEquals(List.of(Log.INFO + " UXCam:: plain", Log.WARN + " UXCam:: both"), logged());
    }

    @Test
    public void failingMessageIsCaughtAndNotPrinted()
    {
        Verbose.configure(true, true);
        // Both throwing suppliers are caught inside Verbose, so the test neither fails nor prints
        // anything.
        Verbose.w(() -> { throw new IllegalStateException("bad"); });
        Verbose.debugE(() -> { throw new IllegalStateException("bad"); });
        assertTrue(logged().isEmpty());
    }
}
