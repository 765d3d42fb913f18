package com.elsarix.extension.camerarollextended.assets;

import android.content.ContentResolver;

import com.adobe.fre.FREBitmapData;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camerarollextended.assets.tasks.AddFileTask;
import com.elsarix.extension.camerarollextended.assets.tasks.LoadAssetRequestTask;
import com.elsarix.extension.camerarollextended.utils.Errors;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Entry point that owns both stores and a queue of LoadAssetRequestTasks.
 */
public class AssetsController
{    
    public static final String TAG = AssetsController.class.getSimpleName();
    
    
    // ---------------------------------------------------------------------
    // CONSTRUCTOR
    //
    
    public AssetsController( IExtensionContext extContext )
    {
        _extContext = extContext;
        _loadQueue = new ArrayList<LoadAssetRequestTask>();
        assetStore = new AssetStore( _extContext.getActivity() );
        assetRequestStore = new AssetRequestStore( _extContext.getActivity() );
    }
    
    
    /**
     * Clears tasks that are still queued, but does not stop a task that has already started.
     */
    public void dispose()
    {
        _loadQueue.clear();
        assetStore.dispose();
        assetRequestStore.dispose();
    }
    
    
    // ---------------------------------------------------------------------
    //  ASSETS METHODS
    // 

    /**
     * Add a file to the store, this can form the basis of an asset 
     * 
     * @param filename
     * @param mimetype
     * 
     * @return true if the asset was added successfully 
     */
    public boolean addFile( String filename, String mimetype )
    {
        Logger.d(TAG, "addFile( %s, %s )", filename, mimetype );
        try
        {
            File file = new File( filename );
            // Existence is checked on the calling thread. AddFileTask runs asynchronously, so true
            // only means the task started.
            if (file.exists())
            {
                AddFileTask task = new AddFileTask( _extContext, filename, mimetype );
                task.execute();
                return true;
            }
            else
            {
                Logger.d(TAG, "addFile(): ERROR: file does not exist" );
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        
        return false;
    }
    
    
    /**
     * Load an asset from the camera roll, this method kicks off an asynchronous task
     * to do the work
     * 
     * @param asset     The initial asset object
     * @param request   The request details
     * 
     * @return true if the task was created successfully
     */
    public boolean loadAsset( Asset asset, AssetRequest request )
    {
        Logger.d(TAG, "loadAsset( %s, %s )", asset.toString(), request.toString() );
        boolean result = false;

        try
        {
            //
            // Find an existing asset if possible, otherwise we'll need to load one
            //
            
            Asset storedAsset = this.assetStore.getAssetByUrl( asset.uri.toString(), AssetRepresentation.FULL_RESOLUTION );
            if (storedAsset == null)
            {
                storedAsset = asset;
            }
            
            //
            // Add to the load queue
            // 
           
            _loadQueue.add( new LoadAssetRequestTask( _extContext, this.assetRequestStore, storedAsset, request ) );
            
            //
            // Check the load queue
            //
            
            checkLoadQueue();
            
            result = true;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        
        return result;
    }


    //--------------------------------------
    //  LOADING OF ASSETS
    //
    
    /**
     * Start executing the oldest request in the queue
     */
    private void checkLoadQueue()
    {
        // Each loadAsset adds one task and this starts one, so the queue is empty after every
        // call. A task whose execute throws has already been removed and is dropped.
        if (!_loadQueue.isEmpty())
        {
            try
            {
            	LoadAssetRequestTask task = _loadQueue.remove( 0 );
                task.execute();
            }
            catch (Exception e)
            {
                Errors.handleException( e );
            }
        }
    }    
    
    
    /**
     * Pass the bitmap data to the FRE Bitmap data object
     * 
     * @param asset
     * @param request       The request details
     * @param bd            The bitmap data
     * 
     * @return true if the data was copied into the Bitmap data successfully
     */
    public boolean getAssetBitmapData( Asset asset, AssetRequest request, FREBitmapData bd )
    {
        Logger.d(TAG, "getAssetBitmapData( %s, %s, bd )", asset.toString(), request.toString() );
    
        boolean result = false;
        try
        {
            AssetRequestResult requestResult = assetRequestStore.getAssetRequestResult( asset, request );
            if (requestResult != null)
            {
                // The result is removed and its bitmap recycled after drawing, so each result can
                // be fetched only once. A second call returns false.
                result = FREImageUtils.drawBitmapToBitmapData( requestResult.image, bd );
                assetRequestStore.removeResult( requestResult );
            }
            else
            {
                Logger.d(TAG, "ERROR: No result found" );
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        
        return result;
    }
    
    
    // ---------------------------------------------------------------------
    // RETRIEVE AN ASSET ON THE FILESYSTEM
    //
    
    public String getNativePathForAsset( String uri, String representation )
    {
        // uri and representation must match the stored strings exactly. "" is returned when no
        // usable path is found.
        Asset asset = assetStore.getAssetByUrl( uri, representation );
        if (asset != null)
        {
            // we have an asset object so get the path to the asset
            
            if ((asset.nativePath != null) && (asset.nativePath.length() > 0))
                return asset.nativePath;
            
            // the asset does not have a path
            
            if (AssetStore.shouldCopyAssetToApplication( asset ))
            {
                // we haven't got a path we can use so return the location the asset is copied to
                
                return _extContext.getActivity().getFilesDir().getAbsolutePath() + "/" + AssetStore.filenameForAsset( asset );
            }
            
            if (asset.uri.getScheme().equals( ContentResolver.SCHEME_FILE ))
            {
                // we have a file so return the path
                
                return asset.uri.getPath();
            }
        }
        
        return "";
    }
        
    
    // ---------------------------------------------------------------------
    //  SUPPORT METHODS
    // 
    
    public boolean isSupported()
    {
        return true;
    }
    
    
    
    
    // ---------------------------------------------------------------------
    // PRIVATE
    //

    public AssetStore           assetStore;
    public AssetRequestStore    assetRequestStore;

    private ArrayList<LoadAssetRequestTask> _loadQueue;

    
	private IExtensionContext _extContext;
}
