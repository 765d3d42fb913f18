/*
 * Forwards each lifecycle step, activity result and configuration change to one wrapper obtained
 * when the activity is created, every time after the Activity superclass has done its own
 * handling, so the wrapper only hears of a state the framework has already entered.
 */
package com.talravel.android.start;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.AndroidActivityWrapper.ActivityState;

/**
 * The AIR runtime's activity: like the runtime's own, it reports each result it receives and each
 * step of its lifecycle to the AndroidActivityWrapper, which hands them to the extensions.
 */
public class AirActivity extends Activity
{
    /**
     * Taken once per activity instance from the static accessor; every override below reports to
     * this same object.
     */
    private final AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();

    @Override
    protected void onStart()
    {
        super.onStart();
        // Super runs first here as in every override, so the wrapper never sees STARTED before the
        // framework's own start is done.
        wrapper.onActivityStateChanged(ActivityState.STARTED);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        wrapper.onActivityStateChanged(ActivityState.RESTARTED);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        wrapper.onActivityStateChanged(ActivityState.RESUMED);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        wrapper.onActivityStateChanged(ActivityState.PAUSED);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        wrapper.onActivityStateChanged(ActivityState.STOPPED);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        wrapper.onActivityStateChanged(ActivityState.DESTROYED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // All three values go on unchanged, including a null intent when the result carried none.
        wrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        wrapper.onConfigurationChanged(configuration);
    }
}
