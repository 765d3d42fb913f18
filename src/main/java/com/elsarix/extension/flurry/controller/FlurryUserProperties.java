/*
 * Forwards user-property edits to FlurryAgent.UserProperties, logging each call first. Each method
 * calls the UserProperties method of the same name, except setValue, which calls set. The class
 * holds no state, so any instance behaves the same.
 */
package com.elsarix.extension.flurry.controller;

import com.elsarix.extension.flurry.utils.Logger;
import com.flurry.android.FlurryAgent;

public class FlurryUserProperties
{

	public static final String TAG = FlurryUserProperties.class.getSimpleName();
	
	
	
	public FlurryUserProperties()
	{
		
	}
	
	
	
	/**
	 * 
	 * @param field
	 * @param value
	 */
	public void	setValue( String field, String value )
	{
		Logger.d(TAG, "setValue( %s, %s )", field, value );
		FlurryAgent.UserProperties.set( field, value );
	}
	
	
	
	public void addValue( String field, String value )
	{
		Logger.d(TAG, "addValue( %s, %s )", field, value );
		FlurryAgent.UserProperties.add( field, value );
	}
	
	
	
	public void removeValue( String field, String value )
	{
		Logger.d(TAG, "removeValue( %s, %s )", field, value );
		FlurryAgent.UserProperties.remove( field, value );
	}
	
	
	
	public void remove( String field )
	{
		Logger.d(TAG, "remove( %s )", field );
		// Uses the one-argument remove overload, unlike removeValue, which also passes a value.
		FlurryAgent.UserProperties.remove( field );
	}
	
	
	
	public void flag( String field )
	{
		Logger.d(TAG, "flag( %s )", field );
		FlurryAgent.UserProperties.flag( field );
	}
	
	
	
}
