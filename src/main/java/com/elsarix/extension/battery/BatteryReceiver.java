/*
 * Broadcast receiver for battery-change intents that turns each one into a "level|status" string
 * and sends it as a battery info status event through the extension's shared context.
 * processBatteryIntent is also called directly to format a single intent on demand.
 */
package com.elsarix.extension.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.adobe.fre.FREContext;
import com.elsarix.extension.battery.events.BatteryEvent;
import com.elsarix.extension.battery.util.FREUtils;

public class BatteryReceiver extends BroadcastReceiver 
{
	
	/**
	 * The context argument is not stored; events go out through BatteryExtension.context instead.
	 */
	public BatteryReceiver(FREContext fre) 
	{
	}
	
	
	private static String TAG = "BatteryReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{	
		FREUtils.log(TAG, "onReceive");	
		if ( Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
	    {      
			// Events are dropped while the extension has no context.
			if ( BatteryExtension.context != null )
			{
				BatteryExtension.context.dispatchStatusEventAsync( BatteryEvent.BATTERY_INFO, processBatteryIntent(intent) );
			}
	    }
	}
	
	
	
	
	/**
	 * On any exception, such as a null intent, it prints the stack trace and returns "0|0".
	 */
	public static String processBatteryIntent(Intent intent)
	{
		String result;
		try 
		{
			// Missing level or scale extras read as -1.
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// Example: level 50 and scale 100 give 0.5; this fraction is only logged, while the
			// raw level is what goes into the event.
			float batteryPct = level / (float)scale;
			
			// Resulting codes: 2 charging, 1 discharging or not charging, 3 full, and 0 for an
			// unknown or missing status.
			int status = 0;
			int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
	        // map the Android battery status onto the extension's status codes
	        switch (batteryStatus) 
	        {
	            case BatteryManager.BATTERY_STATUS_CHARGING:
	            	status = 2;
	            	break;
	            case BatteryManager.BATTERY_STATUS_DISCHARGING:
	            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
	            	status = 1;
	            	break;
	            case BatteryManager.BATTERY_STATUS_FULL:
	            	status = 3;
	            	break;
            	default:
            		status = 0;
            		break;
	        }
	        
	        FREUtils.log( TAG, "Battery status: %d level: %f ", status, batteryPct);
	        // Example: status 2 and level 50 give "50.000000|2", with the level first.
	        result = BatteryEvent.formatForEvent(status, level );
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			result = "0|0";
		}
		return result;
	}
}
