package io.intercom.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.metrics.MetricObject;

import io.intercom.android.sdk.models.Conversation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.LazyKt;


import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInjector;
import unnamed.AppKeys;
import unnamed.BaseParams;
import io.intercom.android.sdk.models.Config;

import unnamed.ConversationServices;
import unnamed.Provider;
import unnamed.CrashFilter;
import unnamed.CrashReportSender;
import unnamed.CrashReporter;
import unnamed.DataController;
import unnamed.ErrorReportStore;
import unnamed.CallReceiver;
import unnamed.Carousel;
import io.intercom.android.sdk.survey.model.SurveyData;
import unnamed.StateFlowProvider;
import unnamed.HubStateStore;
import unnamed.InAppOverlayManager;
import unnamed.ScreenState;
import unnamed.VisibilityStore;
import unnamed.InteractionReporter;
import unnamed.IntercomConfig;
import unnamed.IntercomCrashHandler;
import unnamed.IntercomDataLayer;
import unnamed.IntercomProvider;
import unnamed.JwtManager;
import unnamed.JwtProvider;
import unnamed.MessengerApi;
import unnamed.NotificationHelper;
import unnamed.UserIdentity;
import unnamed.UserJwtInterceptor;
import unnamed.UserSession;

/**
 * Stand-in for the Intercom SDK's public client (the tree lacks it): the calls an app makes, handed
 * on to the tree's own classes. The API host comes from IntercomProvider (region, or the host
 * meta-data setting), the user and user JWT live in UserSession, and every request goes through an
 * OkHttp client with the tree's UserJwtInterceptor over JwtManager. Requests are JSON bodies naming
 * the user (the tree's BaseParams), with the app id and API key as basic authorisation; each
 * answer's unread conversation count reaches the listeners when it changes, and the messenger
 * settings it carries are kept. It starts over the tree's AppInjector (its settings, app config provider
 * and metrics callback). Starting installs the tree's IntercomCrashHandler before the app's
 * handler, sends the crash reports it kept, and makes the data layer that the screens' actions use.
 */
public class Intercom {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static Intercom instance;

    public final Application application;
    public final AppKeys appKeys;
    public final IntercomConfig config;
    public final String baseUrl;
    public final UserSession session;
    public final JwtManager jwtManager;
    public final IntercomDataLayer dataLayer;
    private final SharedPreferences device;
    private final List<UnreadConversationCountListener> listeners = new CopyOnWriteArrayList<>();
    private String userJwt = "";
    /** The messenger's app config and hub state, kept between starts. */
    public final HubStateStore hubStateStore;
    /** The workspace's messenger settings as the API last sent them (or as kept from before). */
    public final Provider appConfigProvider;
    private int unreadCount;
    /** The overlays over the app's activity (launcher, snippets), what lets them show, and the user's session they wait for. */
    public final InAppOverlayManager overlays;
    public final VisibilityStore visibility = new VisibilityStore();
    public final CallReceiver sessionKeeper = new CallReceiver();

    /** Starts the SDK's object graph (the tree's AppInjector), then the client over it. */
    public static synchronized void initialize(Application application, String apiKey, String appId) {
        AppInjector.holder.initialize(application, apiKey, appId);
        AppInjector.getInstance().start();
        instance = new Intercom(application, apiKey, appId);
    }

    public static synchronized Intercom client() {
        if (instance == null) {
            throw new IllegalStateException("Intercom has not been initialized: call Intercom.initialize(application, apiKey, appId) first");
        }
        return instance;
    }

