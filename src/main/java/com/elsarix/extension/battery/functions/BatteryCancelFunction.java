/*
 * Native function that unregisters the battery receiver, stopping further battery events, and
 * returns the version string.
 */
package com.elsarix.extension.battery.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.battery.BatteryContext;

public class BatteryCancelFunction implements FREFunction 
{
    @Override
    public FREObject call(FREContext context, FREObject[] args) 
    {
        BatteryContext ctx = (BatteryContext) context;
        // Runs outside the try, so it completes even if building the result fails later; with no
        // receiver registered it does nothing.
        ctx.unregisterReceiver();
        // Stays null if the object cannot be created on the current thread.
        FREObject result = null;
        try {
            result = FREObject.newObject(BatteryContext.VERSION);
        } catch (FREWrongThreadException e) {
        }
        return result;
    }
}
