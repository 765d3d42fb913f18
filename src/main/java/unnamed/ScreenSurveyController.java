/*
 * Serves many unrelated callback interfaces from one class: the int type picks a branch in some
 * methods, and the untyped state field holds whatever object each role needs. Each method casts
 * state to the one type it expects, so calling a method whose state type was never set throws
 * ClassCastException. The constructors either build a chain of cached providers from a Context,
 * pick a map or a sparse int table from the type, or take type and state directly. The roles are
 * location update requests, a billing activity result, a recording permission check, an int table,
 * deferred deep link handling, video encoding completion, screen segment lookup and survey screen
 * actions.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.zzjs;
import com.talravel.android.R;
import com.garralin.internal.model.Message;
import com.garralin.internal.model.MessageType;
import com.garralin.internal.model.QScreen;
import com.garralin.internal.model.Question;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenSurveyController implements RemoteOperation, LogTarget, NetworkResponseListener, ResultConsumer, ActivityResultHandler, CompletionListener {
    /**
     * Chooses the branch in accept, where 8 sends a one-way request and every other value takes
     * the location-update path; the int constructor also uses 16 to choose a map for state.
     */
    public final int type;
    /**
     * Kept as Object because each role stores a different type here, such as a latch, a billing
     * activity, an int array or a survey controller.
     */
    public Object state;

    public ScreenSurveyController(Context context) {
        // No switch here tests 4, so an instance built by this constructor takes the default
        // branch in accept.
        this.type = 4;
        ContextFactory contextFactory = new ContextFactory(context);
        CachedProvider defaultProvider = CachedProvider.of(DefaultFactory.DEFAULT);
        IndexedFactory indexedFactory = new IndexedFactory(27, contextFactory);
        CachedProvider holderProvider = CachedProvider.of(new MultiRoleHolder(contextFactory, defaultProvider, indexedFactory));
        // State ends up as a cached provider of an adapter, which is built over the cached holder
        // provider, which in turn wraps the context factory and the default and indexed factories.
        this.state = CachedProvider.of(new MultiPurposeAdapter(holderProvider));
    }

    public ScreenSurveyController(int type) {
        this.type = type;
        // With 16, state becomes a ConcurrentHashMap; any other value gets a 128-entry int array
        // that put treats as a growable table.
        switch (type) {
            case 16:
                this.state = new ConcurrentHashMap<>();
                break;
            default:
                int[] values = new int[128];
                this.state = values;
                // Integer.MIN_VALUE marks an empty slot
                Arrays.fill(values, Integer.MIN_VALUE);
        }
    }

    public ScreenSurveyController(int type, Object state) {
        this.type = type;
        this.state = state;
    }

    @Override
    public void accept(Object client, Object completion) {
        // The callback is completed by whichever branch runs, directly in case 8 or through a
        // wrapping stub in the location path.
        TaskCallback callback = (TaskCallback) completion;
        switch (this.type) {
            case 8: {
                BaseBinderProxy proxy = (RemoteServiceProxy) ((RemoteClient) client).getService();
                RemoteRequest request = (RemoteRequest) this.state;
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken(proxy.descriptor);
                ParcelUtil.writeParcelable(parcel, request);
                // The request is sent without waiting for a reply and the callback gets null at
                // once, so success here means only that the call was dispatched.
                proxy.transactOneway(parcel);
                callback.setResult(null);
                return;
            }
            default: {
                BaseClient locationClient = (LocationClient) client;
                PendingIntent pendingIntent = (PendingIntent) this.state;
                ApiFeature[] features = locationClient.getAvailableFeatures();
                if (features != null) {
                    ApiFeature feature = null;

                    // Feature is reset to null after each mismatch, so if the loop ends without a
                    // match it stays null rather than holding the last array element.
                    for (int i = 0; i < features.length; ++i) {
                        feature = features[i];
                        if ("location_updates_with_callback".equals(feature.name)) {
                            break;
                        }

                        feature = null;
                    }

                    // The callback-based request, sent with transact code 89 together with a
                    // status binder that completes the callback, is used only when the service
                    // reports this feature at version 1 or higher.
                    if (feature != null && feature.getVersion() >= 1L) {
                        BaseBinderProxy service = (LocationService) locationClient.getService();
                        LocationUpdateRequest updateRequest = new LocationUpdateRequest(3, null, null, pendingIntent, null);
                        StatusCallback statusCallback = new StatusCallback(null, callback);
                        Parcel parcel = service.obtainData();
                        LocationParcelUtil.writeParcelable(parcel, updateRequest);
                        parcel.writeStrongBinder(statusCallback);
                        service.transact(parcel, 89);
                        return;
                    }
                }

                // Fallback path, reached when the feature list is null, the feature is missing or
                // its version is below 1; it uses the plain update call with a result stub
                // wrapping the callback.
                LocationService service = (LocationService) locationClient.getService();
                ResultCallbackStub resultCallback = new ResultCallbackStub(null, callback);
                service.sendUpdate(new LocationUpdateData(2, null, null, null, pendingIntent, resultCallback, null));
                return;
            }
        }
    }

    @Override
    public void handle(Object event) {
        // The payload is cast but not read; only the callback held by the stub in state is
        // invoked.
        EventPayload payload = (EventPayload) event;
        ((LocationCallbackStub) this.state).callback.invoke();
    }

    @Override
    public void onReady(BackgroundTask task) {
        ((CountDownLatch) this.state).countDown();
    }

    @Override
    public void onBillingResult(Object result) {
        ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) this.state;
        ActivityResultData activityResult = (ActivityResultData) result;
        Intent data = activityResult.data;
        int resultCode = activityResult.resultCode;
        Bundle extras;
        if (data == null) {
            extras = null;
        } else {
            extras = data.getExtras();
        }

        // -1 is Activity.RESULT_OK; any other result code gets an extras bundle, created if the
        // intent carried none, that holds an error reason and details.
        if (resultCode != -1) {
            if (extras == null) {
                extras = new Bundle();
            }

            BillingUtils.logWarning("ProxyBillingActivityV2", "External offer flow finished with resultCode: " + resultCode);
            extras.putInt("INTERNAL_LOG_ERROR_REASON", zzjs.ERROR_IN_ACTIVITY_RESULT.zza());
            extras.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: " + resultCode);
        }

        // The billing response code is read from the intent, not from resultCode, so an activity
        // that returned RESULT_OK can still report a nonzero billing code, which is only logged.
        int responseCode = BillingUtils.parseResult(data, "ProxyBillingActivityV2").responseCode;
        ResultReceiver receiver = activity.i;
        if (receiver != null) {
            receiver.send(responseCode, extras);
        } else {
            BillingUtils.logWarning("ProxyBillingActivityV2", "External offer flow result receiver is null");
        }

        if (responseCode != 0) {
            BillingUtils.logWarning("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: " + responseCode);
        }

        // The activity is finished whether or not a receiver was present to get the result.
        activity.finish();
    }

    /**
     * Guards run in a fixed order and the first failure gives the reason: inactive session, epoch
     * mismatch, activity not resumed, then missing window focus. Manual mode passes once the
     * session and epoch checks pass, before any activity checks.
     */
    public AccessResult checkCanRecord(Activity activity, ScreenTagRequest request, TaggedHolder holder) {
        if (!((AppConfig) this.state).sessionActive.get()) {
            return new AccessResult(com.uxcam.internals.SessionGuardReason.SESSION_INACTIVE);
        }
        SessionLifecycle lifecycle = SessionLifecycle.instance;
        long epoch;
        if (lifecycle != null) {
            epoch = lifecycle.epoch.get();
        } else {
            epoch = 0L;
        }

        // An epoch of 0, whether from a missing lifecycle instance or a stored zero, skips the
        // epoch comparison.
        if (epoch > 0L && request.epoch != epoch) {
            return new AccessResult(com.uxcam.internals.SessionGuardReason.SESSION_EPOCH_MISMATCH);
        }
        if (request.mode == com.uxcam.internals.TrackingMode.MANUAL) {
            return new AccessResult();
        }
        // Activities are keyed by identity hash, so the holder's sets must store ids computed the
        // same way for contains and get to match.
        int activityId = System.identityHashCode(activity);
        if (!((LinkedHashSet) holder.primary).contains(activityId)) {
            return new AccessResult(com.uxcam.internals.SessionGuardReason.ACTIVITY_NOT_RESUMED);
        }
        // Focus is checked unless the mode is auto with exactly one resumed activity; auto mode
        // with two resumed activities, or any other mode, still needs focus.
        if (request.mode != com.uxcam.internals.TrackingMode.AUTO || ((LinkedHashSet) holder.primary).size() > 1) {
            Boolean focused = (Boolean) ((LinkedHashMap) holder.secondary).get(activityId);
            boolean hasFocus = false;
            // A stored true focus flag is accepted as is; otherwise the live window focus is
            // asked, and an exception from that call counts as no focus.
            if (focused == null || !focused.booleanValue()) {
                try {
                    hasFocus = activity.hasWindowFocus();
                } catch (Exception e) {
                    // focus state unknown, treated as not focused
                }

                if (!hasFocus) {
                    return new AccessResult(com.uxcam.internals.SessionGuardReason.NO_WINDOW_FOCUS);
                }
            }
        }
        return new AccessResult();
    }

    /**
     * Stores value at index and grows the array to index plus 128 when needed. With length 128,
     * put(200, 5) makes a 328-slot array, copies the old 128 slots, fills 128 to 327 with the
     * empty marker, then sets slot 200. A negative index throws ArrayIndexOutOfBoundsException.
     */
    public void put(int index, int value) {
        if (value != Integer.MIN_VALUE) {
            if (((int[]) this.state).length <= index) {
                int newLength = index + 128;
                int[] grown = new int[newLength];
                int[] current = (int[]) this.state;
                System.arraycopy(current, 0, grown, 0, current.length);
                // The fill starts at the old length because state still refers to the old array
                // until the next line.
                Arrays.fill(grown, ((int[]) this.state).length, newLength, Integer.MIN_VALUE);
                this.state = grown;
            }

            ((int[]) this.state)[index] = value;
        } else {
            // MIN_VALUE is refused because storing it would make the slot read as empty.
            SdkLogMessage.log("This implementation can not store -2147483648");
        }
    }

    @Override
    public void closeSurvey() {
        // Each survey action builds a fresh SurveyScreen over the controller in state and forwards
        // to it, so no screen object is kept between calls.
        new SurveyScreen((SurveyController) this.state).closeSurvey();
    }

    @Override
    public void onNetworkResponse(int status, Throwable error, byte[] body) {
        ServiceComponent component = (DeepLinkComponent) this.state;
        // Statuses 200, 204 and 304 count as success; any other status is logged as a failure and
        // nothing else happens.
        if (status != 200 && status != 204) {
            if (status != 304) {
                DiagnosticsLog log = ((BackendState) component.service).log;
                BackendState.ensureLoggerReady(log);
                log.warning.logPair(status, error, "Network Request for Deferred Deep Link failed. response, exception");
                return;
            }

            status = 304;
        }

        // An accepted status still fails when an exception came with it.
        if (error != null) {
            DiagnosticsLog log = ((BackendState) component.service).log;
            BackendState.ensureLoggerReady(log);
            log.warning.logPair(status, error, "Network Request for Deferred Deep Link failed. response, exception");
            return;
        }

        BackendState backend = (BackendState) component.service;
        PersistedState persistedState = backend.persistedState;
        AnalyticsConfig config = backend.config;
        DiagnosticsLog log = backend.log;
        DeepLinkValidator validator = backend.validator;
        BackendState.ensureInitialized(persistedState);
        // The retrieved flag is set before the body is checked, so an empty or unparseable
        // response still marks the deferred link as fetched.
        persistedState.deepLinkRetrieved.set(true);
        if (body == null || body.length == 0) {
            BackendState.ensureLoggerReady(log);
            log.debug.log("Deferred Deep Link response empty.");
            return;
        }

        String response = new String(body);
        try {
            JSONObject json = new JSONObject(response);
            String deepLink = json.optString("deeplink", "");
            if (TextUtils.isEmpty(deepLink)) {
                BackendState.ensureLoggerReady(log);
                log.debug.log("Deferred Deep Link is empty.");
                return;
            }

            String gclid = json.optString("gclid", "");
            String gbraid = json.optString("gbraid", "");
            String gadSource = json.optString("gad_source", "");
            double timestamp = json.optDouble("timestamp", 0.0D);
            Bundle params = new Bundle();
            BackendState.ensureInitialized(validator);
            // A link that fails validation is never stored. A campaign event is still logged, but
            // only when the flag is on and the app id is supported, with campaign params read from
            // the link and false passed where the valid path passes true.
            if (!validator.isValidDeepLink(deepLink)) {
                BackendState.ensureLoggerReady(log);
                log.warning.logTriple(gclid, gbraid, deepLink, "Deferred Deep Link validation failed. gclid, gbraid, deep link");
                FlagRegistry.ensureLoaded();
                if (config.isFlagEnabled(null, AnalyticsFlags.DEFERRED_DEEP_LINK) && DeepLinkValidator.isSupportedApp(backend.getIdentity().getAppId())) {
                    validator.addCampaignParams(params, Uri.parse(deepLink), false);
                    params.putString("_cis", "ddp");
                    EventRecorder recorder = backend.eventRecorder;
                    BackendState.ensureStarted(recorder);
                    recorder.logEvent("auto", "_cmp", params);
                }
                return;
            }

            // gbraid and gad_source are added only when non-empty, while gclid is always put, even
            // as an empty string.
            if (!TextUtils.isEmpty(gbraid)) {
                params.putString("gbraid", gbraid);
            }

            if (!TextUtils.isEmpty(gadSource)) {
                params.putString("gad_source", gadSource);
            }

            params.putString("gclid", gclid);
            params.putString("_cis", "ddp");
            FlagRegistry.ensureLoaded();
            if (config.isFlagEnabled(null, AnalyticsFlags.DEFERRED_DEEP_LINK) && DeepLinkValidator.isSupportedApp(backend.getIdentity().getAppId())) {
                validator.addCampaignParams(params, Uri.parse(deepLink), true);
            }

            // The campaign event is logged whether or not the flag let campaign params in; the
            // link is then stored with the timestamp, which is 0.0 when the response had none.
            EventRecorder recorder = backend.eventRecorder;
            BackendState.ensureStarted(recorder);
            recorder.logEvent("auto", "_cmp", params);
            validator.storeDeepLink(deepLink, timestamp);
        } catch (JSONException exception) {
            // Parse failures are only logged, and the retrieved flag set earlier stays true.
            DiagnosticsLog errorLog = backend.log;
            BackendState.ensureLoggerReady(errorLog);
            errorLog.error.logValue(exception, "Failed to parse the Deferred Deep Link response. exception");
        }
    }

    /**
     * Records the file size, logs a "[ Video Encoding Complete ]" event with backend and size, and
     * reports the file with status 1, or 2 when VideoFileUtils.isValid fails, but only while
     * SdkState.instance exists. Follow-up work is then queued on the frame timer's executor with a
     * SessionController completion that wraps this object.
     */
    public void encodeVideoFile(File file) {
        ((ScreenVideoController) this.state).telemetry.recordFileSize(file.length(), true);
        HashMap details = new HashMap<>();
        String event = "[ #event# ]".replace("#event#", "Video Encoding Complete");
        details.put("site_of_error", "ScreenVideoController::EncoderListenerImpl::encodingComplete()");
        details.put("backend", ((ScreenVideoController) this.state).encoderBackend.name());
        details.put("file_size", String.valueOf(file.length()));
        AnalyticsLogger.logEvent(event, details);
        if (SdkState.instance != null) {
            int fileStatus = 1;
            if (!VideoFileUtils.isValid(file)) {
                fileStatus = 2;
            }

            ScreenVideoController controller = (ScreenVideoController) this.state;
            SessionContext sessionContext = controller.sessionContext;
            CommonUtils.reportVideoFile(sessionContext.first, sessionContext.second, file, false, fileStatus, controller.encoderConfig.enabled);
        }

        ScreenVideoController controller = (ScreenVideoController) this.state;
        TaggedDelegate frameTimer = controller.frameTimer;
        CacheConfig encoderConfig = controller.encoderConfig;
        SessionController completion = new SessionController(this, file, 7);
        ((ExecutorService) frameTimer.target).submit(new DispatchRunnable(frameTimer, file, encoderConfig, completion, 23));
    }

    public void finishEncoding(File file) {
        ScreenVideoController controller = (ScreenVideoController) this.state;
        // compareAndSet lets only the first call go on; every later call returns at once, so
        // encoding completion is handled a single time.
        if (!controller.stopped.compareAndSet(false, true)) {
            return;
        }
        try {
            this.encodeVideoFile(file);
        } catch (Exception e) {
            // An exception from encoding is passed to completeRecording with a null result in
            // place of a file.
            controller.completeRecording(null, e);
        }
    }

    /**
     * Binary search needs entries sorted by startTime, then by id. A match makes the entry before
     * it the previous screen; no match leaves index at -1, and a match at index 0 has no
     * predecessor, so previous is null in both cases.
     */
    public ScreenSegment findSegmentIndex(ScreenEntry entry) {
        List entries = ((ScreenSessionState) this.state).screenHistory.entries;
        int low = 0;
        int high = entries.size() - 1;
        int index = -1;

        while (low <= high) {
            // The unsigned shift keeps the midpoint non-negative even if low plus high overflows
            // int.
            int mid = low + high >>> 1;
            ScreenEntry candidate = (ScreenEntry) entries.get(mid);
            int comparison;
            if (candidate.startTime != entry.startTime) {
                comparison = CompareUtils.compare(candidate.startTime, entry.startTime);
            } else {
                comparison = CompareUtils.compare(candidate.id, entry.id);
            }

            if (comparison == 0) {
                index = mid;
                break;
            }

            if (comparison < 0) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }

        ScreenEntry previous;
        if (index > 0) {
            previous = (ScreenEntry) entries.get(index - 1);
        } else {
            previous = null;
        }

        // A predecessor with id 0 is ignored, as if there were none.
        if (previous != null && previous.id == 0L) {
            previous = null;
        }

        long id = entry.id;
        String screenName = entry.screenName;
        String previousName;
        // previousName is set only when the name differs; a screen A followed by another A gives
        // null.
        if (previous != null && previous.screenName != null && !previous.screenName.equals(screenName)) {
            previousName = previous.screenName;
        } else {
            previousName = null;
        }

        // Blank tags are dropped; if none remain, the list holds only the screen name.
        ArrayList tags = new ArrayList<>();
        for (Object tag : entry.tags) {
            if (!TextChecks.isBlank((String) tag)) {
                tags.add(tag);
            }
        }
        List names = tags.isEmpty() ? CollectionHelper.listOf(entry.screenName) : tags;

        return new ScreenSegment(id, screenName, previousName, entry.metadata, names);
    }

    @Override
    public void openUrl(String url) {
        new SurveyScreen((SurveyController) this.state).openUrl(url);
    }

    @Override
    public void setProgress(float progress) {
        new SurveyScreen((SurveyController) this.state).setProgress(progress);
    }

    @Override
    public void showLeadGenScreen(QScreen screen, ArrayList questions) {
        new SurveyScreen((SurveyController) this.state).showLeadGenScreen(screen, questions);
    }

    @Override
    public void showMessage(Message message) {
        new SurveyScreen((SurveyController) this.state).showMessage(message);
    }

    @Override
    public void showQuestion(Question question) {
        new SurveyScreen((SurveyController) this.state).showQuestion(question);
    }
}
