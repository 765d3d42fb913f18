/*
 * Extension context that maps the battery native functions and holds at most one battery-change
 * receiver. registerReceiver creates the receiver and registers it on the application context only
 * when none exists, unregisterReceiver removes it and clears the field, and dispose calls
 * unregisterReceiver so that disposing the context also unregisters the receiver.
 */
package com.elsarix.extension.battery;

import android.content.Intent;
import android.content.IntentFilter;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.battery.functions.BatteryCancelFunction;
import com.elsarix.extension.battery.functions.BatteryGetBatteryInfoFunction;
import com.elsarix.extension.battery.functions.BatteryImplementationFunction;
import com.elsarix.extension.battery.functions.BatteryIsSupportedFunction;
import com.elsarix.extension.battery.functions.BatteryVersionFunction;
import com.elsarix.extension.battery.functions.VDKFunction;

import java.util.HashMap;
import java.util.Map;

public class BatteryContext extends FREContext 
{
	
	/**
	 * Goes through the null-checked helper, so disposing after cancel does nothing extra.
	 */
	@Override
	public void dispose() 
	{
		unregisterReceiver();
	}
	
	
	
	@Override
	public Map<String, FREFunction> getFunctions() 
	{
        // Keys are the names the caller uses to invoke each function; "cancel" stops battery
        // updates by removing the receiver.
        Map<String, FREFunction> map = new HashMap<String, FREFunction>();
        
        map.put( "isSupported",         new BatteryIsSupportedFunction() );
        map.put( "version",             new BatteryVersionFunction() );
        map.put( "implementation",      new BatteryImplementationFunction() );
        
        map.put( "vV2",                 new VDKFunction() );
        
        map.put( "getBatteryInfo",      new BatteryGetBatteryInfoFunction() );
        map.put( "cancel",              new BatteryCancelFunction() );
        
        return map;
	}

    
        
    public static String IMPLEMENTATION = "Android";
    public static String VERSION = "2.0";
    public boolean v = true;

    
    /**
     * Null means no receiver is registered; BatteryGetBatteryInfoFunction checks this to choose
     * between registering and reading the current battery state directly.
     */
    public BatteryReceiver batteryReceiver = null;
    public void registerReceiver()
    {
		// The null check keeps repeated calls from registering a second receiver.
		if (batteryReceiver == null)
		{
			batteryReceiver = new BatteryReceiver(this);
			// Registered on the application context, which is the same context unregisterReceiver
			// uses to remove it.
			getActivity().getApplicationContext().registerReceiver( 
				batteryReceiver,
				new IntentFilter( Intent.ACTION_BATTERY_CHANGED )
			);
		}
    }
    
    
    public void unregisterReceiver()
    {
		if (batteryReceiver != null)
		{
			getActivity().getApplicationContext().unregisterReceiver(batteryReceiver);
			// Cleared so that a later registerReceiver call creates and registers a fresh
			// receiver.
			batteryReceiver = null;
		}
    }
}
