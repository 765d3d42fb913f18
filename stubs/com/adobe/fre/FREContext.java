/*
 * Stand-in for the Adobe AIR runtime's FREContext. The host that plays the runtime sets FREContext.host:
 * it hands every context its activity and takes each status event that a context dispatches.
 */
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public abstract class FREContext
{
    /** What the AIR runtime does for a context: owns the activity and receives the status events. */
    public interface Host
    {
        Activity getActivity();

        void onStatusEvent(FREContext context, String code, String level);
    }

    public static Host host;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity()
    {
        return host == null ? null : host.getActivity();
    }

    /** Queues the event on the main thread, as the runtime hands events to ActionScript after the call returns. */
    public void dispatchStatusEventAsync(final String code, final String level)
    {
        final Host target = host;
        if (target == null) return;
        new Handler(Looper.getMainLooper()).post(() -> target.onStatusEvent(this, code, level));
    }
}
