package com.elsarix.extension.camerarollextended.assets;

import android.content.Context;
import android.graphics.Bitmap;

import com.elsarix.extension.camerarollextended.utils.Logger;

import java.util.ArrayList;

/**
 * Holds finished bitmaps until collected. Lookup uses the uri plus AssetRequest.equals.
 */
public class AssetRequestStore 
{
	public static final String TAG = AssetRequestStore.class.getSimpleName();
	
    
    public AssetRequestStore( Context context ) 
    {
        this._context = context;
        this.results = new ArrayList<AssetRequestResult>();
    }
    
    public void dispose()
    {
        this._context = null;
    }
    
    
    /**
     * Store the image 
     * 
     * @param asset         The asset from which the bitmap has been loaded
     * @param request       The request that will have been serviced
     * @param image         The resulting image
     */
    public void storeAssetRequestResult( Asset asset, AssetRequest request, Bitmap image )
    {
        Logger.d(TAG, "storeAssetRequestResult( %s, %s, image )", asset.toString(), request.toString() );
        // Duplicates are appended, not replaced. Lookup returns the earliest matching pair.
        results.add( new AssetRequestResult(asset, request, image) );
    }
    
    
    /**
     * Get the result for the asset and request pair
     * 
     * @param asset
     * @param request
     * @return 
     */
    public AssetRequestResult getAssetRequestResult( Asset asset, AssetRequest request )
    {
        Logger.d(TAG, "getAssetRequestResult( %s, %s )", asset.uri.toString(), request.toString() );

        // This is a linear scan in insertion order, and the first full match wins.
        for (AssetRequestResult result : this.results)
        {
            if (result.asset.uri.equals( asset.uri ))
            {
                Logger.d(TAG, "getAssetRequestResult(): Found asset match: %s", result.asset.toString() );
                if (result.request.equals( request ))
                {
                    return result;
                }
                Logger.d(TAG, "getAssetRequestResult(): RESULT DOES NOT MATCH" );
                Logger.d(TAG, "result: %s", result.request.toString() );
                Logger.d(TAG, "request: %s", request.toString() );
            }
        }
        
        return null;
    }
        
    
    /**
     * Clean up and remove the result from the list
     * 
     * @param result
     */
    public void removeResult( AssetRequestResult result )
    {
    	try
    	{
    		// Removal comes before recycle, so a null image still drops the entry. The recycled
    		// bitmap must not be used afterwards.
    		results.remove( result );
    	    result.image.recycle();
    	} catch (Exception e) { e.printStackTrace(); }
    }
    
    

    
    // ---------------------------------------------------------------------
    // PRIVATE
    //
    
    private Context _context;
    public ArrayList<AssetRequestResult> results;
    
    
}
