/*
 * Holder set once in the constructor, pairing an Asset and the AssetRequest it was loaded for with
 * the resulting Bitmap.
 */
package com.elsarix.extension.camerarollextended.assets;

import android.graphics.Bitmap;

public class AssetRequestResult 
{

	
	public AssetRequestResult( Asset asset, AssetRequest request, Bitmap image )
	{
	    this.asset      = asset;
	    this.request    = request;
	    this.image      = image;
	}

	

	public Asset        asset;    
    public AssetRequest request;    
    public Bitmap       image;

	
}
