/*
 * Builds JSON strings for asset events that also describe the request behind them. Each string
 * holds the asset (via CameraRollExtendedEvent.assetToObject), the request's size, orientation and
 * resize settings, and either the size actually produced or an error message. Both formatters
 * return "{}" if building fails.
 */
package com.elsarix.extension.camerarollextended.events;

import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.assets.AssetRequest;

import org.json.JSONObject;

public class AssetEvent {
    public static final String ASSET_ERROR = "asset:error";
    public static final String ASSET_LOADED = "asset:loaded";

    /**
     * A null request gives an empty object, so the "request" key is still present.
     */
    public static JSONObject assetRequestToObject( AssetRequest request ) throws Exception {
        JSONObject json = new JSONObject();
        if (request != null) {
            json.put("width", request.width);
            json.put("height", request.height);

            json.put("autoOrient", request.autoOrient);
            json.put("resizeMethod", request.resizeMethod);
        }

        return json;
    }


    public static String formatForEvent( Asset asset, AssetRequest request, int actualWidth, int actualHeight)  {
        try {
            JSONObject json = new JSONObject();

            json.put("asset", CameraRollExtendedEvent.assetToObject(asset));
            json.put("request", assetRequestToObject(request));
            // The actual width and height sit at the top level, beside the requested sizes nested
            // under "request".
            json.put("height", actualHeight);
            json.put("width", actualWidth);

            return json.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached only when a put throws; callers get an empty object rather than null.
        return "{}";
    }

    public static String formatForErrorEvent( Asset asset, AssetRequest request, String message)  {
        try {
            JSONObject json = new JSONObject();

            json.put("asset", CameraRollExtendedEvent.assetToObject(asset));
            json.put("request", assetRequestToObject(request));
            json.put("message", message);
            return json.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "{}";
    }
}
