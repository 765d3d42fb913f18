/*
 * Native function that requests battery information and returns true whenever the result object
 * can be created. The first call registers the receiver, whose sticky battery broadcast then
 * produces the event; later calls read the current battery intent and dispatch the event at once.
 */
package com.elsarix.extension.battery.functions;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.battery.BatteryContext;
import com.elsarix.extension.battery.BatteryExtension;
import com.elsarix.extension.battery.BatteryReceiver;
import com.elsarix.extension.battery.events.BatteryEvent;

public class BatteryGetBatteryInfoFunction implements FREFunction 
{
    @Override
    public FREObject call(FREContext context, FREObject[] args) 
    {
        Log.i("BatteryGetBatteryInfoFunction","call");
        BatteryContext ctx = (BatteryContext) context;
        FREObject result = null;
        if ( ctx.batteryReceiver == null )
        {
            ctx.registerReceiver();
        }
        else
        {
            // Registering a null receiver returns the last sticky battery intent without
            // subscribing to anything.
            Intent intent = ctx.getActivity().getApplicationContext().registerReceiver( null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED) );
            // Dispatched through BatteryExtension.context rather than the calling context.
            BatteryExtension.context.dispatchStatusEventAsync( BatteryEvent.BATTERY_INFO, BatteryReceiver.processBatteryIntent(intent) );
        }
        try {
            result = FREObject.newObject(true);
        } catch (FREWrongThreadException e) {
        }
        return result;
    }
}
