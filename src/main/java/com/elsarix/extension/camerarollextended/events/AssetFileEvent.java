/*
 * Formats the JSON strings for the file-path events: the asset plus either its native path or an
 * error description. If building fails, each formatter returns its initial empty string rather
 * than JSON.
 */
package com.elsarix.extension.camerarollextended.events;

import com.elsarix.extension.camerarollextended.assets.Asset;

import org.json.JSONObject;

public class AssetFileEvent {
    public static final String FILE_FOR_ASSET_COMPLETE = "assetfile:complete";
    public static final String FILE_FOR_ASSET_ERROR = "assetfile:error";

    public static String formatForEvent(Asset asset, String pathToFile) {
        String eventJson = "";
        JSONObject json = new JSONObject();

        try {
            json.put("asset", CameraRollExtendedEvent.assetToObject(asset));
            // Android's JSONObject.put removes the mapping when the value is null, so a null path
            // leaves no nativePath key.
            json.put("nativePath", pathToFile);

            eventJson = json.toString();
        } catch (Exception e) {
        }
        return eventJson;
    }

    public static String formatForErrorEvent(Asset asset, String errorDescription) {
        String eventJson = "";
        JSONObject json = new JSONObject();

        try {
            json.put("asset", CameraRollExtendedEvent.assetToObject(asset));
            json.put("error", errorDescription);

            eventJson = json.toString();
        } catch (Exception e) {
        }
        return eventJson;
    }
}
