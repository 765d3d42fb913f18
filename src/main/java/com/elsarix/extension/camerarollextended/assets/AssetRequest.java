/*
 * Describes how a loaded image should be sized: a target width and height, a resize method and an
 * auto-orient flag. Either dimension may be a sentinel. getSize resolves the sentinels against
 * display metrics and returns a Rect whose right and bottom are the output size. AssetRequestStore
 * matches stored results to a request through equals(AssetRequest).
 */
package com.elsarix.extension.camerarollextended.assets;

import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.elsarix.extension.camerarollextended.utils.Logger;

import java.util.Locale;

public class AssetRequest 
{
    public static final String TAG = AssetRequest.class.getSimpleName();
    
    public int      width;
    public int      height;
    public String   resizeMethod;
    public boolean  autoOrient;    
    
    // -------- CONSTANTS		

    public static final int THUMBNAIL_SIZE  = -1;
    /**
     * The sentinels are negative so they cannot clash with real pixel sizes; getSize resolves
     * width and height separately.
     */
    public static final int DISPLAY_SIZE    = -2;
    
    public static final String RESIZE_NONE          = "resizeNone";
    public static final String RESIZE_BEST_FIT      = "resizeBestFit";
    public static final String RESIZE_FILL          = "resizeFill";
    public static final String RESIZE_FILL_NO_CROP  = "resizeFillNoCrop";
    
    public AssetRequest()
    {
    	
    }
    
    
	public Rect getSize( long imageWidth, long imageHeight, DisplayMetrics metrics)
    {
        int width  = this.width;
        int height = this.height;
        // Thumbnail size is 100 scaled by density: density 2.0 gives 200, and without metrics it
        // is 100.
        if (this.width == THUMBNAIL_SIZE)
        {
            if (metrics != null) width  = (int)(metrics.density * 100.0f);
            else                 width  = 100;
        }
        if (this.height == THUMBNAIL_SIZE)
        {
            if (metrics != null) height = (int)(metrics.density * 100.0f);
            else                 height = 100;
        }
        // Display size uses the screen pixels, or 1024 when metrics is null.
        if (this.width  == DISPLAY_SIZE)
        {
            if (metrics != null) width  = metrics.widthPixels;
            else                 width  = 1024;
        }
        if (this.height == DISPLAY_SIZE)
        {
            if (metrics != null) height = metrics.heightPixels;
            else                 height = 1024;
        }

        
        // Float division: a zero image dimension gives an infinite or NaN ratio instead of an
        // exception.
        float imageRatio    = (float)imageWidth / (float)imageHeight;
        float requestRatio  = (float)width / (float)height;
        
        float widthScale    = (float)width / (float)imageWidth;
        float heightScale   = (float)height / (float)imageHeight;
        
        Logger.d( TAG, "imageRatio=%.2f requestRatio=%.2f widthScale=%.2f heightScale=%.2f", 
                imageRatio, requestRatio, widthScale, heightScale );
        
        
        // For a 4000x3000 image in a 200x200 box, 1.33 > 1.0, so the result is 200 wide and
        // 200/1.33 = 150 high.
        if (RESIZE_BEST_FIT.equals( this.resizeMethod ))
        {
            // resize the image to fit within the bounds described 
            // while preserving its aspect ratio. image is scaled until 
            // either the width or height match the dimensions provided. 
            
            if ( imageRatio > requestRatio )
            {
                // constrain by width
                float h = (float)width / imageRatio;
                return new Rect( 0, 0, width,  (int)h );
            }
            else 
            {
                // constrain by height
                float w = (float)height * imageRatio;
                return new Rect( 0, 0, (int)w, height );
            }    
        }
        else if (RESIZE_FILL.equals( this.resizeMethod ))
        {
        	// fill all the available space
        	

            return new Rect( 0, 0, width, height );
        }
        else if (RESIZE_FILL_NO_CROP.equals( this.resizeMethod )) 
        {
            
            // scale the image to fill the bounds but once one 
            // dimension fits, do not scale the other.
            
            if ( imageRatio > requestRatio )
            {
                // constrain by height
                float w = heightScale * (float)imageWidth;
                // Covers the box with one side overflowing: 4000x3000 into 200x200 gives
                // heightScale 0.0667, so 266x200 after truncation.
                return new Rect( 0, 0, (int)w, height );
            }
            else
            {
                // constrain by width
                float h = widthScale * (float)imageHeight;
                return new Rect( 0, 0, width, (int)h );
            }
        }
        else if (RESIZE_NONE.equals( this.resizeMethod ))
        {
            
            // use the image in its original size only
            
            return new Rect( 0, 0, (int)imageWidth, (int)imageHeight );
        }
        
        
                
        // A null or unrecognised resizeMethod gets the original size, the same as RESIZE_NONE.
        return new Rect( 0, 0, (int)imageWidth, (int)imageHeight );
    }    
        
    
    @Override
    public String toString()
    {
        return String.format( Locale.UK, "%b %s (%dx%d)", this.autoOrient, this.resizeMethod, this.width, this.height );        
    }
    
    
    /**
     * return true if the request is the same as this
     * 
     * @param request
     * @return 
     */
    public boolean equals( AssetRequest request )
    {
        // An overload, not an override of Object.equals, so collections ignore it;
        // this.resizeMethod must be non-null.
        return  ((this.width  == request.width) &&
                 (this.height == request.height) &&
                 (this.resizeMethod.equals( request.resizeMethod )) &&
                 (this.autoOrient == request.autoOrient));
    }

}
