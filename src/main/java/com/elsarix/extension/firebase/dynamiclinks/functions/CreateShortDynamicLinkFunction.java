package com.elsarix.extension.firebase.dynamiclinks.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.dynamiclinks.DynamicLinksContext;
import com.elsarix.extension.firebase.dynamiclinks.util.DynamicLinksFREUtils;

/**
 * Starts building a short link from the JSON parameters in args[0]. Returns whether it started;
 * the link arrives as a "shortdynamiclink:created" or "shortdynamiclink:error" event.
 */
public class CreateShortDynamicLinkFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			DynamicLinksContext ctx = (DynamicLinksContext) context;
			boolean started = false;
			if (ctx.v)
			{
				started = ctx.controller().createShortDynamicLink( DynamicLinksFREUtils.linkParamsFromFREObject( args[0] ) );
			}
			result = FREObject.newObject( started );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}
}
