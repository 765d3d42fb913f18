/*
 * Resolves an asset to a local file path on a worker thread and reports the result to the
 * extension as an event. doInBackground picks the path. onPostExecute then runs on the main thread
 * and dispatches FILE_FOR_ASSET_COMPLETE with the asset and path, or FILE_FOR_ASSET_ERROR when the
 * asset or the path is missing.
 */
package com.elsarix.extension.camerarollextended.controller.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.assets.AssetStore;
import com.elsarix.extension.camerarollextended.events.AssetFileEvent;

public class GetFileForAssetAsyncTask
        extends AsyncTask<Void,Void,String>
{
    public GetFileForAssetAsyncTask(IExtensionContext extensionContext, AssetStore assetStore, Asset asset )
    {
        super();
        _extContext = extensionContext;
        // The activity is read once here so the background step can build paths under its private
        // files directory.
        _activity = _extContext.getActivity();
        _assetStore = assetStore;
        _asset = asset;
    }


    private IExtensionContext _extContext;
    private Activity _activity;
    private AssetStore _assetStore;
    private Asset _asset;


    @Override
    protected String doInBackground( Void[] voids )
    {
        String nativePath = null;

        try {
            if (_asset != null) {
                // Sources are tried in priority order: a non-empty stored native path first, then
                // the app's copy, then the path of a file URI; any other scheme leaves the result
                // null.
                if (_asset.nativePath != null && _asset.nativePath.length() > 0) {
                    nativePath = _asset.nativePath;
                } else {
                    if (AssetStore.shouldCopyAssetToApplication(_asset)) {
                        // The copy's path is built from the files directory and the store's
                        // filename rule; whether that file exists is not checked here.
                        nativePath = _activity.getFilesDir().getAbsolutePath() + "/" + AssetStore.filenameForAsset(_asset);
                    } else {
                        if (_asset.uri.getScheme().equals("file")) {
                            nativePath = _asset.uri.getPath();
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, such as one from a URI with no scheme, leaves the path null, and
            // onPostExecute then reports it as an error.
            e.printStackTrace();
        }

        return nativePath;
    }


    @Override
    protected void onPostExecute( String nativePath )
    {
        if (_asset != null)
        {
            if (nativePath != null)
            {
                _extContext.dispatchEvent( AssetFileEvent.FILE_FOR_ASSET_COMPLETE, AssetFileEvent.formatForEvent( _asset, nativePath ) );
            }
            else
            {
                _extContext.dispatchEvent( AssetFileEvent.FILE_FOR_ASSET_ERROR, AssetFileEvent.formatForErrorEvent( _asset, "Failed to get native path" ) );
            }
        }
        else
        {
            _extContext.dispatchEvent( AssetFileEvent.FILE_FOR_ASSET_ERROR, AssetFileEvent.formatForErrorEvent( null, "Failed to find asset" ) );
        }
    }


}
