/*
 * Describes one media item addressed by a Uri and fills in its path, MIME type, kind, byte size,
 * pixel dimensions and orientation. populateAssetFromUri reads content Uris through the
 * ContentResolver and MediaStore columns. It then refines them with MediaMetadataRetriever for
 * video, EXIF for images on API 24 and later, and a bounds-only bitmap decode when a dimension is
 * still zero. File Uris get the same data from the extension, the file itself and EXIF. The caller
 * must set uri first; each stage catches its own failure, so later stages still run with whatever
 * values earlier ones left.
 */
package com.elsarix.extension.camerarollextended.assets;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.elsarix.extension.camerarollextended.utils.ContentProviderUtils;
import com.elsarix.extension.camerarollextended.utils.Errors;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public class Asset 
{
    public static final String TAG = Asset.class.getSimpleName();
    
    /**
     * Columns read for video rows; WIDTH, HEIGHT, SIZE and TITLE come from MediaColumns, so the
     * Images.Media names here resolve to the same column names for a video Uri.
     */
    private static final String[] MEDIA_COLUMNS =   new String[] {   MediaStore.Images.Media.HEIGHT, 
                                                                     MediaStore.Images.Media.WIDTH, 
                                                                     MediaStore.Images.Media.SIZE,                                                               
                                                                     MediaStore.Images.Media.TITLE  };
    /**
     * Used for every non-video content Uri, UNKNOWN included; the extra ORIENTATION column holds
     * the rotation in degrees rather than an EXIF code.
     */
    private static final String[] IMAGE_COLUMNS =   new String[] {   MediaStore.Images.Media.HEIGHT, 
                                                                     MediaStore.MediaColumns.WIDTH, 
                                                                     MediaStore.MediaColumns.SIZE,                                                               
                                                                     MediaStore.MediaColumns.TITLE,
                                                                     MediaStore.Images.ImageColumns.ORIENTATION  };
    
    /**
     * type only ever takes one of these three values; mimetype also starts as UNKNOWN but
     * populateAssetFromUri overwrites it.
     */
    public static final String  VIDEO   = "video";
    public static final String  IMAGE   = "image";
    public static final String  UNKNOWN = "unknown";
    
    /**
     * Must be set before populateAssetFromUri or toString, since both dereference it; its scheme
     * selects the content or file branch.
     */
    public Uri      uri;
    public String   filename    = "";
    /**
     * Stays "" when no filesystem path was resolved; the content video branch hands this value to
     * MediaMetadataRetriever.
     */
    public String   nativePath  = "";
    public double   scale       = 1.0;
    /**
     * May hold an EXIF code such as "6", or, for content images below API 24, MediaStore degrees
     * such as "90".
     */
    public String   orientation = "0";
    public long     size        = 0;
    public String   mimetype    = Asset.UNKNOWN;
    public String   type        = Asset.UNKNOWN;
    
    /**
     * Together with uri this forms the lookup key in AssetStore.
     */
    public String   representation = AssetRepresentation.FULL_RESOLUTION;

	/**
	 * 0 means unknown and triggers the retriever and bounds-decode fallbacks; a failed bounds
	 * decode can leave -1.
	 */
	public long     height = 0;		
	public long     width = 0;
    
    /**
     * AssetStore recycles this and sets it back to null when it cleans up the asset.
     */
    public Bitmap           bitmap = null;
    /**
     * Set only for images, from the stream on API 24 and later or from the file path.
     */
    public ExifInterface    metadata = null;
    
    
    public Asset()
    {
    }
    
    	
	@Override
	public String toString()
	{
		return String.format(Locale.UK, "%s::%s[%d]", nativePath, uri.toString(), size);
	}
	
	
    /**
     * Fill in the asset details (path, type, dimensions, orientation) from its uri
     */
    public static void populateAssetFromUri(Context context, Asset asset)
    {
        Logger.d(TAG, "populateAssetFromUri()");
            
        try
        {
            // Any exception here is discarded and nativePath keeps its value; for "/DCIM/a.jpg"
            // filename becomes "a.jpg", and a path with no '/' gives index 0, so the whole path.
            String path = ContentProviderUtils.getPath( context, asset.uri );
            if (path != null)
            {
                asset.nativePath = path;
                asset.filename  = path.substring( path.lastIndexOf("/")+1 );
            }
            
            Logger.d(TAG, "asset.nativePath: %s", asset.nativePath);
            Logger.d(TAG, "asset.filename: %s", asset.filename);
            
        } catch (Exception e) {}
        
        if (asset.uri.getScheme().equals( ContentResolver.SCHEME_CONTENT ))
        {
    	
        	Cursor cursor;
            ContentResolver cr = context.getContentResolver();		
            
            //
            // Asset info
            
            asset.mimetype = cr.getType( asset.uri );
    		// A null type from the resolver becomes "" so the prefix tests below cannot throw.
    		if (asset.mimetype == null)
    		{
    		    asset.mimetype = "";
    		    asset.type = UNKNOWN;
    		}
        	else            	
            {
                // Only a leading prefix counts: "video/mp4" gives VIDEO and "image/png" gives
                // IMAGE, while "audio/mpeg" leaves type unchanged.
                if (asset.mimetype.indexOf( "video" ) == 0) asset.type = VIDEO; 
                if (asset.mimetype.indexOf( "image" ) == 0) asset.type = IMAGE;
            }
            
            
            try
            {
            	
            	if (VIDEO.equals(asset.type))
            	{
            		cursor = cr.query( asset.uri, MEDIA_COLUMNS, null, null, null );		
            		try
            		{
            		if (cursor.moveToFirst())
            		{
            		    // TITLE is used only when the path lookup produced no filename.
            		    if (asset.filename.equals( "" ))
            		        asset.filename  = cursor.getString( cursor.getColumnIndex( MediaStore.MediaColumns.TITLE ) );            		    
            		    asset.width     = cursor.getLong( cursor.getColumnIndex( MediaStore.MediaColumns.WIDTH ) );
            			asset.height    = cursor.getLong( cursor.getColumnIndex( MediaStore.MediaColumns.HEIGHT ));
            			asset.size      = cursor.getLong( cursor.getColumnIndex( MediaStore.MediaColumns.SIZE ) );    		      			
            		}
            		
            		}
            		finally
            		{
            		    cursor.close();
            		}
                 
                    try
                    {
                        // Only runs when the MediaStore row gave a zero width or height.
                        if ((asset.width == 0) || (asset.height == 0))
                        {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try
                            {
                            // With an empty nativePath the retriever has nothing to open, so the
                            // handler below runs and the dimensions stay zero for the bounds
                            // decode.
                            retriever.setDataSource( asset.nativePath );
            
                            // A missing key yields null and the parse throws, ending the block
                            // with only the fields already assigned.
                            asset.width     = Long.parseLong( retriever.extractMetadata ( MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH  ) );
                            asset.height    = Long.parseLong( retriever.extractMetadata ( MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT ) );
                            
                            // Degrees map to an EXIF code string, e.g. 90 gives "6".
                            int orientation = Integer.parseInt( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) );
                            asset.orientation = rotationToEXIFOrientation( orientation );
                            }
                            finally
                            {
                                // release in finally frees the native retriever even when a parse
                                // fails.
                                retriever.release();
                            }
                        }
                    }
                    catch (Exception e) 
                    {                        
                        Errors.handleException( e );
                    }
            	}
            	else
            	{	            		
            		// Covers IMAGE and UNKNOWN alike.
            		cursor = cr.query( asset.uri, IMAGE_COLUMNS, null, null, null );
            		try
            		{
            		if (cursor.moveToFirst())
            		{
            		    if (asset.filename.equals( "" ))
            		        asset.filename  = cursor.getString( cursor.getColumnIndex( MediaStore.MediaColumns.TITLE ) );
            		    
            		    asset.width     = cursor.getLong( cursor.getColumnIndex( MediaStore.MediaColumns.WIDTH ) );
            			asset.height    = cursor.getLong( cursor.getColumnIndex( MediaStore.MediaColumns.HEIGHT ));
            			asset.size      = cursor.getLong( cursor.getColumnIndex( MediaStore.MediaColumns.SIZE ) );
                        // Stores degrees; on API 24 and later the EXIF read below replaces this.
                        asset.orientation = Integer.toString(cursor.getInt( cursor.getColumnIndex( MediaStore.Images.ImageColumns.ORIENTATION ) ));
            		}
            		}
            		finally
            		{
            		    cursor.close();
            		}
            	}	            	
            	
            } catch (Exception e) {
            	e.printStackTrace();
            } 
            
            	            
            try
            {
            	//
    	        // Initialise assets info
            	//
            	
                if (IMAGE.equals(asset.type) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    try
                    {
                        // The InputStream constructor of ExifInterface exists only from API 24
                        // (N), hence the version check; below that the cursor value stands.
                        InputStream in = cr.openInputStream(asset.uri);
                        try
                        {
                            asset.metadata = new ExifInterface(in);
                        }
                        finally
                        {
                            in.close();
                        }
                        if (asset.metadata != null)
                        {
                            // A missing tag gives "0"; a photo taken rotated 90 degrees yields
                            // "6".
                            asset.orientation = Integer.toString( asset.metadata.getAttributeInt( ExifInterface.TAG_ORIENTATION, 0 ) );
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            	
            }
            catch (Exception e){e.printStackTrace();}             	

            //
            // Fall back to decoding the bounds if the dimensions are still unknown
            //
            
            if ((asset.width == 0) || (asset.height == 0))
            {
                try
                {
                    // Runs for any type, video included, whenever a dimension is still 0;
                    // inJustDecodeBounds reads only the header, and an undecodable stream leaves
                    // outWidth and outHeight at -1.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    InputStream in = cr.openInputStream( asset.uri );
                    try
                    {
                        BitmapFactory.decodeStream( in, null, options );
                    }
                    finally
                    {
                        in.close();
                    }
                    asset.height    = options.outHeight;
                    asset.width     = options.outWidth;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        } 
        else if (asset.uri.getScheme().equals( ContentResolver.SCHEME_FILE ))
        {

            // getFileExtensionFromUrl returns "" for some paths it will not parse, so the manual
            // split below takes over.
            String extension = MimeTypeMap.getFileExtensionFromUrl(asset.uri.getPath() );
            if ("".equals(extension))
            {
                // For "/sdcard/My Photo.JPG" this gives "JPG"; pos > 0 skips a dot at index 0.
                int pos = asset.uri.getPath().lastIndexOf('.');
                if (pos > 0)
                {
                    extension = asset.uri.getPath().substring(pos+1);
                }
            }
            
            Logger.d(TAG, "url=%s, extension=%s", asset.uri.getPath(), extension );
            
            if (extension == null)
            {
                asset.mimetype = "";
                asset.type = UNKNOWN;
            }
            else
            {
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                // Lowercased before lookup, so "JPG" becomes "jpg" and maps to "image/jpeg".
                asset.mimetype = mimeTypeMap.getMimeTypeFromExtension( extension.toLowerCase( Locale.UK ) );
                Logger.d(TAG, "extension: %s", extension);
                Logger.d(TAG, "mimetype: %s", asset.mimetype);
                // An unmapped extension leaves "", so neither prefix test below matches and type
                // stays UNKNOWN.
                if (asset.mimetype == null)
                {
                    asset.mimetype = "";
                    asset.type = UNKNOWN;
                }
                
                if (asset.mimetype.indexOf( "video" ) == 0) asset.type = VIDEO; 
                if (asset.mimetype.indexOf( "image" ) == 0) asset.type = IMAGE;    
            }
            
            
            try
            {
                if (IMAGE.equals(asset.type))
                {
                    Logger.d(TAG, "filename: %s", asset.uri.getPath());
                    
                    File file = new File( asset.uri.getPath() );
                    // File.length gives 0 when the file is missing.
                    asset.size = file.length();
                    
                    //
                    // Get the size and mime/type of the file
                    //
                    
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile( asset.uri.getPath(), options );
                    asset.width     = options.outWidth;
                    asset.height    = options.outHeight;
                    // The decoder's MIME type replaces the extension-based one and is null if the
                    // file could not be decoded.
                    asset.mimetype  = options.outMimeType;
                    
                    
                } 
                else if (VIDEO.equals(asset.type))
                {            		
                    try
                    {
                        // Both dimensions are still zero here unless the caller preset them; this
                        // branch reads the Uri path, not nativePath.
                        if ((asset.width == 0) || (asset.height == 0))
                        {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try
                            {
                            retriever.setDataSource( asset.uri.getPath() );
            
                            asset.width     = Long.parseLong( retriever.extractMetadata ( MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH  ) );
                            asset.height    = Long.parseLong( retriever.extractMetadata ( MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT ) );

                            int orientation = Integer.parseInt( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) );
                            asset.orientation = rotationToEXIFOrientation( orientation );
                            }
                            finally
                            {
                                retriever.release();
                            }
                        }
                    }
                    catch (Exception e) 
                    {                        
                        Errors.handleException( e );
                    }
                }            	            	

            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
            
                            
            try
            {
                //
                // Initialise assets info
                //
                    
                if (IMAGE.equals(asset.type))
                {
                    try
                    {
                        // The path constructor works on every API level, so file images always get
                        // the EXIF code.
                        asset.metadata = new ExifInterface(asset.uri.getPath());
                        if (asset.metadata != null)
                        {
                            asset.orientation = Integer.toString( asset.metadata.getAttributeInt( ExifInterface.TAG_ORIENTATION, 0 ) );
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                
            }
            catch (Exception e){e.printStackTrace();}             	
            
        }
	    
    }
    

    /**
     * Convert an integer rotation value to an EXIF value
     * 
     * @param rotation
     *      The rotation in degrees (0, 90, 180 or 270)
     *      
     * @return the converted value
     */
    public static String rotationToEXIFOrientation( int rotation )
    {
        // Any other angle, e.g. 45 or -90, returns "0".
        String exifOrientation = "0";  

        switch (rotation)
        {
            case 0:
                exifOrientation = "1";
                break;
                
            case 90:
                exifOrientation = "6";
                break;
                
            case 180:
                exifOrientation = "3";
                break;
                
            case 270:
                exifOrientation = "8";
                break;
        }
        
        return exifOrientation;
    }
            
    
}
