/*
 * Reports an ANR of the current process. Given an ActivityManager, it looks for an error-state
 * entry marked not responding with this process's uid. It then encodes the main thread's stack as
 * a JSON array of strings and sends an ANR event carrying the system's short message. The last
 * stack sent is kept so the same stall is not reported twice.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Looper;

import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;

public abstract class StallReporter
{
    public static final int processUid;
    /**
     * Holds the JSON text of the last stack that was reported; it starts empty.
     */
    public static String lastErrorStack;
    public static final ScheduledExecutorService scheduler;
    public static final StallCallback lock;

    static
    {
        processUid = android.os.Process.myUid();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        lastErrorStack = "";
        lock = new StallCallback(0);
    }

    final public static void reportMainThreadStall(ActivityManager activityManager)
    {
        // Once CrashGuard has recorded a failure for this class, the method does nothing.
        if(!CrashGuard.failedClasses.contains(StallReporter.class))
        {
            try
            {
                Iterable error = activityManager.getProcessesInErrorState();
                // The platform returns null when no process is in an error state.
                if(error != null)
                {
                    Iterator iterator = error.iterator();
                    while(iterator.hasNext())
                    {
                        ActivityManager.ProcessErrorStateInfo info = (ActivityManager.ProcessErrorStateInfo)iterator.next();
                        // Condition 2 is ProcessErrorStateInfo.NOT_RESPONDING; the uid check skips
                        // entries of other apps.
                        if(info.condition == 2 && info.uid == processUid)
                        {
                            Thread mainThread = Looper.getMainLooper().getThread();
                            mainThread.getClass();
                            StackTraceElement[] stack = mainThread.getStackTrace();
                            JSONArray array = new JSONArray();
                            stack.getClass();

                            for(StackTraceElement trace : stack)
                            {
                                array.put(trace.toString());
                            }
                            String string1 = array.toString();
                            // Nothing is sent when the stack equals the previous report or
                            // InstrumentUtils.isStalled rejects the thread, so repeated calls
                            // during one stall produce a single event.
                            if(!StringUtils.areEqual(string1, StallReporter.lastErrorStack) && InstrumentUtils.isStalled(mainThread))
                            {
                                StallReporter.lastErrorStack = string1;
                                Callbacks.anrEvent(info.shortMsg, string1).send();
                            }
                        }
                    }
                }
            }
            catch(Throwable th)
            {
                // Any failure is passed to CrashGuard instead of reaching the caller.
                CrashGuard.report(StallReporter.class, th);
            }
        }
    }
}
