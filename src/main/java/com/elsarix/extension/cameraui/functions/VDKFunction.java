package com.elsarix.extension.cameraui.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.cameraui.CameraUIContext;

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
		CameraUIContext ctx = (CameraUIContext) context;
		ctx.v = false;
		FREObject result = null;
		try {
			result = FREObject.newObject( ctx.v );
		} catch (FREWrongThreadException e) {
		}
		return result;
	}
}
