package com.elsarix.extension.permissions.state;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values about the permissions that must outlive the app's process (each permission's last status
 * and how many times it has been requested), kept in the app's shared preferences.
 */
public class PersistentState
{
	private static final String PREFERENCES = "com.elsarix.permissions.state";

	public static PersistentState getState( Context context )
	{
		return new PersistentState( context );
	}


	public static String keyForStatus( String permission )
	{
		return "status_" + permission;
	}


	public static String keyForAuthCount( String permission )
	{
		return "auth_count_" + permission;
	}


	private final SharedPreferences _preferences;

	private PersistentState( Context context )
	{
		_preferences = context.getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE );
	}


	public void putString( String key, String value )
	{
		_preferences.edit().putString( key, value ).apply();
	}


	/**
	 * 0 for a key never stored.
	 */
	public int getInt( String key )
	{
		return _preferences.getInt( key, 0 );
	}

	public void putInt( String key, int value )
	{
		_preferences.edit().putInt( key, value ).apply();
	}
}
