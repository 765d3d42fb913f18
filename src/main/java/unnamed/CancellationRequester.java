package unnamed;

import android.content.Context;
import android.os.Build;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class CancellationRequester {
    /**
     * One client is created lazily and shared by every requester.
     */
    public static final LazyValue lazyClient = new LazyValue(LazyServiceProvider.provider4);
    public final Context context;
    public final OkHttpClient client;

    public CancellationRequester(Context context) {
        client = (OkHttpClient) lazyClient.getValue();
        this.context = context;
    }

    /**
     * Posts a JSON cancellation request and suspends until the callback delivers an outcome. An
     * unparsable endpoint returns outcome code 4 without any network call.
     */
    public final Object cancel(String endpoint, int reason, CancelOutcomeContinuation continuation) {
        try {
            HttpUrl url = HttpUrl.Companion_2.parse(endpoint);
            if (url == null) {
                return new RetryableCancelOutcome(4, "Invalid cancellation endpoint", 0L);
            }
            RequestBody.Companion companion = RequestBody.Companion_2;
            JSONObject object = new JSONObject();
            object.put("reasonForCancellation", reason);
            object.put("deviceId", AndroidHelpers.getAndroidId(context));
            object.put("platform", "android");
            object.put("osVersion", Build.VERSION.RELEASE);
            object.put("sdkVersion", "3.11.3");
            object.put("sdkVersionNumber", "648");
            String json = object.toString();
            json.getClass();
            RequestBody body = companion.create(json, MediaType.Companion.get("application/json"));
            Request request = new Request.Builder().url(url).post(body).build();
            e91 cancellable = new e91(1, ContinuationInterception.intercepted(continuation));
            cancellable.t();
            Call call = client.newCall(request);
            // The call is registered with the suspension before it is enqueued, so it is already
            // attached when the callback can complete.
            cancellable.v(new DispatchLambda(15, call));
            call.enqueue(new ContinuationCallback(cancellable));
            Object o = cancellable.q();
            CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
            return o;
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, including checked ones such as
            // JSONException.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
