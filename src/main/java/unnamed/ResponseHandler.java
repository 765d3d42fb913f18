/*
 * Response callback whose type code picks one of four actions for a finished request. It can copy
 * token fields from the result into a TokenState. It can delete stored instrument entries once the
 * server reports success, either for a list or for one entry. Otherwise it logs any server debug
 * messages and then forwards the response to a chained callback.
 */
package unnamed;

import com.facebook.LoggingBehavior;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler implements ResponseCallback {
    public final int type;
    public final Object data;

    public ResponseHandler(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override // unnamed.ResponseCallback
    public final void onCompleted(wk4 response) {
        // The type decides how data is cast: 0 TokenState, 1 list of PermissionEntry, 2
        // InstrumentData, anything else a ResponseCallback or null.
        int i = this.type;
        Object obj = this.data;
        switch (i) {
            case 0:
                TokenState tokenState = (TokenState) obj;
                JSONObject jSONObject4 = response.resultObject;
                // Fields missing from the result get defaults from the opt* calls (empty string or
                // 0); nothing is touched when there is no result object.
                if (jSONObject4 != null) {
                    tokenState.accessToken = jSONObject4.optString("access_token");
                    tokenState.expiresAt = jSONObject4.optInt("expires_at");
                    tokenState.expiresIn = jSONObject4.optInt("expires_in");
                    tokenState.dataAccessExpirationTime = jSONObject4.optLong("data_access_expiration_time");
                    tokenState.graphDomain = CioLogger.optString("graph_domain", jSONObject4);
                }
                return;
            case 1:
                ArrayList list = (ArrayList) obj;
                try {
                    if (response.error == null) {
                        JSONObject jSONObject = response.resultObject;
                        // getBoolean throws when "success" is missing or not a boolean; that
                        // exception is swallowed below, so no entry is deleted.
                        if (jSONObject != null && jSONObject.getBoolean("success")) {
                            // Deletes every entry's key only after an error-free, successful
                            // response; any other response keeps them all.
                            for (PermissionEntry entry : (ArrayList<PermissionEntry>) list) {
                                InstrumentUtils.delete(entry.key);
                            }
                        }
                    }
                } catch (JSONException unused) {
                }
                return;
            case 2:
                InstrumentData instrumentData = (InstrumentData) obj;
                try {
                    if (response.error == null) {
                        JSONObject jSONObject2 = response.resultObject;
                        if (jSONObject2 != null && jSONObject2.getBoolean("success")) {
                            InstrumentUtils.delete(instrumentData.key);
                        }
                    }
                } catch (JSONException unused2) {
                }
                return;
            default:
                ResponseCallback callback = (ResponseCallback) obj;
                JSONObject jSONObject3 = response.rawObject;
                // Each step tolerates missing parts, so a response without "__debug__" or
                // "messages" just skips logging.
                JSONObject optJSONObject = jSONObject3 != null ? jSONObject3.optJSONObject("__debug__") : null;
                JSONArray optJSONArray = optJSONObject != null ? optJSONObject.optJSONArray("messages") : null;
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i2 = 0; i2 < length; i2++) {
                        JSONObject optJSONObject2 = optJSONArray.optJSONObject(i2);
                        // optString returns an empty string, not null, for a missing key, so the
                        // null checks only cover a missing message object.
                        String optString = optJSONObject2 != null ? optJSONObject2.optString("message") : null;
                        String optString2 = optJSONObject2 != null ? optJSONObject2.optString("type") : null;
                        String link = optJSONObject2 != null ? optJSONObject2.optString("link") : null;
                        if (optString != null && optString2 != null) {
                            LoggingBehavior loggingBehavior = LoggingBehavior.GRAPH_API_DEBUG_INFO;
                            // Only type "warning" logs as a warning; every other type logs as
                            // info.
                            if (optString2.equals("warning")) {
                                loggingBehavior = LoggingBehavior.GRAPH_API_DEBUG_WARNING;
                            }
                            if (!Strings.isNullOrEmpty(link)) {
                                // A non-empty link is appended after " Link: ".
                                optString = MessageFormatter.concat(optString, " Link: ", link);
                            }
                            Logging.instance.log(loggingBehavior, "sk4", optString);
                        }
                    }
                }
                // The chained callback is optional and runs after the debug messages are logged.
                if (callback != null) {
                    callback.onCompleted(response);
                }
                return;
        }
    }
}
