package com.elsarix.extension.firebase.dynamiclinks.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.dynamiclinks.DynamicLinksContext;
import com.elsarix.extension.firebase.dynamiclinks.util.DynamicLinksFREUtils;
import com.google.firebase.dynamiclinks.DynamicLink;

/**
 * Builds the long dynamic link from the JSON parameters in args[0] and returns it as a string.
 * Returns null when ctx.v is false.
 */
public class CreateDynamicLinkFunction implements FREFunction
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
				DynamicLink link = ctx.controller().createDynamicLink( DynamicLinksFREUtils.linkParamsFromFREObject( args[0] ) );
				result = FREObject.newObject( link.getUri().toString() );
			}
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}
}
