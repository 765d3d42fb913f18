/*
 * Plain holder for initialise options; every field defaults to off or zero.
 */
package com.elsarix.extension.flurry.controller;

public class FlurryAnalyticsConfig
{

	public boolean	logEnabled				= false;
	
	
	public boolean	crashReportingEnabled	= false;
	
	
	public int		sessionContinueSeconds	= 0;
	
	
	
}
