/*
 * Native function that reports support as true unconditionally; if the object cannot be created on
 * the current thread, the exception is swallowed and null is returned.
 */
package com.elsarix.extension.battery.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class BatteryIsSupportedFunction implements FREFunction 
{
    @Override
    public FREObject call(FREContext context, FREObject[] args) 
    {
        FREObject result = null;
        try {
            result = FREObject.newObject(true);
        } catch (FREWrongThreadException e) {
        }
        return result;
    }
}
