/*
 * Native function that ignores its arguments and hands the value of Flurry.VERSION back to the
 * runtime wrapped in an FREObject.
 */
package com.elsarix.extension.flurry.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.flurry.Flurry;
import com.elsarix.extension.flurry.utils.Errors;

public class VersionFunction implements FREFunction
{

    /*
     * (non-Javadoc)
     * 
     * @see com.adobe.fre.FREFunction#call(com.adobe.fre.FREContext,
     * com.adobe.fre.FREObject[])
     */
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject retValue = null;
        try
        {
            retValue = FREObject.newObject(Flurry.VERSION);
        }
        catch ( FREWrongThreadException e )
        {
        	// A FREWrongThreadException while building the FREObject is passed to
        	// Errors.handleException, and retValue stays null for the caller.
        	Errors.handleException(context, e);
        }
        
        return retValue;
    }
    
}