    private Intercom(Application application, String apiKey, String appId) {
        this.application = application;
        this.appKeys = new AppKeys(appId, apiKey);
        this.session = new UserSession(application);
        this.device = application.getSharedPreferences("intercom_device", 0);
        this.hubStateStore = AppInjector.getInstance().getSettings();
        this.appConfigProvider = AppInjector.getInstance().lazyStatus;
        // a JWT may be fetched while a user is logged in; a fetched one replaces the user's stored token
        this.jwtManager = new JwtManager(session, () -> {
            session.ensureLoaded();
            return !session.userId.isEmpty();
        }, (token, userId, previousToken) -> {
            if (userId.equals(session.userId)) session.save(userId, token);
        });
        this.config = new IntercomConfig(appKeys, LazyKt.lazy(() -> new OkHttpClient.Builder()
                .addInterceptor(new UserJwtInterceptor(jwtManager)).build()), null);
        this.baseUrl = (String) new IntercomProvider(config, application).invoke();
        BaseParams baseParams = new BaseParams(new UserIdentity(session, device));
        DataController dataController = new DataController(application);
        MessengerApi messengerApi = new MessengerApi(baseUrl, appKeys, config.okHttpClient);
        this.dataLayer = new IntercomDataLayer(baseParams, dataController,
                new ConversationServices(messengerApi, new InteractionReporter(baseParams, dataController, messengerApi)));
        IntercomDataLayer.instance = dataLayer;
        // crashes in the SDK's code are kept for the API, then the app's own handler runs
        ErrorReportStore reports = new ErrorReportStore(application);
        String sessionId = UUID.randomUUID().toString();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof IntercomCrashHandler) previous = ((IntercomCrashHandler) previous).defaultHandler;
        Thread.setDefaultUncaughtExceptionHandler(new IntercomCrashHandler(previous,
                new CrashReporter(new CrashFilter(), () -> sessionId, new CrashReportSender(reports, appKeys))));
        // the overlays follow the activity in front: none over the messenger's own screens
        this.overlays = new InAppOverlayManager(application, new StateFlowProvider(hubStateStore.appConfigFlow),
                AppInjector.getInstance().getMetricTracker(),
                visibility, hubStateStore, new StateFlowProvider(hubStateStore.appConfigFlow), sessionKeeper);
        application.registerActivityLifecycleCallbacks(new OverlayLifecycle());
        JSONArray stored = reports.take(appKeys);
        if (stored.length() > 0) report(() -> post("error_reports", new JSONObject().put("reports", stored)), null);
    }

    public void setUserJwt(String jwt) {
        userJwt = jwt;
        session.ensureLoaded();
        if (!session.userId.isEmpty()) session.save(session.userId, jwt);
    }

    public void setUserJwtProvider(JwtProvider provider) {
        jwtManager.jwtProvider = provider;
    }

    public void loginIdentifiedUser(Registration registration, IntercomStatusCallback callback) {
        if (registration.getUserId().isEmpty() && registration.getEmail().isEmpty()) {
            callback.onFailure(new IntercomError(400, "The registration needs a user id or an email"));
            return;
        }
        session.save(registration.getUserId(), userJwt);
        device.edit().putString("email", registration.getEmail()).commit();
        UserAttributes attributes = registration.getAttributes();
        report(() -> startSession(post("users/login", attributes == null ? new JSONObject() : body(attributes))), callback);
    }

    public void loginUnidentifiedUser(IntercomStatusCallback callback) {
        session.save("", "");
        device.edit().remove("email").commit();
        report(() -> startSession(post("users/login", new JSONObject())), callback);
    }

    public void updateUser(UserAttributes attributes, IntercomStatusCallback callback) {
        report(() -> post("users/update", body(attributes)), callback);
    }

    public void logEvent(String name, Map<String, ?> metadata) {
        report(() -> post("events", new JSONObject().put("event_name", name)
                .put("metadata", new JSONObject(metadata == null ? Map.of() : metadata))), null);
    }

    /** Forgets the user on this device: the API drops its device tokens, its notifications go, the unread count is 0. */
    public void logout() {
        report(() -> post("users/logout", new JSONObject()), null);
        NotificationHelper.INSTANCE.cancelAllNotifications(application);
        session.save("", "");
        userJwt = "";
        device.edit().remove("email").commit();
        setUnread(0);
    }

    /** A carousel waits over the app: the overlays start its screen on the activity in front. */
    public void displayCarousel(String carouselId) {
        setCarousel(new Carousel(carouselId));
    }

    /** A survey waits over the app: the overlays start its screen on the activity in front. */
    public void displaySurvey(String surveyId) {
        hubStateStore.setSurveyData(new SurveyData(surveyId));
    }

    /** The carousel that waits in the hub state (Carousel.EMPTY: none). */
    public void setCarousel(Carousel carousel) {
        ScreenState state = (ScreenState) hubStateStore.hubState.getValue();
        hubStateStore.hubState.setValue(ScreenState.copy(state, null, null, 0, null, null, false, false, null, carousel, null, null, 2047 & ~256));
    }

    /** Sends what the overlays showed or opened to the API. */
    public void sendMetric(MetricObject metric) {
        report(() -> post("metrics", new JSONObject().put("metric", metric.json)), null);
    }

    public int getUnreadConversationCount() {
        return unreadCount;
    }

    public void addUnreadConversationCountListener(UnreadConversationCountListener listener) {
        listeners.add(listener);
    }

    /** Asks the API for the user's unread conversation count. */
    public void refreshUnreadConversationCount() {
        report(() -> post("conversations/unread", new JSONObject()), null);
    }

    /** Posts call's JSON body for the current user; gives the answer, or throws the API's refusal. */
    public JSONObject post(String call, JSONObject body) throws IOException, JSONException, ApiException {
        for (Map.Entry<String, Object> param : dataLayer.baseParams.paramMap().entrySet()) body.put(param.getKey(), JSONObject.wrap(param.getValue()));
        Request request = new Request.Builder().url(baseUrl + call)
                .header("Authorization", Credentials.basic(appKeys.appId, appKeys.apiKey))
                .post(RequestBody.create(body.toString(), JSON)).build();
        OkHttpClient client = (OkHttpClient) config.okHttpClient.getValue();
        try (Response response = client.newCall(request).execute()) {
            String text = response.body().string();
            JSONObject answer = new JSONObject(text);
            if (!response.isSuccessful()) {
                JSONObject error = answer.getJSONArray("errors").getJSONObject(0);
                throw new ApiException(response.code(), error.optString("code"), error.optString("message"));
            }
            setUnread(answer.optInt("unread_conversation_count"));
            JSONArray unread = answer.optJSONArray("unread_conversations");
            if (unread != null) {
                ArrayList<Object> waiting = new ArrayList<>();
                for (int i = 0; i < unread.length(); i++) waiting.add(new Conversation(unread.getJSONObject(i)));
                hubStateStore.filterConversations(waiting);
            }
            JSONObject settings = answer.optJSONObject("config");
            if (settings != null) hubStateStore.applyConfig(new Config(settings));
            return answer;
        }
    }

    private JSONObject startSession(JSONObject answer) {
        sessionKeeper.sessionStarted(answer);
        return answer;
    }

    /** Hands the activity in front to the hub state, and whether it is the app's own. */
    private final class OverlayLifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            visibility.appVisible = true;
            visibility.suppression.active = activity.getClass().getName().startsWith("io.intercom.");
            ScreenState state = (ScreenState) hubStateStore.hubState.getValue();
            hubStateStore.hubState.setValue(ScreenState.copy(state, null, null, 0, null, null, false, false, null, null, null, activity, 1023));
        }

        @Override
        public void onActivityPaused(Activity activity) {
            visibility.appVisible = false;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private static JSONObject body(UserAttributes attributes) throws JSONException {
        return new JSONObject().put("attributes", new JSONObject(attributes.toMap()));
    }

    private void setUnread(int count) {
        if (count == unreadCount) return;
        unreadCount = count;
        for (UnreadConversationCountListener listener : listeners) listener.onCountUpdate(count);
    }

    private interface Call {
        JSONObject run() throws Exception;
    }

    private static void report(Call call, IntercomStatusCallback callback) {
        try {
            call.run();
            if (callback != null) callback.onSuccess();
        } catch (Exception e) {
            IntercomError error = e instanceof ApiException
                    ? new IntercomError(((ApiException) e).status, ((ApiException) e).code + ": " + e.getMessage())
                    : new IntercomError(-1, String.valueOf(e));
            if (callback != null) callback.onFailure(error);
            else Log.w("Intercom", "Request failed: " + error.getErrorCode() + " " + error.getErrorMessage());
        }
    }

    /** Whether the launcher or in-app messages show over the app. */
    public enum Visibility {
        VISIBLE, GONE
    }

    /** The API turned a request down with this status and error code. */
    public static final class ApiException extends Exception {
        public final int status;
        public final String code;

        public ApiException(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
