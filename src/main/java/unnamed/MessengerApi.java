/*
 * Sends the messenger's conversation requests through OkHttp. request builds a JSON POST to
 * baseUrl plus a path, with basic authorisation. call runs it synchronously and maps the answer to
 * one of four results: ApiSuccess with the parsed JSON object, ServerError with the first listed
 * error, NetworkError on an I/O failure, or UnknownError on unreadable JSON. updateAttribute and
 * fetchGifs reshape a success into model objects, while recordInteractions hands back the
 * unstarted Call. The client is read from the Lazy on each request, so it is created on first use.
 */
package unnamed;

import io.intercom.android.sdk.models.Conversation;
import io.intercom.android.sdk.models.GifResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messenger API's conversation calls, posted as JSON to the app's API host with the app id and
 * API key as basic authorisation; each answer becomes an ApiResult.
 */
public final class MessengerApi {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public final String baseUrl;
    public final AppKeys appKeys;
    public final Lazy okHttpClient;

    public MessengerApi(String baseUrl, AppKeys appKeys, Lazy okHttpClient) {
        this.baseUrl = baseUrl;
        this.appKeys = appKeys;
        this.okHttpClient = okHttpClient;
    }

    /** Sends the value the user gave for an attribute that a teammate's form asks for. */
    public ApiResult updateAttribute(String conversationId, ParamsBody body) {
        // The path is appended straight to baseUrl: for id "42" it becomes baseUrl +
        // "conversations/42/form", so baseUrl needs its trailing slash.
        ApiResult result = call("conversations/" + conversationId + "/form", body);
        // Failures pass through unchanged, and only a success is reshaped.
        if (!(result instanceof ApiSuccess)) return result;
        try {
            // An answer without a "conversation" object throws JSONException, which is returned as
            // UnknownError.
            return new ApiSuccess(new Conversation(((JSONObject) ((ApiSuccess) result).body).getJSONObject("conversation")));
        } catch (JSONException e) {
            return new UnknownError(e);
        }
    }

    /** Searches the GIF library; without a query it gives the library's GIFs. */
    public ApiResult fetchGifs(ParamsBody body) {
        ApiResult result = call("gifs", body);
        if (!(result instanceof ApiSuccess)) return result;
        // When the "gifs" array is absent, GifResponse gets a null list rather than an error.
        JSONArray gifs = ((JSONObject) ((ApiSuccess) result).body).optJSONArray("gifs");
        List<String> urls = null;
        if (gifs != null) {
            urls = new ArrayList<>();
            for (int i = 0; i < gifs.length(); i++) urls.add(gifs.optJSONObject(i).optString("url"));
        }
        return new ApiSuccess(new GifResponse(urls));
    }

    public ApiCall recordInteractions(String conversationId, ParamsBody body) {
        // The Call is only created here, and the caller decides when and how to run it.
        return new ApiCall(client().newCall(request("conversations/" + conversationId + "/record_interactions", body)));
    }

    private ApiResult call(String path, ParamsBody body) {
        // execute blocks until the answer arrives, so this must run off the main thread.
        // Try-with-resources closes the response on every path.
        try (Response response = client().newCall(request(path, body)).execute()) {
            // The body is parsed before the status is checked, so an error answer that is not JSON
            // ends as UnknownError instead of ServerError.
            JSONObject answer = new JSONObject(response.body().string());
            if (!response.isSuccessful()) {
                // An error body without an "errors" array throws JSONException and becomes
                // UnknownError.
                JSONObject error = answer.getJSONArray("errors").getJSONObject(0);
                return new ServerError(response.code(), error.optString("code"), error.optString("message"));
            }
            return new ApiSuccess(answer);
        } catch (IOException e) {
            return new NetworkError(e);
        } catch (JSONException e) {
            return new UnknownError(e);
        }
    }

    private Request request(String path, ParamsBody body) {
        // The app id is the basic-auth user name and the API key is its password.
        return new Request.Builder().url(baseUrl + path)
                .header("Authorization", Credentials.basic(appKeys.appId, appKeys.apiKey))
                .post(RequestBody.create(body.toJson(), JSON)).build();
    }

    private OkHttpClient client() {
        return (OkHttpClient) okHttpClient.getValue();
    }
}
