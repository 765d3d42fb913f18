package com.elsarix.extension.camerarollextended.assets;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Environment;

import com.elsarix.extension.camerarollextended.utils.Errors;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps at most one asset per uri string and representation pair when assets are added through
 * addAsset.
 */
public class AssetStore 
{
	public static final String TAG = AssetStore.class.getSimpleName();
	
    
    public AssetStore( Context context )
    {
        this._context   = context;
        this.assets     = new ArrayList<Asset>();
    }
    
    
    public void dispose()
    {        
        cleanupCache();
        this.assets.clear();
    }
    
    
    /**
     *  Cleanup the asset cache and remove any bitmaps from the assets
     */
    public void cleanupCache()
    {
        // Bitmaps are recycled and nulled, but the assets stay in the list.
        Iterator<Asset> assetIt = this.assets.iterator();
        while (assetIt.hasNext()) 
        {
            Asset asset = assetIt.next();
            if (asset.bitmap != null)
            {
                asset.bitmap.recycle();
                asset.bitmap = null;
            }
        }
    }
    
    
    /**
     *  Check if the passed asset requires copying to the application
     *  this is required if it is a content asset without a native path
     *  or if we do not have permissions to read the file from its location.
     * 
     * @param asset
     * @return 
     */
    static public boolean shouldCopyAssetToApplication( Asset asset )
    {
        // A content uri without nativePath needs a copy, as does any unreadable path. new
        // File("").canRead() is false, so an empty nativePath with any scheme returns true. Any
        // exception, such as a null scheme, returns false.
        boolean needsCopy = false;
        
        try 
        {
            // if an content but no external file path
            if (asset.uri.getScheme().equals( ContentResolver.SCHEME_CONTENT ))
                if (asset.nativePath.length() == 0)
                    return true;
            
            File file = new File(asset.nativePath);
            if (!file.canRead())
            {
                return true;
            }

        } 
        catch (Exception e)
        {
            return false;
        }
        
        return needsCopy;
    }
    
    
    /**
     * Copy an "ephemeral" asset into the application file space
     * 
     * @param asset
     */
    public void copyAssetToApplication( Asset asset )
    {
        Logger.d( TAG, "copyAssetToApplication( %s )", asset.toString() );
        
        try
        {
            String filename = filenameForAsset( asset );
    
            Logger.d(TAG, "filename=%s", filename);
            
            // MODE_PRIVATE replaces any existing file with the same name. A copy error is
            // reported, after which the streams are still closed, the partial copy is deleted and
            // nativePath is left unset.
            InputStream is = _context.getContentResolver().openInputStream( asset.uri );
            FileOutputStream os = null;
            try
            {
                os = _context.openFileOutput( filename, Context.MODE_PRIVATE );
                this.copyFile( is, os ); 
            }
            catch (IOException e)
            {
                Errors.handleException( e );
                _context.deleteFile( filename );
                return;
            }
            finally
            {
                is.close();
                if (os != null) os.close();
            }
            
            asset.filename      = filename;
            // This path matches the one getNativePathForAsset predicts before a copy exists.
            asset.nativePath    = _context.getFilesDir().getAbsolutePath() + "/" + filename;
            
            Logger.d(TAG, "asset.nativePath=%s", asset.nativePath);
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }    
    
    
    /**
     * Get a filename for the asset (valid only within the application)
     * 
     * @param asset
     * @return 
     */
    static public String filenameForAsset( Asset asset )
    {
        // Example: "/document/image:42" becomes "document_image_42". An empty path throws from
        // substring, and the exception goes to Errors in copyAssetToApplication.
        String filename = asset.uri.getPath();
        if (filename.substring( 0, 1 ).equals( "/" ))
            filename = filename.substring( 1 );
        if (filename.substring( 0, 1 ).equals( "-" ))
            filename = filename.substring( 1 );
        filename = filename.replace( "/", "_" );
        filename = filename.replace( ":", "_" );
        
        return filename;
    }
    
    
    /**
     * Add the asset to the store
     * 
     * @param asset 
     */
    public void addAsset( Asset asset )
    {
        Logger.d(TAG, "addAsset( [%s, %s] )", asset.uri.toString(), asset.representation );
        
        // Re-adding the same object is a no-op. A different object with the same key recycles the
        // old bitmap, drops the old asset and appends the new one at the end.
        Asset existing = this.getAssetByUrl( asset.uri.toString(), asset.representation );
        if (existing == null)
        {
            this.assets.add( asset );
        }
        else if (existing != asset)
        {
            this.cleanupAssetByUrl( asset.uri.toString(), asset.representation, true );
            this.assets.add( asset );
        }
    }
    
    
    /**
     * Cleanup the asset, as called when a request is serviced
     * 
     * @param url
     * @param representation 
     */
    public void cleanupAssetByUrl( String url, String representation )
    {
        cleanupAssetByUrl( url, representation, false );
    }
    
    /**
     * Cleanup the asset, as called when a request is serviced
     * 
     * @param url
     * @param representation
     * @param removeFromStore 
     */
    public void cleanupAssetByUrl( String url, String representation, boolean removeFromStore )
    {
        Logger.d(TAG, "asset.filename = filename;( %s, %s )", url, representation );
    
        // Only the first matching entry is cleaned.
        int index = this.getAssetIndexByUrl( url, representation );
        if (index != -1)
        {
            Asset asset = this.assets.get( index );
            
            // clean up the bitmap
            if (asset.bitmap != null)
            {
                Logger.d(TAG, "removeAssetByUrl::recycling bitmap" );
                                    
                asset.bitmap.recycle();
                asset.bitmap = null;
            }
            
            if (removeFromStore)
            {
                this.assets.remove( index );
            }
        }
        
    }
    
    
    
    /**
     * Get the index for the asset
     * 
     * @param url
     * @param representation
     * @return 
     */
    public int getAssetIndexByUrl( String url, String representation )
    {
        Logger.d(TAG, "getAssetIndexByUrl( %s,  %s )", url, representation );
    
        for (int i=0; i<this.assets.size(); i++)
        {
            Logger.d(TAG, "assets[%d] = %s:%s", i, this.assets.get(i).uri, this.assets.get(i).representation );
            
            // The url must equal uri.toString() exactly; an equivalent uri in another string form
            // does not match.
            if (url.equals( this.assets.get(i).uri.toString() ) &&
                    representation.equals( this.assets.get(i).representation ))
            {
                return i;
            }
        }
        
        return -1;
    }
    
    
    /**
     * Get an asset by its URL
     * 
     * @param url
     * @param representation
     * @return 
     */
    public Asset getAssetByUrl( String url, String representation )
    {
        int index = this.getAssetIndexByUrl( url, representation );
        if (index != -1)
        {
            return this.assets.get( index );
        }        
        return null;
    }

    
    /**
     * Return true if it is ok to write to external storage
     * 
     * @return true if the external storage is mounted
     */
    public boolean isExternalStorageWritable() 
    {
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
    
    
    /**
     * Copy all the data from one stream to another
     * 
     * @param in
     * @param out
     * @throws IOException 
     */
    public void copyFile( InputStream in, OutputStream out ) throws IOException 
    {
        // Copies in 1 KB chunks until EOF. The caller owns and closes both streams.
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1) 
        {
          out.write(buffer, 0, read);
        }
    }
    

    
    // ---------------------------------------------------------------------
    //  PROPERTIES
    //

    /** store of assets we are currently aware of */
    public ArrayList<Asset> assets;
        
    
    // ---------------------------------------------------------------------
    //  PRIVATE
    //
    
    private Context _context;
    
    
}
