/*
 * Defines the extension's event names and turns assets into the JSON strings those events carry.
 * The asset formatters wrap one or more assets in an "assets" array, optionally with a message,
 * and build each entry through assetToObject. assetToObject adds the EXIF and GPS data from
 * metadataToObject when an asset has metadata. The format methods pass any exception to
 * Errors.handleException and still return whatever was put so far.
 */
package com.elsarix.extension.camerarollextended.events;

import android.media.ExifInterface;

import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.utils.Errors;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraRollExtendedEvent
{
	public final static String TAG = "CameraRollExtendedEvent";

	public static final String CANCEL		    = "camerarollextended:cancel";
	public static final String SELECT		    = "camerarollextended:select";
    public static final String ASSET_LOADED     = "camerarollextended:asset:loaded";
    public static final String ASSET_ERROR      = "camerarollextended:asset:error";
	public static final String ADD_FILE_COMPLETE  = "camerarollextended:addfile:complete";
	public static final String ADD_FILE_ERROR     = "camerarollextended:addfile:error";
    public static final String LOADED           = "camerarollextended:loaded";


	/**
     * formatAssetsForEvent
     *
     * Returns an event JSON string with the selected assets
     *
	 * @param assets
	 * @return 
	 */
	static public String formatAssetsForEvent(ArrayList<Asset> assets)
	{
        // Created outside the try so a failure still yields a string: either "{}" or an object
        // without "assets".
        JSONObject json = new JSONObject();

		try
		{
            JSONArray assetArray    = new JSONArray();
            // A null list throws here, so the result is just "{}".
            for (Asset asset : assets)
            {
                assetArray.put( assetToObject(asset) );
            }
            json.put( "assets", assetArray );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

        return json.toString();
	}

	
    /**
     * formatAssetForEvent
     * 
     * Returns a representation of the asset in an event format
     * 
     * @param asset
     * @return
    */
    static public String formatAssetForEvent(Asset asset)
    {
        JSONObject json = new JSONObject();

        try
        {
            JSONArray assetArray    = new JSONArray();
            // A single asset still goes into a one-element array, giving the same shape as
            // formatAssetsForEvent; a null asset becomes [{}].
            assetArray.put( assetToObject( asset ) );

            json.put( "assets", assetArray );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return json.toString();
    }


    /**
     * formatAssetForEvent
     *
     * Returns a representation of the asset in an event format along with a message
     *
     * @param asset
     * @param message
     * @return
     */
    static public String formatAssetForEvent( Asset asset, String message)
    {
        JSONObject json = new JSONObject();

        try
        {
            JSONArray assetArray    = new JSONArray();
            assetArray.put( assetToObject( asset ) );

            json.put( "assets", assetArray );
            // Android's JSONObject drops the key when message is null.
            json.put( "message", message );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return json.toString();
    }

	
	/**
     * formatErrorForEvent
     * 
     * Returns a representation of an error code and message in an event format
     * 
     * @param errorCode
     * @param message
     * @return
     */
    static public String formatErrorForEvent(int errorCode, String message) 
    {
        JSONObject json = new JSONObject();

        try 
        {
        	// Unlike the asset formatters, this carries no asset data, only the code and the text.
        	json.put("errorCode", errorCode);
            json.put("message", message);
        }
        catch (Exception e) 
        {
        	Errors.handleException( e );
        }

        return json.toString();
    }



    /**
     * Returns an empty object for a null asset instead of throwing, which the error events built
     * with a null asset depend on; a non-null asset with a null uri throws at toString, and the
     * exception goes to the caller.
     */
    static public JSONObject assetToObject(Asset asset) throws Exception
    {
        JSONObject json = new JSONObject();

        if (asset != null)
        {
            json.put("filename", asset.filename);
            json.put("url", asset.uri.toString());
            json.put("scale", asset.scale);
            json.put("size", asset.size);
            json.put("orientation", asset.orientation);
            json.put("mimetype", asset.mimetype);
            json.put("type", asset.type);
            json.put("width", asset.width);
            json.put("height", asset.height);
            json.put("representation", asset.representation);

            // Metadata is optional; without it the object has no "metadata" key.
            if (asset.metadata != null)
            {
                json.put("metadata", metadataToObject(asset.metadata));
            }
        }

        return json;
    }


    /**
     * Produces {"Exif":{...}}, plus a sibling "GPS" object only when the file has coordinates;
     * null metadata gives an empty object.
     */
    static public JSONObject metadataToObject( android.media.ExifInterface metadata) throws Exception
    {
        JSONObject json = new JSONObject();

        if (metadata != null)
        {
            Logger.d(TAG, metadata.toString());
            JSONObject exif = new JSONObject();

            // getAttribute returns null for a missing tag and put then omits the key, while
            // integer tags fall back to 0 through getAttributeInt's default.
            exif.put("FNumber", metadata.getAttribute(ExifInterface.TAG_F_NUMBER));          // FNumber
            exif.put("DateTime", metadata.getAttribute(ExifInterface.TAG_DATETIME));         // DateTime
            exif.put("ExposureTime", metadata.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));  // ExposureTime
            exif.put("Flash", metadata.getAttributeInt(ExifInterface.TAG_FLASH, 0));        // Flash
            exif.put("FocalLength", metadata.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));   // FocalLength
            exif.put("ImageLength", metadata.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)); // ImageLength
            exif.put("ImageWidth",  metadata.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH,  0)); // ImageWidth
            exif.put("ISOSpeedRatings", metadata.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS)); // ISOSpeedRatings
            exif.put("Make", metadata.getAttribute(ExifInterface.TAG_MAKE));                 // Make
            exif.put("Model", metadata.getAttribute(ExifInterface.TAG_MODEL));               // Model
            exif.put("Orientation", metadata.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)); // Orientation
            exif.put("WhiteBalance", metadata.getAttributeInt(ExifInterface.TAG_WHITE_BALANCE, 0)); // WhiteBalance

            json.put( "Exif", exif );

            // getLatLong fills this with latitude then longitude in decimal degrees, and returns
            // false, leaving the array unused, when the location is absent.
            float latLong[] = new float[2];
            if (metadata.getLatLong(latLong))
            {
                JSONObject gps = new JSONObject();

                // getAltitude returns the given default of 0 when the file records no altitude.
                gps.put( "Altitude", metadata.getAltitude(0) );  // GPSAltitude
                gps.put( "AltitudeRef", metadata.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF) );  // GPSAltitudeRef

                gps.put( "Latitude", latLong[0] );
                gps.put( "LatitudeRef", metadata.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) ); // GPSLatitudeRef

                gps.put( "Longitude", latLong[1]                                                  );
                gps.put( "LongitudeRef", metadata.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF) );  // GPSLongitudeRef


                gps.put( "DateStamp", metadata.getAttribute(ExifInterface.TAG_GPS_DATESTAMP) );  // GPSDateStamp
                gps.put( "TimeStamp", metadata.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP) );  // GPSTimeStamp
                gps.put( "ProcessingMethod", metadata.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD) );  // GPSProcessingMethod

                json.put( "GPS", gps );
            }
        }
        return json;
    }


}
