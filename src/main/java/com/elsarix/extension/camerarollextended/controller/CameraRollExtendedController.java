/*
 * Connects the camera roll extension's ActionScript calls to Android. Browsing starts a picker
 * activity whose result comes back through onActivityResult. There each chosen uri becomes an
 * Asset in the shared asset store, is copied into the application when needed, and can start a
 * background load of one representation. Asset loads and bitmap reads parse a JSON size into an
 * AssetRequest and pass through the AssetsController, whose store the cache methods also empty.
 * Authorisation checks and requests the media read permissions chosen by Android version and
 * reports changes as an event. The options of the last browse are kept for the result that follows
 * it.
 */
package com.elsarix.extension.camerarollextended.controller;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.auth.Authorisation;
import com.elsarix.core.auth.AuthorisationRequestListener;
import com.elsarix.core.auth.events.AuthorisationEvent;
import com.elsarix.core.utils.IExtensionContext;
import com.adobe.fre.FREBitmapData;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.assets.AssetRepresentation;
import com.elsarix.extension.camerarollextended.assets.AssetRequest;
import com.elsarix.extension.camerarollextended.assets.AssetStore;
import com.elsarix.extension.camerarollextended.assets.AssetsController;
import com.elsarix.extension.camerarollextended.controller.tasks.GetFileForAssetAsyncTask;
import com.elsarix.extension.camerarollextended.controller.tasks.LoadAssetRepresentationTask;
import com.elsarix.extension.camerarollextended.events.CameraRollExtendedEvent;
import com.elsarix.extension.camerarollextended.utils.Errors;
import com.elsarix.extension.camerarollextended.utils.Logger;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The camera roll: browsing with the system picker, loading assets and their files, authorisation
 * to read the media, and the cache of loaded bitmaps.
 */
