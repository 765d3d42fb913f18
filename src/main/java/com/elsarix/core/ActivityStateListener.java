package com.elsarix.core;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;

/**
 * Base of the controllers that follow the runtime's activity. A context adds its controller to the
 * AndroidActivityWrapper (as result and state change listener) and removes it on dispose; each
 * lifecycle state then reaches the matching on...() method, and each activity result reaches
 * onActivityResult. Subclasses override only what they need.
 */
public abstract class ActivityStateListener
		implements ActivityResultCallback, StateChangeCallback
{
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
	}


	public void onStart()		{}

	public void onRestart()		{}

	public void onResume()		{}

	public void onPause()		{}

	public void onStop()		{}

	public void onDestroy()		{}


	@Override
	public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state )
	{
		switch (state)
		{
			case STARTED:		onStart();		break;
			case RESTARTED:		onRestart();	break;
			case RESUMED:		onResume();		break;
			case PAUSED:		onPause();		break;
			case STOPPED:		onStop();		break;
			case DESTROYED:		onDestroy();	break;
		}
	}


	@Override
	public void onConfigurationChanged( Configuration configuration )
	{
	}
}
