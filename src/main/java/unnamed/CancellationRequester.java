/*
 * Sends a cancellation request to a server and suspends the calling coroutine until the HTTP call
 * finishes. A JSON body holds the reason, the device's ANDROID_ID, the platform, the OS release
 * and fixed SDK version strings, and is POSTed to the given endpoint. Every instance uses one
 * OkHttpClient, created lazily on first construction. If the endpoint does not parse as a URL, an
 * outcome is returned at once and no request is made. If the coroutine is cancelled, the in-flight
 * call is cancelled too.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class CancellationRequester {
    /**
     * Created on first access and then reused, so all requesters share a single client.
     */
    public static final Lazy<OkHttpClient> lazyClient = LazyKt.lazy(OkHttpClient::new);
    public final Context context;
    public final OkHttpClient client;

    public CancellationRequester(Context context) {
        client = lazyClient.getValue();
        this.context = context;
    }

    /**
     * Returns either a finished outcome or the coroutine suspension marker from getResult, which
     * is what a suspending Java entry point must return.
     */
    public final Object cancel(String endpoint, int reason, Continuation<? super CancelOutcome> continuation) {
        try {
            HttpUrl url = HttpUrl.parse(endpoint);
            // HttpUrl.parse gives null for malformed or non-http(s) strings; that case ends here
            // with code 4 and no retry delay.
            if (url == null) {
                return new RetryableCancelOutcome(4, "Invalid cancellation endpoint", 0L);
            }
            JSONObject object = new JSONObject();
            object.put("reasonForCancellation", reason);
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // ANDROID_ID can be null, so an empty string keeps the deviceId key present in the
            // body.
            object.put("deviceId", androidId == null ? "" : androidId);
            object.put("platform", "android");
            object.put("osVersion", Build.VERSION.RELEASE);
            object.put("sdkVersion", "3.11.3");
            object.put("sdkVersionNumber", "648");
            String json = object.toString();
            json.getClass();
            RequestBody body = RequestBody.create(json, MediaType.get("application/json"));
            Request request = new Request.Builder().url(url).post(body).build();
            // Wraps the intercepted continuation so the result is resumed through the caller's
            // dispatcher.
            CancellableContinuationImpl<CancelOutcome> cancellable = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
            // Must run before invokeOnCancellation and getResult, the same order
            // suspendCancellableCoroutine uses.
            cancellable.initCancellability();
            Call call = client.newCall(request);
            // Registered before enqueue, so a cancellation at any point after this aborts the
            // network call.
            cancellable.invokeOnCancellation(cause -> {
                call.cancel();
                return Unit.INSTANCE;
            });
            // OkHttp runs the request on its own threads and delivers the result to the callback,
            // which holds the continuation.
            call.enqueue(new ContinuationCallback(cancellable));
            return cancellable.getResult();
        } catch (Throwable thrown) {
            // Any failure, including a checked JSONException, is rethrown unchanged, not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast do nothing at run time, so the original throwable propagates;
        // the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
