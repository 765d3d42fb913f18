package com.elsarix.extension.battery;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point that the AIR runtime creates for the battery extension. The context it creates is kept
 * statically so that the battery receiver can dispatch events to it.
 */
public class BatteryExtension implements FREExtension 
{
	public static BatteryContext context = null;
	
	@Override
	public void initialize() 
	{
	}
	
	@Override
	public FREContext createContext(String contextType) 
	{
		context = new BatteryContext();
		return context;
	}
	
	@Override
	public void dispose() 
	{
		context = null;
	}
}
