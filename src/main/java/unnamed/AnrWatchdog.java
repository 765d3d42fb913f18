/*
 * Detects main-thread stalls from a background ticker thread. run calls checkForAnr once at start
 * and again after each pollIntervalMs sleep. Each check posts a MainThreadProbe to the main
 * looper, samples the main thread's stack if that probe is still waiting on a later tick, and,
 * once the probe has run, hands the stack and the measured wait to reporter when the wait exceeded
 * timeoutMs. The last tick time and the pending probe are shared state guarded by lock. Probes are
 * posted only while the detector reports a positive foreground time, and a probe is dropped when
 * ticks come too far apart or that time changes.
 */
package unnamed;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnrWatchdog extends Thread
{
    /**
     * Guards lastTickMillis and pendingTask, which every tick reads and replaces.
     */
    public final Object lock = new Object();
    public final Handler handler;
    public final int pollIntervalMs;
    public final int timeoutMs;
    public final long thresholdMs;
    public final SdkLogMessage detector;
    /**
     * Volatile so that a change made from another thread is seen by the ticker loop and by
     * checkForAnr.
     */
    public volatile boolean running = true;
    public AnrReporter reporter = new TinkAeadSerializer(24);
    /**
     * Negative until the first tick, which then counts as an interval of zero.
     */
    public long lastTickMillis = -1L;
    /**
     * Probe currently posted to the main thread, or null when none is outstanding.
     */
    public MainThreadProbe pendingTask;

    public AnrWatchdog(int pollIntervalMs, int timeoutMs, SdkLogMessage detector)
    {
        super();
        Handler handler = new Handler(Looper.getMainLooper());
        if(pollIntervalMs <= 0 || timeoutMs <= 0)
        {
            // Zero or negative values end construction here, so both intervals are at least 1
            // afterwards.
            SdkLogMessage.throwIllegalArgument("ANR intervals must be positive");
            throw null;
        }
        else
        {
            // Caps the poll interval at a quarter of the timeout so that several ticks fall inside
            // one timeout; e.g. poll 2000 and timeout 5000 give min(2000, 1250) = 1250, and a
            // timeout of 3 gives 1.
            this.pollIntervalMs = Math.min(pollIntervalMs, Math.max(1, timeoutMs / 4));
            this.timeoutMs = timeoutMs;
            // Tick gaps larger than half the timeout (2500 ms for 5000) discard the pending probe.
            this.thresholdMs = Math.max(1L, (long) timeoutMs / 2);
            this.detector = detector;
            this.handler = handler;
        }
    }

    public final void checkForAnr()
    {
        try
        {
            synchronized(this.lock)
            {
                if(!this.running || this.isInterrupted())
                {
                    return;
                }

                long now = SystemClock.uptimeMillis();
                // The gap between ticks shows whether this thread itself was held up; if it was, a
                // late probe could be due to the ticker rather than the main thread.
                long interval = this.lastTickMillis < 0L ? 0L : now - this.lastTickMillis;
                this.lastTickMillis = now;
                long foregroundTime = detector.getForegroundTime();

                MainThreadProbe pendingTask;
                keepPending:
                {
                    // The probe is kept only when ticks are on time, the foreground time is
                    // positive and the probe was created for that same foreground time. Otherwise
                    // it is removed from the main queue so it can never be reported.
                    if(interval <= this.thresholdMs && foregroundTime > 0L)
                    {
                        pendingTask = this.pendingTask;
                        if(pendingTask == null || pendingTask.foregroundTime == foregroundTime)
                        {
                            break keepPending;
                        }
                    }

                    // the ticker fell behind or the foreground session changed: drop the old probe
                    pendingTask = this.pendingTask;
                    if(pendingTask != null)
                    {
                        handler.removeCallbacks(pendingTask);
                        this.pendingTask = null;
                        pendingTask = null;
                    }
                }

                if(foregroundTime > 0L)
                {
                    if(pendingTask != null)
                    {
                        if(pendingTask.executed)
                        {
                            this.pendingTask = null;
                            // This is the wait between posting and running on the main thread;
                            // e.g. posted at 1000 and run at 7000 gives 6000, which exceeds a 5000
                            // ms timeout.
                            long delay = pendingTask.ranAtMillis - pendingTask.postedAtMillis;

                            // A report also needs a stack captured on an earlier tick, and is
                            // skipped while a debugger is attached or awaited, because breakpoints
                            // stall the main thread too.
                            if(delay > (long) this.timeoutMs && pendingTask.stackSnapshot != null && !Debug.isDebuggerConnected() && !Debug.waitingForDebugger())
                            {
                                this.reporter.onEvent(pendingTask.stackSnapshot, delay);
                            }
                        }
                        else if(pendingTask.stackSnapshot == null)
                        {
                            // The probe has missed at least one tick while still queued, so the
                            // main thread's stack is sampled now; with a 1000 ms poll this happens
                            // about a second after posting.
                            Thread mainThread = Looper.getMainLooper().getThread();
                            // getClass fails fast with a NullPointerException if the value is
                            // null.
                            mainThread.getClass();

                            String name = mainThread.getName();
                            name.getClass();
                            Thread.State state = mainThread.getState();
                            state.getClass();

                            StackTraceElement[] stack = mainThread.getStackTrace();
                            stack.getClass();

                            ArrayList list = StackTraceConverter.toLines(stack);
                            JSONArray rootArray = new JSONArray();
                            JSONObject threadInfo = new JSONObject();
                            threadInfo.put("title", name);
                            threadInfo.put("state", state);

                            JSONArray backtrace = new JSONArray();
                            for(String line : (ArrayList<String>) list)
                            {
                                backtrace.put(line);
                            }
                            threadInfo.put("backtrace", backtrace);
                            rootArray.put(threadInfo);

                            // The first stack line is paired with the JSON array; an empty stack
                            // gives "" instead of null.
                            String mainMethod = (String) CollectionContains.firstOrNull(list);
                            if(mainMethod == null)
                            {
                                mainMethod = "";
                            }

                            Pair pair = new Pair((Object) rootArray, (Object) mainMethod);
                            pendingTask.stackSnapshot = pair;
                        }
                    }

                    // A new probe is posted in the same tick that cleared a completed one, so
                    // measuring goes on without a gap.
                    if(this.running && this.pendingTask == null)
                    {
                        MainThreadProbe probe = new MainThreadProbe(this, foregroundTime, SystemClock.uptimeMillis());
                        this.pendingTask = probe;
                        // post returns false when the main looper is exiting; the probe is then
                        // forgotten so that a later tick can try again.
                        if(!handler.post(probe))
                        {
                            this.pendingTask = null;
                        }
                    }
                }
            }
        }
        catch(Throwable thrown)
        {
            // JSONObject.put declares the checked JSONException; sneakyThrow lets any throwable
            // pass through unchanged without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void run()
    {
        this.setName("|ANR-Ticker|");
        this.checkForAnr();
        while(!this.isInterrupted() && this.running)
        {
            try
            {
                // An interrupt during the sleep ends the thread without another check.
                Thread.sleep(pollIntervalMs);
            }
            catch(InterruptedException ex)
            {
                return;
            }

            this.checkForAnr();
        }
    }

    // rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