public class CameraRollExtendedController
        extends ActivityStateListener
        implements AuthorisationRequestListener
{
    public static final String TAG = CameraRollExtendedController.class.getSimpleName();

    /**
     * Tells the picker's result apart in onActivityResult. Other codes are ignored.
     */
    private static final int REQUEST_BROWSE = 0x00003941;


    public CameraRollExtendedController( IExtensionContext extContext )
    {
        _extContext = extContext;
        // The Authorisation reports permission results back to authorisationChanged on this
        // object.
        _auth = new Authorisation( _extContext, this );
        _assets = new AssetsController( _extContext );

        // From Android 13 (TIRAMISU) media reads need the separate image and video permissions;
        // older versions use the single external storage read permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            _permissions = new String[] { Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO };
        }
        else
        {
            _permissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
        }
    }


    public void dispose()
    {
        _assets.dispose();
    }


    public AssetsController assets()
    {
        return _assets;
    }


    // ---------------------------------------------------------------------
    //  BROWSE
    //

    /**
     * Opens the system picker: the photo picker when useNativePicker is set and the device has one,
     * else the document chooser. The selection arrives as a select event, or a cancel event.
     */
    public boolean browseForAsset( BrowseOptions options )
    {
        Logger.d( TAG, "browseForAsset( %s, %d )", options.type, options.maximumCount );
        // The options are kept so that onActivityResult, which arrives later, knows whether to
        // auto-load; a second browse made before the first returns replaces them.
        _browseOptions = options;

        String mimetype = "*/*";
        if (Asset.IMAGE.equals( options.type )) mimetype = "image/*";
        if (Asset.VIDEO.equals( options.type )) mimetype = "video/*";

        Intent intent;
        // ACTION_PICK_IMAGES exists only from Android 13, so older devices fall back to the
        // document chooser even when useNativePicker is set.
        if (options.useNativePicker && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            intent = new Intent( MediaStore.ACTION_PICK_IMAGES );
            // Leaving the type unset lets the photo picker show both images and videos.
            if (!mimetype.equals( "*/*" )) intent.setType( mimetype );
            // The limit extra is added only for more than one item; without it the photo picker
            // returns a single item.
            if (options.maximumCount > 1) intent.putExtra( MediaStore.EXTRA_PICK_IMAGES_MAX, options.maximumCount );
        }
        else
        {
            intent = new Intent( Intent.ACTION_GET_CONTENT );
            intent.addCategory( Intent.CATEGORY_OPENABLE );
            intent.setType( mimetype );
            if (mimetype.equals( "*/*" )) intent.putExtra( Intent.EXTRA_MIME_TYPES, new String[] { "image/*", "video/*" } );
            // Any maximum other than 1, including 0 or a negative value, allows multiple
            // selection; the maximum itself is not enforced by this intent.
            intent.putExtra( Intent.EXTRA_ALLOW_MULTIPLE, options.maximumCount != 1 );
        }

        try
        {
            _extContext.getActivity().startActivityForResult( intent, REQUEST_BROWSE );
            return true;
        }
        catch (Exception e)
        {
            // A failure to start, such as no activity handling the intent, is dispatched as an
            // error event and reported to the caller as false.
            Errors.handleException( e );
        }
        return false;
    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Results with other request codes belong to other activities and are left alone.
        if (requestCode != REQUEST_BROWSE) return;
        Logger.d( TAG, "onActivityResult( %d, %d )", requestCode, resultCode );

        // A cancelled picker and a picker that returns no data both become a cancel event with
        // empty data.
        if (resultCode != Activity.RESULT_OK || data == null)
        {
            _extContext.dispatchEvent( CameraRollExtendedEvent.CANCEL, "" );
            return;
        }

        ArrayList<Uri> uris = new ArrayList<Uri>();
        // A multiple selection arrives as ClipData and a single one as the intent's data. ClipData
        // is checked first, so an item present in both is added once.
        ClipData clipData = data.getClipData();
        if (clipData != null)
        {
            for (int i = 0; i < clipData.getItemCount(); i++) uris.add( clipData.getItemAt( i ).getUri() );
        }
        else if (data.getData() != null)
        {
            uris.add( data.getData() );
        }

        ArrayList<Asset> assets = new ArrayList<Asset>();
        for (Uri uri : uris)
        {
            Asset asset = new Asset();
            asset.uri = uri;
            Asset.populateAssetFromUri( _extContext.getActivity(), asset );
            // The picker's grant ends with this result, so an asset that can't be read later is
            // copied into the application now.
            if (AssetStore.shouldCopyAssetToApplication( asset ))
            {
                _assets.assetStore.copyAssetToApplication( asset );
            }
            // Adding the asset to the store is what the later url lookups in this class search.
            _assets.assetStore.addAsset( asset );
            assets.add( asset );

            // The null check covers a result that arrives before any browse on this instance.
            if (_browseOptions != null && _browseOptions.autoLoadBitmapData)
            {
                // Each load runs as its own task; its completion comes after this method returns,
                // and so after the select event below is sent.
                new LoadAssetRepresentationTask( _extContext, _extContext.getActivity(), _assets.assetStore,
                        uri.toString(), _browseOptions.autoLoadType ).execute();
            }
        }

        // The event is sent even when no uri was found, in which case the list is empty.
        _extContext.dispatchEvent( CameraRollExtendedEvent.SELECT, CameraRollExtendedEvent.formatAssetsForEvent( assets ) );
    }


    // ---------------------------------------------------------------------
    //  ASSETS
    //

    /**
     * Loads the asset at url at the size described, as an asset:loaded or asset:error event; the
     * bitmap then waits for getAssetBitmapData with the same size.
     */
    public boolean loadAssetByURL( String url, String size ) throws Exception
    {
        Logger.d( TAG, "loadAssetByURL( %s, %s )", url, size );
        // A size string that is not valid JSON, or lacks width or height, throws to the caller
        // before any load starts.
        return _assets.loadAsset( assetForUrl( url ), requestForSize( size ) );
    }


    public boolean getAssetBitmapData( String url, FREBitmapData bitmapData, String size ) throws Exception
    {
        Logger.d( TAG, "getAssetBitmapData( %s, %s )", url, size );
        // An unknown url is not an error here: assetForUrl builds a fresh asset for it, which is
        // passed on to the AssetsController.
        return _assets.getAssetBitmapData( assetForUrl( url ), requestForSize( size ), bitmapData );
    }


    public String getNativePathForAsset( String url, String representation )
    {
        return _assets.getNativePathForAsset( url, representation );
    }


    /**
     * The path arrives as an assetfile:complete or assetfile:error event.
     */
    public boolean getNativePathForAssetAsync( String url, String representation )
    {
        Asset asset = _assets.assetStore.getAssetByUrl( url, representation );
        // The method returns true however the task ends; the outcome arrives only as an event.
        new GetFileForAssetAsyncTask( _extContext, _assets.assetStore, asset ).execute();
        return true;
    }


    /**
     * The asset a url names: the stored full resolution asset, else a new one for the url.
     */
    private Asset assetForUrl( String url )
    {
        // Only the full resolution entry is looked up; assets stored under other representations
        // are not found here.
        Asset asset = _assets.assetStore.getAssetByUrl( url, AssetRepresentation.FULL_RESOLUTION );
        if (asset == null)
        {
            asset = new Asset();
            asset.uri = Uri.parse( url );
        }
        return asset;
    }


    /**
     * The size is the request as a JSON object, e.g.
     * {"width":100,"height":100,"resizeMethod":"resizeBestFit","autoOrient":true}; width and height
     * may be AssetRequest.THUMBNAIL_SIZE or DISPLAY_SIZE.
     */
    static AssetRequest requestForSize( String size ) throws Exception
    {
        // A string that is not a JSON object throws here.
        JSONObject json = new JSONObject( size );
        AssetRequest request = new AssetRequest();
        // getInt throws when width or height is missing; resizeMethod falls back to best fit and
        // autoOrient to true.
        request.width           = json.getInt( "width" );
        request.height          = json.getInt( "height" );
        request.resizeMethod    = json.optString( "resizeMethod", AssetRequest.RESIZE_BEST_FIT );
        request.autoOrient      = json.optBoolean( "autoOrient", true );
        return request;
    }


    // ---------------------------------------------------------------------
    //  CACHE
    //

    /**
     * Frees the bitmaps of every stored asset; the assets stay known.
     */
    public void cleanupCache()
    {
        _assets.assetStore.cleanupCache();
    }


    /**
     * Frees the bitmaps stored for the asset at url, in each representation.
     */
    public void cleanupCacheForAsset( String url )
    {
        _assets.assetStore.cleanupAssetByUrl( url, AssetRepresentation.FULL_RESOLUTION );
        _assets.assetStore.cleanupAssetByUrl( url, AssetRepresentation.THUMBNAIL );
        _assets.assetStore.cleanupAssetByUrl( url, AssetRepresentation.ASPECT_RATIO_THUMBNAIL );
    }


    // ---------------------------------------------------------------------
    //  AUTHORISATION
    //

    public String authorisationStatus()
    {
        if (_auth.hasPermissions( _permissions ))
            return "authorised";

        // The checks run in this order, so should_explain is returned only when the permissions
        // are not held.
        if (_auth.shouldExplainPermissions( _permissions ))
            return "should_explain";

        return "not_determined";
    }


    public boolean hasAuthorisation()
    {
        return _auth.hasPermissions( _permissions );
    }


    public boolean requestAuthorisation()
    {
        return _auth.requestPermissions( _permissions );
    }


    @Override
    public void authorisationChanged( String[] permissions, int[] grantResults )
    {
        // The status is recomputed from the current permissions rather than read from
        // grantResults, so the event carries the same value that authorisationStatus returns.
        _extContext.dispatchEvent( AuthorisationEvent.CHANGED, AuthorisationEvent.formatForEvent( authorisationStatus(), null ) );
    }


    public boolean canOpenDeviceSettings()
    {
        Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
        // The package uri points the settings intent at this application's own details screen.
        intent.setData( Uri.parse( "package:" + _extContext.getActivity().getPackageName() ) );
        PackageManager pm = _extContext.getActivity().getPackageManager();
        return pm.queryIntentActivities( intent, 0 ).size() > 0;
    }


    public boolean openDeviceSettings()
    {
        // The check comes first, so a device without that settings screen returns false instead of
        // throwing from startActivity.
        if (canOpenDeviceSettings())
        {
            Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
            intent.setData( Uri.parse( "package:" + _extContext.getActivity().getPackageName() ) );
            _extContext.getActivity().startActivity( intent );
            return true;
        }
        return false;
    }


    // ---------------------------------------------------------------------
    //  PRIVATE
    //

    private IExtensionContext _extContext;
    private Authorisation _auth;
    private AssetsController _assets;
    private String[] _permissions;
    /**
     * Null until the first browse, and replaced by each browse.
     */
    private BrowseOptions _browseOptions = null;
}
