package com.elsarix.extension.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.utils.Errors;

/**
 * The developer key check ("vV2"). A key is accepted only when it can be verified for this
 * application. This build holds nothing to verify a key against, so every key is refused and the
 * context's flag v is cleared.
 */
public class VDKFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			CameraContext ctx = (CameraContext) context;
			ctx.v = false;
			result = FREObject.newObject( ctx.v );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}
}
