/*
 * Loads a bitmap for an asset URL in one of three representations and returns the result as an
 * event. onPreExecute runs on the main thread: it finds the asset in the store or builds one from
 * the URI, then checks whether there is enough memory. doInBackground reads the fields it set and
 * decodes the image. onPostExecute stores a successful asset and dispatches ASSET_LOADED, or
 * dispatches ASSET_ERROR with the message held in _error. The asset, the memory flag and _error
 * carry state between these three steps.
 */
package com.elsarix.extension.camerarollextended.controller.tasks;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.assets.AssetStore;
import com.elsarix.extension.camerarollextended.events.CameraRollExtendedEvent;
import com.elsarix.extension.camerarollextended.utils.ContentProviderUtils;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.io.FileInputStream;

public class LoadAssetRepresentationTask
        extends AsyncTask<Void,Void,Asset>
{
    public final static String TAG = "LoadAssetRepresentationTask";

    public LoadAssetRepresentationTask(IExtensionContext extensionContext, Context context, AssetStore assetStore, String url, String representation)
    {
        _extensionContext = extensionContext;
        _context = context;
        _assetStore = assetStore;
        _url = url;
        _representation = representation;
    }

    /**
     * Set in onPreExecute and only read afterwards on the worker thread; AsyncTask runs
     * onPreExecute first, so the asset is in place before decoding begins.
     */
    private Asset asset;
    /**
     * Stays false if onPreExecute throws, so doInBackground skips decoding and returns null.
     */
    private boolean memoryAvailable;
    private AssetStore _assetStore;
    private Context _context;
    /**
     * Carries the last failure text into the error event; a memory shortfall does not change it,
     * so that event carries this initial value.
     */
    private String _error = "";
    private IExtensionContext _extensionContext;
    private String _url;
    private String _representation;


    /**
     * Estimates the decoded size at 4 bytes per pixel and compares it with device-wide available
     * memory, not the app heap. A thumbnail needs 96 x 96 x 4 = 36,864 bytes, an aspect thumbnail
     * at most 512 x 384 x 4 = 786,432, and a 4000 x 3000 image 48,000,000.
     */
    private boolean isMemoryAvailableForAsset(Asset asset)
    {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) _context.getSystemService( Context.ACTIVITY_SERVICE );
        activityManager.getMemoryInfo( memInfo );

        Logger.d(TAG, "isMemoryAvailableForAsset(): MemoryInfo.availMem = %d", memInfo.availMem );
        Logger.d(TAG, "isMemoryAvailableForAsset(): MemoryInfo.threshold = %d", memInfo.threshold );

        boolean enoughAvail = true;

        if ("thumbnail".equals(asset.representation))
        {
            int size = 96 * 96 * 4;
            enoughAvail = (size < memInfo.availMem);
        }
        else if ("thumbnail:aspect:ratio".equals(asset.representation))
        {
            int size = 512 * 384 * 4;
            enoughAvail = (size < memInfo.availMem);
        }
        else
        {
            long size = asset.width * asset.height * 4L;
            enoughAvail = (size < memInfo.availMem);
        }

        return enoughAvail;
    }


    /**
     * Scales the image to fit 512 x 384 while keeping its aspect ratio, so a portrait 3000 x 4000
     * image gives 288 x 384. A null bitmap (an undecodable file) stays null.
     */
    private static Bitmap aspectThumbnail(Bitmap bmp)
    {
        if (bmp == null) return null;
        float scale = Math.min( 512f / bmp.getWidth(), 384f / bmp.getHeight() );
        return ThumbnailUtils.extractThumbnail( bmp, Math.max( 1, Math.round( bmp.getWidth() * scale ) ), Math.max( 1, Math.round( bmp.getHeight() * scale ) ) );
    }


    @Override
    protected void onPreExecute()
    {
        try
        {
            // An asset already in the store for this URL and representation is reused; otherwise a
            // new one is filled from the URI, which gives the memory check the width and height it
            // needs.
            asset = _assetStore.getAssetByUrl(_url, _representation);
            if (asset == null)
            {
                asset = new Asset();
                asset.uri = Uri.parse( _url );
                asset.representation = _representation;
                Asset.populateAssetFromUri( _context, asset );
            }

            this.memoryAvailable = isMemoryAvailableForAsset(asset);
        }
        catch (Exception e)
        {
            Logger.d(TAG, e.getLocalizedMessage());
            _error = e.getLocalizedMessage();
        }
    }


    @Override
    protected Asset doInBackground(Void... voids)
    {
        Logger.d(TAG, "doInBackground( %s, %s )", _url, _representation);

        Asset a = null;
        try
        {
            // With too little memory no decode is tried and a stays null, which leads to the error
            // event.
            if (this.memoryAvailable)
            {
                // File URIs are decoded straight from their path; full resolution goes through
                // ContentProviderUtils instead of BitmapFactory.
                if ("file".equals( asset.uri.getScheme() ))
                {
                    Logger.d(TAG, "TRY: file://");

                    if ("thumbnail".equals( asset.representation ))
                    {
                        Bitmap bmp = BitmapFactory.decodeFile( asset.uri.getPath() );
                        // extractThumbnail scales and centre-crops to exactly 96 x 96, so
                        // non-square images lose their edges.
                        asset.bitmap = ThumbnailUtils.extractThumbnail( bmp, 96, 96 );
                    }
                    else if ("thumbnail:aspect:ratio".equals( asset.representation ))
                    {
                        Bitmap bmp = BitmapFactory.decodeFile( asset.uri.getPath() );
                        asset.bitmap = aspectThumbnail( bmp );
                    }
                    else if ("full:resolution".equals( asset.representation ))
                    {
                        asset.bitmap = ContentProviderUtils.getBitmap( _context, asset.uri );
                    }
                }
                else if (AssetStore.shouldCopyAssetToApplication( asset ))
                {
                    Logger.d( TAG, "TRY: Load Copy" );

                    String filename = AssetStore.filenameForAsset( asset );
                    FileInputStream fileInputStream = _context.openFileInput( filename );
                    try
                    {
                    if ("thumbnail".equals( asset.representation ))
                    {
                        Bitmap bmp = BitmapFactory.decodeStream( fileInputStream );
                        asset.bitmap = ThumbnailUtils.extractThumbnail( bmp, 96, 96 );
                    }
                    else if ("thumbnail:aspect:ratio".equals( asset.representation ))
                    {
                        Bitmap bmp = BitmapFactory.decodeStream( fileInputStream );
                        asset.bitmap = aspectThumbnail( bmp );
                    }
                    else if ("full:resolution".equals( asset.representation ))
                    {
                        asset.bitmap = BitmapFactory.decodeStream( fileInputStream );
                    }
                    }
                    finally
                    {
                        // The stream is closed even when decoding throws, and that exception still
                        // reaches the catch below.
                        fileInputStream.close();
                    }
                }
                else
                {
                    // Any other asset is decoded from its stored native path.
                    Logger.d( TAG, "TRY: nativePath: %s", asset.nativePath );

                    if ("thumbnail".equals( asset.representation ))
                    {
                        Bitmap bmp = BitmapFactory.decodeFile( asset.nativePath );
                        asset.bitmap = ThumbnailUtils.extractThumbnail( bmp, 96, 96 );
                    }
                    else if ("thumbnail:aspect:ratio".equals( asset.representation ))
                    {
                        Bitmap bmp = BitmapFactory.decodeFile( asset.nativePath );
                        asset.bitmap = aspectThumbnail( bmp );
                    }
                    else if ("full:resolution".equals( asset.representation ))
                    {
                        asset.bitmap = BitmapFactory.decodeFile( asset.nativePath );
                    }
                }

                // Width and height are overwritten with the decoded size, so thumbnails report 96
                // x 96 or at most 512 x 384.
                if (asset.bitmap != null)
                {
                    asset.height = asset.bitmap.getHeight();
                    asset.width = asset.bitmap.getWidth();
                    a = asset;
                }
                else
                {
                    // When no bitmap is set the error is InvalidAsset; for example, BitmapFactory
                    // returns null for a file it cannot decode, and that null ends up here.
                    _error = "InvalidAsset";
                }
            }
        }
        catch (Exception e)
        {
            Logger.d(TAG, e.getLocalizedMessage());
            e.printStackTrace();
            _error = e.getLocalizedMessage();
        }
        catch (OutOfMemoryError e)
        {
            Logger.d( TAG, "OutOfMemoryError" );
            e.printStackTrace();
            _error = "OutOfMemory";
        }

        return a;
    }


    @Override
    protected void onPostExecute(Asset asset)
    {
        try
        {
            if (asset != null)
            {
                // A successful asset goes into the store, where later tasks look it up through
                // getAssetByUrl in onPreExecute.
                _assetStore.addAsset(asset);
                _extensionContext.dispatchEvent( CameraRollExtendedEvent.ASSET_LOADED, CameraRollExtendedEvent.formatAssetForEvent( asset ) );
            }
            else
            {
                Logger.d(TAG, "ERROR::%s", _error);
                // A null asset produces {"assets":[{}],"message":...}, because assetToObject turns
                // null into an empty object.
                _extensionContext.dispatchEvent( CameraRollExtendedEvent.ASSET_ERROR, CameraRollExtendedEvent.formatAssetForEvent( null, _error ) );
            }
        }
        catch (Exception e)
        {
            // If storing or dispatching throws, the exception is only printed and no further event
            // is sent.
            e.printStackTrace();
        }
    }
}
