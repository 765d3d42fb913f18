package com.elsarix.extension.firebase.dynamiclinks.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.dynamiclinks.DynamicLinksContext;

/**
 * Checks the intent that opened the app for a dynamic link, which arrives as a
 * "dynamiclink:received" event. From then on each resume checks again. Returns false
 * when ctx.v is false.
 */
public class CheckForDynamicLinksFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			DynamicLinksContext ctx = (DynamicLinksContext) context;
			if (ctx.v)
			{
				ctx.controller().checkForDynamicLinks();
			}
			result = FREObject.newObject( ctx.v );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}
}
