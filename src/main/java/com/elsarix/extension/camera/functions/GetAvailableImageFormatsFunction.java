/*
 * Native function that returns a one-element String vector holding "jpeg", the only image format
 * offered here. No controller or context state is consulted. An exception goes to Errors and null
 * is returned.
 */
package com.elsarix.extension.camera.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.utils.Errors;

public class GetAvailableImageFormatsFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREArray result = null;
        try
        {
            FREObject format = FREObject.newObject( "jpeg" );
            result = FREArray.newArray( "String", 1, false );
            result.setObjectAt( 0, format );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return result;
    }

}
