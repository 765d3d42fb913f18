/*
 * Checks that FileLogWriter appends each message as its own line, creating the parent folder if it
 * is missing, and keeps the lines in order though it writes in the background. A level filter
 * drops the levels it rejects. readLines waits for the background writes by polling the file.
 */
package app.session2;

import static org.junit.Assert.assertEquals;

import com.uxcam.internals.LogLevel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class FileLogWriterTest
{
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /** The file's text once it holds the expected number of lines (writes run in the background). */
    private static String readLines(File file, int count) throws Exception
    {
        // Polls at most 500 times 10 ms apart, about five seconds, then returns whatever the file
        // holds for the assertion to report.
        for (int i = 0; i < 500 && Files.readAllLines(file.toPath()).size() < count; i++) Thread.sleep(10);
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void linesAreAppendedInOrder() throws Exception
    {
        File file = new File(folder.getRoot(), "logs/UXCamDebugLog.log");
        // With a null filter, every level is written.
        FileLogWriter writer = new FileLogWriter(file, null);
        for (int i = 0; i < 20; i++) writer.write("line " + i, LogLevel.DEBUG);
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < 20; i++) expected.append("line ").append(i).append('\n');
        assertEquals(expected.toString(), readLines(file, 20));
    }

    @Test
    public void levelsTheLoggerRejectsAreDropped() throws Exception
    {
        File file = new File(folder.getRoot(), "UXCamDebugLog.log");
        // The filter keeps levels whose priority is at most WARNING's; ERROR passes, so ERROR's
        // priority is the lower number.
        FileLogWriter writer = new FileLogWriter(file, level -> level.priority <= LogLevel.WARNING.priority);
        writer.write("debug", LogLevel.DEBUG);
        writer.write("error", LogLevel.ERROR);
        writer.write("info", LogLevel.INFO);
        writer.write("warning", LogLevel.WARNING);
        // Only the two accepted lines arrive, in the order they were written.
        assertEquals("error\nwarning\n", readLines(file, 2));
    }
}
