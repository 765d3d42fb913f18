package unnamed;

import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Tells the API what the user did with a conversation; the calls run in the background. */
public final class InteractionReporter {
    public final UserIdentity userIdentity;
    public final BaseParams baseParams;
    public final DataController dataController;
    public final MessengerApi service;
    public final Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            Log.w("Intercom", "Recording interactions failed: " + e);
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (!response.isSuccessful()) Log.w("Intercom", "Recording interactions failed: " + response.code());
            response.close();
        }
    };

    public InteractionReporter(BaseParams baseParams, DataController dataController, MessengerApi service) {
        this.userIdentity = baseParams.identity;
        this.baseParams = baseParams;
        this.dataController = dataController;
        this.service = service;
    }

    /** The user JWT and the device's data, as every request carries them. */
    public void addCommonParams(Map<String, Object> body) {
        Object jwt = baseParams.paramMap().get("intercom_user_jwt");
        if (jwt != null) body.put("intercom_user_jwt", jwt);
        dataController.current().appendParams(body);
    }
}
