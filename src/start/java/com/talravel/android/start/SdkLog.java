package com.talravel.android.start;

import android.content.Context;

import com.uxcam.internals.LogLevel;
import com.uxcam.screenaction.log.LogMessage;
import com.uxcam.screenaction.log.Verbose;

import org.json.JSONTokener;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import app.session2.FileLogWriter;

/**
 * Plays the code around the session recording SDK's logging. Lines after {@code sdklog}:
 * <ul>
 *   <li>{@code configure VERBOSE DEBUG}: Verbose's two flags;</li>
 *   <li>{@code LEVEL TAG TEXT}: Verbose.LEVEL (e, w, i, d, debugE ... debugV) with a message that builds TEXT,
 *   under the LogTag named TAG; prints what reached the Android log, as {@code log: PRIORITY TAG: TEXT};</li>
 *   <li>{@code debuglog LEVEL TEXT}: appends TEXT at that level to the debug log file through the SDK's
 *   FileLogWriter, then prints the file.</li>
 * </ul>
 */
class SdkLog
{
    private static final String PRIORITIES = "??VDIWEA";

    private final PrintStream out;
    private final File debugLog;
    private final FileLogWriter writer;
    private int written;

    SdkLog(Context context, PrintStream out)
    {
        this.out = out;
        this.debugLog = new File(context.getFilesDir(), "UXCamDebugLog.log");
        this.writer = new FileLogWriter(debugLog, null);
    }

    void call(String line) throws Exception
    {
        JSONTokener tokens = new JSONTokener(line);
        String verb = String.valueOf(tokens.nextValue());
        if (verb.equals("configure"))
        {
            Verbose.configure((Boolean) tokens.nextValue(), (Boolean) tokens.nextValue());
        }
        else if (verb.equals("debuglog"))
        {
            LogLevel level = LogLevel.valueOf(String.valueOf(tokens.nextValue()));
            writer.write(String.valueOf(tokens.nextValue()), level);
            written++;
            // The writer appends in the background.
            for (int i = 0; i < 500 && Files.readAllLines(debugLog.toPath()).size() < written; i++) Thread.sleep(10);
            for (String saved : Files.readAllLines(debugLog.toPath())) out.println("file: " + saved);
        }
        else
        {
            Verbose.LogTag tag = Verbose.LogTag.valueOf(String.valueOf(tokens.nextValue()));
            String text = String.valueOf(tokens.nextValue());
            int before = ShadowLog.getLogs().size();
            Verbose.class.getMethod(verb, LogMessage.class, Verbose.LogTag.class).invoke(null, (LogMessage) () -> text, tag);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            if (logs.size() == before) out.println("log: (nothing)");
            for (ShadowLog.LogItem item : logs.subList(before, logs.size()))
            {
                out.println("log: " + PRIORITIES.charAt(item.type) + " " + item.tag + ": " + item.msg);
            }
        }
    }
}
