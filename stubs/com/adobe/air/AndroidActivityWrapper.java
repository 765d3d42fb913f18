/*
 * Stand-in for the Adobe AIR runtime's AndroidActivityWrapper: the runtime's hold on its activity. The
 * activity that plays the runtime's (the host's) reports its results and lifecycle changes here, and the
 * wrapper hands each one to the listeners that extensions have added.
 */
package com.adobe.air;

import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper
{
    public enum ActivityState
    {
        STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
    }

    private static AndroidActivityWrapper wrapper;

    private final List<ActivityResultCallback> resultListeners = new CopyOnWriteArrayList<>();
    private final List<StateChangeCallback> stateListeners = new CopyOnWriteArrayList<>();

    public static synchronized AndroidActivityWrapper GetAndroidActivityWrapper()
    {
        if (wrapper == null) wrapper = new AndroidActivityWrapper();
        return wrapper;
    }

    public void addActivityResultListener(ActivityResultCallback listener)
    {
        if (!resultListeners.contains(listener)) resultListeners.add(listener);
    }

    public void removeActivityResultListener(ActivityResultCallback listener)
    {
        resultListeners.remove(listener);
    }

    public void addActivityStateChangeListner(StateChangeCallback listener)
    {
        if (!stateListeners.contains(listener)) stateListeners.add(listener);
    }

    public void removeActivityStateChangeListner(StateChangeCallback listener)
    {
        stateListeners.remove(listener);
    }

    /** Called by the host's activity with each result it receives. */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (ActivityResultCallback listener : resultListeners) listener.onActivityResult(requestCode, resultCode, data);
    }

    /** Called by the host's activity at each step of its lifecycle. */
    public void onActivityStateChanged(ActivityState state)
    {
        for (StateChangeCallback listener : stateListeners) listener.onActivityStateChanged(state);
    }

    /** Called by the host's activity when its configuration changes. */
    public void onConfigurationChanged(Configuration configuration)
    {
        for (StateChangeCallback listener : stateListeners) listener.onConfigurationChanged(configuration);
    }
}
