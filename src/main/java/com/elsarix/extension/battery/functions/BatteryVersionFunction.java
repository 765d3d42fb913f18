/*
 * Native function that returns BatteryContext.VERSION, which is "2.0" unless that static field is
 * reassigned; a wrong-thread exception is swallowed and the caller gets null.
 */
package com.elsarix.extension.battery.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.battery.BatteryContext;

public class BatteryVersionFunction implements FREFunction 
{
    @Override
    public FREObject call(FREContext context, FREObject[] args) 
    {
        FREObject result = null;
        try {
            result = FREObject.newObject(BatteryContext.VERSION);
        } catch (FREWrongThreadException e) {
        }
        return result;
    }
}
