/*
 * Posts survey answers and events as JSON to the survey server through the shared OkHttp client.
 * sendAnswer and sendEvent each build a path and a body and hand them to post. post adds the
 * device description, sets a User-Agent and tries up to settings.maxAttempts times. Each public
 * method returns true only on a 2xx reply, and false on any other outcome, including a
 * JSONException while the body is built.
 */
package reporting;

import android.os.Build;

import app.data.SurveyDatabase;

import com.garralin.internal.model.Survey;
import com.garralin.internal.model.UserResponse;

import device.DeviceInfoProvider;

import java.io.IOException;

import logging.SdkLogger;

import media.HttpClientHolder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import text.HeaderJoiner;

/**
 * Sends what happens in a survey to the survey server: each answer as it is given, and the
 * survey's events (shown, completed, closed). A report the server does not take is sent again, up to
 * the settings' attempts.
 */
public final class ReportManager {
    public final ReportSender sender;
    public final ReportSettings settings;
    public final SurveyDatabase database;
    public final HttpClientHolder clientHolder;
    public final HeaderJoiner headerJoiner;
    public final DeviceInfoProvider deviceInfo;

    public ReportManager(ReportSender sender, ReportSettings settings, SurveyDatabase database, HttpClientHolder clientHolder,
                         HeaderJoiner headerJoiner, DeviceInfoProvider deviceInfo) {
        this.sender = sender;
        this.settings = settings;
        this.database = database;
        this.clientHolder = clientHolder;
        this.headerJoiner = headerJoiner;
        this.deviceInfo = deviceInfo;
    }

    public final boolean sendAnswer(Survey survey, UserResponse response) {
        try {
            // The path is /v1/surveys/<id>/answers; a JSONException from toJson or from post
            // yields false.
            return post("/v1/surveys/" + survey.getId() + "/answers", response.toJson());
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * A step of the survey's life: "shown", "completed" or "closed".
     */
    public final boolean sendEvent(Survey survey, String event) {
        try {
            return post("/v1/surveys/" + survey.getId() + "/events", new JSONObject().put("event", event));
        } catch (JSONException e) {
            return false;
        }
    }

    private boolean post(String path, JSONObject body) throws JSONException {
        // The body passed in is changed in place: it gains a "user" key.
        body.put("user", deviceInfo.describe());
        Request request = new Request.Builder().url(sender.baseUrl + path)
                .header("User-Agent", headerJoiner.join("Android " + Build.VERSION.RELEASE))
                .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
        // One Request is reused for every attempt. A maxAttempts of 0 or less sends nothing and
        // returns false.
        for (int attempt = 1; attempt <= settings.maxAttempts; attempt++) {
            // try-with-resources closes each response before the next attempt.
            try (Response response = clientHolder.client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    return true;
                }
                SdkLogger.INSTANCE.error("Garralin: the survey server answered " + response.code() + " to " + path);
                // A code below 500 stops at once: 404 returns false after one request. Codes of
                // 500 and above retry: with maxAttempts 3 and three 503 replies, three requests
                // are sent and the result is false.
                if (response.code() < 500) {
                    return false;
                }
            } catch (IOException e) {
                // An IOException is logged and the next attempt follows immediately, with no
                // delay.
                SdkLogger.INSTANCE.error("Garralin: report not sent: " + e);
            }
        }
        // Reached when every attempt failed with a 5xx reply or an IOException.
        return false;
    }
}
