package unnamed;

import okhttp3.Call;
import okhttp3.Callback;

/** A messenger API call that runs in the background and tells its callback how it went. */
public final class ApiCall {
    public final Call call;

    public ApiCall(Call call) {
        this.call = call;
    }

    public void send(Callback callback) {
        call.enqueue(callback);
    }
}
