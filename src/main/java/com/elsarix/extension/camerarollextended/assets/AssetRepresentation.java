/*
 * String constants naming the form an asset is loaded in; Asset.representation defaults to
 * FULL_RESOLUTION.
 */
package com.elsarix.extension.camerarollextended.assets;

public class AssetRepresentation 
{
	// -------- REPRESENTATIONS
	
	public static final String FULL_RESOLUTION      = "full:resolution";   		// FULL resolution asset
	public static final String THUMBNAIL            = "thumbnail";
	public static final String ASPECT_RATIO_THUMBNAIL       = "thumbnail:aspect:ratio";
}
