package com.talravel.android.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the program under Robolectric, which plays Android, while {@link Host} plays the
 * outer host of hosted code. Usage: Launcher SCRIPT, one call a line (see README).
 */
public class Launcher
{
    public static void main(String[] args)
    {
        if (args.length != 1)
        {
            System.err.println("usage: Launcher SCRIPT");
            System.exit(2);
        }
        System.setProperty(Host.SCRIPT_PROPERTY, args[0]);
        Result result = new JUnitCore().run(Request.method(Host.class, "run"));
        for (Failure failure : result.getFailures())
        {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
