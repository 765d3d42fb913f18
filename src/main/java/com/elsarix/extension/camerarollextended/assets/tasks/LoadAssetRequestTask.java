/*
 * Decodes one asset's image off the main thread, then turns it upright and resizes it to the size
 * the request computes from the image and the display metrics. Missing asset dimensions are filled
 * in before decoding. doInBackground returns the bitmap, or null with the reason left in _error.
 * That string is the only state passed to onPostExecute, which runs on the main thread and either
 * stores the bitmap and sends the loaded event or sends the error event with the reason.
 */
package com.elsarix.extension.camerarollextended.assets.tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.assets.AssetRequest;
import com.elsarix.extension.camerarollextended.assets.AssetRequestStore;
import com.elsarix.extension.camerarollextended.events.AssetEvent;
import com.elsarix.extension.camerarollextended.utils.ContentProviderUtils;
import com.elsarix.extension.camerarollextended.utils.Logger;

/**
 * Loads an asset's image at the size a request describes, turned upright when the request asks for
 * it. The result waits in the AssetRequestStore, and an asset:loaded or asset:error event follows.
 */
public class LoadAssetRequestTask
        extends AsyncTask<Void,Void,Bitmap>
{
    public final static String TAG = "LoadAssetRequestTask";

    public LoadAssetRequestTask( IExtensionContext extensionContext, AssetRequestStore requestStore, Asset asset, AssetRequest request )
    {
        _extContext = extensionContext;
        // The activity is taken once, in the constructor, and is later used from the background
        // thread for decoding and for display metrics.
        _activity = extensionContext.getActivity();
        _requestStore = requestStore;
        _asset = asset;
        _request = request;
    }

    private IExtensionContext _extContext;
    private Activity _activity;
    private AssetRequestStore _requestStore;
    private Asset _asset;
    private AssetRequest _request;
    /**
     * onPostExecute reads this only when the result is null; getLocalizedMessage can set it to
     * null for an exception that carries no message.
     */
    private String _error = "";


    @Override
    protected Bitmap doInBackground( Void... voids )
    {
        Logger.d( TAG, "doInBackground( %s, %s )", _asset.uri.toString(), _request.toString() );
        try
        {
            // A zero width or height means the asset's details were never read, so they are filled
            // in from its uri before the fields below are used.
            if ((_asset.width == 0) || (_asset.height == 0))
            {
                Asset.populateAssetFromUri( _activity, _asset );
            }

            // A non-empty native path is decoded straight from the file; otherwise the image is
            // read through the content resolver. Both decode at full size, so a large image can
            // raise the OutOfMemoryError that is caught below.
            Bitmap image = (_asset.nativePath.length() > 0) ?
                    BitmapFactory.decodeFile( _asset.nativePath ) :
                    ContentProviderUtils.getBitmap( _activity, _asset.uri );
            // Both decoders return null for data they cannot decode, and that case is reported as
            // InvalidAsset rather than thrown.
            if (image == null)
            {
                _error = "InvalidAsset";
                return null;
            }

            // Orientation is applied before sizing, so the size is computed from the upright
            // dimensions: a 4000x3000 photo with orientation "6" becomes 3000x4000 before getSize
            // sees it.
            if (_request.autoOrient)
            {
                image = orient( image, _asset.orientation );
            }

            Rect size = _request.getSize( image.getWidth(), image.getHeight(), _activity.getResources().getDisplayMetrics() );
            return resize( image, size.width(), size.height() );
        }
        catch (Exception e)
        {
            e.printStackTrace();
            _error = e.getLocalizedMessage();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            _error = "OutOfMemory";
        }
        return null;
    }


    /**
     * Turns the image upright by its EXIF orientation: 6 turns it 90 degrees clockwise, 3 by 180
     * and 8 by 270; any other value leaves it as it is.
     */
    static Bitmap orient( Bitmap image, String orientation )
    {
        int degrees = 0;
        if ("6".equals( orientation )) degrees = 90;
        if ("3".equals( orientation )) degrees = 180;
        if ("8".equals( orientation )) degrees = 270;
        // The same bitmap is returned when no rotation is needed, so no copy is made.
        if (degrees == 0) return image;

        Matrix matrix = new Matrix();
        matrix.postRotate( degrees );
        // The filter flag smooths the rotated pixels, and width and height swap for 90 and 270
        // degrees.
        return Bitmap.createBitmap( image, 0, 0, image.getWidth(), image.getHeight(), matrix, true );
    }


    /**
     * Scales the image to width x height. With RESIZE_FILL the image keeps its aspect ratio: it
     * is scaled to cover the size and its middle is cut out.
     */
    private Bitmap resize( Bitmap image, int width, int height )
    {
        if (image.getWidth() == width && image.getHeight() == height) return image;

        if (AssetRequest.RESIZE_FILL.equals( _request.resizeMethod ))
        {
            // For example, a 400x300 image filling 100x100 gets a scale of max(0.25, 0.333) =
            // 0.333, giving 133x100. The crop then starts at x = (133-100)/2 = 16, y = 0.
            float scale = Math.max( (float)width / image.getWidth(), (float)height / image.getHeight() );
            // Math.max stops rounding from leaving a scaled side one pixel short of the target,
            // which would make the crop below run outside the bitmap.
            int scaledWidth = Math.max( width, Math.round( image.getWidth() * scale ) );
            int scaledHeight = Math.max( height, Math.round( image.getHeight() * scale ) );
            Bitmap scaled = Bitmap.createScaledBitmap( image, scaledWidth, scaledHeight, true );
            return Bitmap.createBitmap( scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height );
        }
        // Every other resize method stretches to exactly width x height, so the aspect ratio is
        // kept only if the size passed in already keeps it.
        return Bitmap.createScaledBitmap( image, width, height, true );
    }


    @Override
    protected void onPostExecute( Bitmap image )
    {
        // A null image is how doInBackground signals every failure.
        if (image != null)
        {
            // The bitmap is stored before the event is sent, so a handler that fetches it on the
            // loaded event finds it.
            _requestStore.storeAssetRequestResult( _asset, _request, image );
            _extContext.dispatchEvent( AssetEvent.ASSET_LOADED, AssetEvent.formatForEvent( _asset, _request, image.getWidth(), image.getHeight() ) );
        }
        else
        {
            Logger.d( TAG, "ERROR::%s", _error );
            _extContext.dispatchEvent( AssetEvent.ASSET_ERROR, AssetEvent.formatForErrorEvent( _asset, _request, _error ) );
        }
    }
}
