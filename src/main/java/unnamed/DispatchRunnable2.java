/*
 * Packs many small deferred actions into one Runnable. Each instance holds a kind code and two
 * untyped objects. run() switches on the kind, casts target and payload to the types that branch
 * expects, and performs one action, such as forwarding a media metric, releasing a surface,
 * detecting the network type, starting realtime sockets or syncing a push registration. The int
 * constructor accepts any kind, so a kind that does not match its objects only shows up as a
 * ClassCastException when run() executes. The other constructor fixes kind 29, which falls to the
 * default branch.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Surface;
import android.view.View;

import androidx.media3.ui.PlayerView;

import com.facebook.appevents.aam.MetadataViewObserver;
import com.mapbox.common.LifecycleMonitorAndroid;
import com.mapbox.common.LifecycleState;
import com.mapbox.common.LifecycleUtils;
import com.mapbox.common.LoggingLevel;
import com.mapbox.common.location.LocationUpdatesReceiver;
import com.mapbox.maps.mapbox_maps.LoggingController;
import com.mapbox.maps.renderer.MapboxRenderThread;
import com.mapbox.maps.renderer.RenderEvent;
import com.brimelio.internal.BrimeLioPushSubscriptionManager$PendingRecord;
import com.brimelio.internal.BrimeLioPushSubscriptionManager$PendingUnregister;

import io.intercom.android.nexus.NexusEventType;
import io.intercom.android.sdk.metrics.MetricObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Selects the branch in run(): kinds 0 to 28 have their own case, and any other value takes
     * the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Fixes kind 29 so that run() reaches the default branch; only the result and the snapshot are
     * stored.
     */
    public DispatchRunnable2(io.flutter.plugin.common.a result, ChannelBridge bridge, ComposeContext snapshot) {
        this.kind = 29;
        this.target = result;
        this.payload = snapshot;
    }

    @Override
    public void run() {
        TaskExecutor callbackExecutor;
        switch (this.kind) {
            case 0:
                LifecycleMonitorAndroid.b((Map.Entry) this.target, (LifecycleState) this.payload);
                return;
            case 1:
                PushOpenHandler handler = (PushOpenHandler) this.target;
                String conversationId = (String) this.payload;
                ConversationApiClient apiClient = (ConversationApiClient) handler.apiProvider.get();
                HashMap params = apiClient.buildOpenParams(conversationId);
                // The conversation-opened request is enqueued asynchronously. The metric below is
                // tracked straight away, without waiting for the request.
                apiClient.service.sendConversationOpened(new JsonRequestBody(params)).enqueue(apiClient.callback);
                MetricTracker metricTracker = MetricsInjector.get().getMetricTracker();
                MetricObject metricObject = metricTracker.newMetric("opened", "message", "in_app", "from_push");
                metricObject.a(conversationId, "conversation_id");
                metricObject.a("message", "push_type");
                metricTracker.track(metricObject);
                return;
            case 2:
                LifecycleUtils.c((Function1) this.target, (LifecycleState) this.payload);
                return;
            case 3:
                ObservableHolder holder = (ObservableHolder) this.target;
                ValueObserver observer = (ValueObserver) this.payload;
                // Case 3 notifies only when the holder already has a value; with no value yet, the
                // observer is not called.
                ValueBox current = (ValueBox) ((StateCell) holder.state).getValue();
                if (current != null) {
                    observer.onValue(current.value);
                }
                return;
            case 4:
                ObservableHolder holder2 = (ObservableHolder) this.target;
                CameraListCallback callback = (CameraListCallback) this.payload;
                ValueBox current2 = (ValueBox) ((StateCell) holder2.state).getValue();
                // Unlike case 3, an empty holder is reported to the callback as an error.
                if (current2 == null) {
                    callback.onError(new IllegalStateException("Observable has not yet been initialized with a value."));
                } else {
                    callback.onResult(current2.value);
                }
                return;
            case 5:
                ValueObserver entryObserver = (ValueObserver) ((Map.Entry) this.target).getKey();
                ValueBox entryValue = (ValueBox) this.payload;
                entryObserver.onValue(entryValue.value);
                return;
            case 6:
                LocationUpdatesReceiver.a((Intent) this.target, (BroadcastReceiver.PendingResult) this.payload);
                return;
            case 7:
                LoggingController.b((LoggingLevel) this.target, (String) this.payload);
                return;
            case 8:
                MapboxRenderThread.g((MapboxRenderThread) this.target, (RenderEvent) this.payload);
                return;
            case 9:
                TrackSelectionController controller = (TrackSelectionController) this.target;
                MultiDispatcher multiDispatcher = (MultiDispatcher) this.payload;
                // Rebuilds the selection parameters from the dispatcher and the controller's
                // current selection mode, then stores them in its shared reference.
                controller.currentParams.set(controller.buildParams(multiDispatcher, controller.selectionMode, 0));
                return;
            case 10:
                ((MediaMetricsReporter) this.target).reportTrackChange((TrackChangeEvent) this.payload);
                return;
            case 11:
                ((MediaMetricsReporter) this.target).reportNetworkEvent((NetworkEvent) this.payload);
                return;
            case 12:
                ((MediaMetricsReporter) this.target).reportPlaybackError((PlaybackErrorEvent) this.payload);
                return;
            case 13:
                ((MediaMetricsReporter) this.target).reportPlaybackMetrics((PlaybackMetrics) this.payload);
                return;
            case 14:
                ((MediaMetricsReporter) this.target).reportPlaybackState((PlaybackStateEvent) this.payload);
                return;
            case 15:
                ((ResultConsumer) this.target).accept((ResultItem) this.payload);
                return;
            case 16:
                QueuedItem queuedItem = (QueuedItem) this.target;
                ((ItemSink) this.payload).submit(queuedItem);
                return;
            case 17:
                MetadataViewObserver.a((View) this.target, (MetadataViewObserver) this.payload);
                return;
            case 18:
                Surface surface = (Surface) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.payload;
                // Releases both objects, the Surface first and then the SurfaceTexture.
                surface.release();
                surfaceTexture.release();
                return;
            case 19:
                NetworkTypeMonitor monitor = (NetworkTypeMonitor) this.target;
                Context context = (Context) this.payload;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // Registers a kind 9 DispatchReceiver holding the monitor for connectivity-change
                // broadcasts.
                context.registerReceiver(new DispatchReceiver(9, monitor), intentFilter);
                return;
            case 20:
                DispatchReceiver receiver = (DispatchReceiver) this.target;
                Context context2 = (Context) this.payload;
                NetworkTypeMonitor monitor2 = (NetworkTypeMonitor) receiver.target;
                // Map the active connection to a network type code.
                int networkType;
                detect:
                {
                    // A missing ConnectivityManager and a SecurityException from
                    // getActiveNetworkInfo both yield 0.
                    ConnectivityManager connectivityManager = (ConnectivityManager) context2.getSystemService("connectivity");
                    if (connectivityManager == null) {
                        networkType = 0;
                        break detect;
                    }
                    NetworkInfo activeNetworkInfo;
                    try {
                        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    } catch (SecurityException e) {
                        networkType = 0;
                        break detect;
                    }
                    // No active network, or one that is not connected, yields 1.
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        networkType = 1;
                        break detect;
                    }
                    // Types follow the ConnectivityManager constants: Wi-Fi (1) yields 2, WiMAX
                    // (6) yields 5, Ethernet (9) yields 7, and any type other than the mobile
                    // types 0, 4 and 5 yields 8.
                    int type = activeNetworkInfo.getType();
                    if (type == 1) {
                        networkType = 2;
                        break detect;
                    }
                    if (type == 6) {
                        networkType = 5;
                        break detect;
                    }
                    if (type == 9) {
                        networkType = 7;
                        break detect;
                    }
                    if (type != 0 && type != 4 && type != 5) {
                        networkType = 8;
                        break detect;
                    }
                    // Mobile connections are classified by their subtype.
                    switch (activeNetworkInfo.getSubtype()) {
                        // For example, subtype 13 (LTE) yields 5, and subtype 20 (NR) yields 9 on
                        // API 29 and above but 0 below it; any unlisted subtype yields 6.
                        case 1:
                        case 2:
                            networkType = 3;
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 14:
                        case 15:
                        case 17:
                            networkType = 4;
                            break;
                        case 13:
                            networkType = 5;
                            break;
                        case 18:
                            networkType = 2;
                            break;
                        case 20:
                            networkType = Build.VERSION.SDK_INT >= 29 ? 9 : 0;
                            break;
                        default:
                            networkType = 6;
                            break;
                    }
                }
                // On API 31 and above, a result of 5 is not reported directly: the monitor is
                // passed to Api31Network.registerListener instead. Every other result goes
                // straight to updateNetworkType.
                if (Build.VERSION.SDK_INT < 31 || networkType != 5) {
                    monitor2.updateNetworkType(networkType);
                    return;
                } else {
                    Api31Network.registerListener(context2, monitor2);
                    return;
                }
            case 21:
                NexusClient nexusClient = (NexusClient) this.target;
                io.intercom.android.nexus.a nexusConfig = (io.intercom.android.nexus.a) this.payload;
                // If any existing socket is not in the closed state, the whole startup is skipped,
                // including the topic sync and the router registration below.
                synchronized (nexusClient) {
                    Iterator iterator = nexusClient.sockets.iterator();
                    while (iterator.hasNext()) {
                        // A socket that is not closed is still in use.
                        if (((NexusSocket) iterator.next()).state != NexusSocket.closedState) {
                            return;
                        }
                    }
                }
                TagLogger nexusLogger = DefaultLogLevel.logger;
                List endpoints = nexusConfig.a;
                // With no endpoints, only a warning is logged, but the topic sync and router
                // registration still run.
                if (endpoints.isEmpty()) {
                    nexusLogger.warn("No endpoints present");
                } else {
                    if (nexusClient.executor == null) {
                        NexusThreadFactory threadFactory = new NexusThreadFactory();
                        // The pool is created only once and then reused. Its size is one thread
                        // per endpoint plus one, counted from the endpoints present at creation.
                        nexusClient.executor = Executors.newScheduledThreadPool(endpoints.size() + 1, threadFactory);
                    }
                    for (String endpoint : (List<String>) endpoints) {
                        nexusLogger.info("Adding socket");
                        // Each endpoint gets its own socket, which is connected before being added
                        // to the client's list.
                        NexusSocket socket = new NexusSocket(endpoint, nexusConfig.c, nexusClient.executor, nexusClient.httpClient, nexusClient.router, nexusClient);
                        socket.connect();
                        nexusClient.sockets.add(socket);
                    }
                    long timeout = nexusConfig.b;
                    nexusClient.sessionTimeout = timeout;
                    // A positive timeout, in seconds, schedules a kind 26 DispatchRunnable6 on the
                    // same executor and keeps its future; zero or a negative value schedules
                    // nothing.
                    if (timeout > 0L) {
                        nexusClient.timeoutFuture = nexusClient.executor.schedule(new DispatchRunnable6(26, nexusClient), timeout, TimeUnit.SECONDS);
                    }
                }
                // The wanted topic set is just "*". With current topics [a], added is [*] and
                // removed is [a], so one subscribe and one unsubscribe are sent; with current
                // topics [*], both lists are empty and nothing is sent.
                List spaceIds = ListUtils.listOf("*");
                synchronized (nexusClient) {
                    ArrayList added = new ArrayList<>(spaceIds);
                    added.removeAll(nexusClient.topics);
                    ArrayList removed = new ArrayList<>(nexusClient.topics);
                    removed.removeAll(spaceIds);
                    if (!added.isEmpty()) {
                        NexusEventBuilder subscribe = new NexusEventBuilder(7, NexusEventType.Subscribe);
                        subscribe.topics = added;
                        nexusClient.send(new NexusEvent(subscribe));
                    }
                    if (!removed.isEmpty()) {
                        NexusEventBuilder unsubscribe = new NexusEventBuilder(7, NexusEventType.Unsubscribe);
                        unsubscribe.topics = removed;
                        nexusClient.send(new NexusEvent(unsubscribe));
                    }
                    // The stored topics are replaced by the wanted set, so the next diff starts
                    // from it.
                    nexusClient.topics.clear();
                    nexusClient.topics.addAll(spaceIds);
                }
                // Registers the client with its router last, after the sockets and topics are set
                // up.
                nexusClient.router.clients.add(nexusClient);
                return;
            case 22:
                ((CompletionHandler) this.target).complete((PendingTask) this.payload, Unit.INSTANCE);
                return;
            case 23:
                ((PlayerView) this.target).d((Bitmap) this.payload);
                return;
            case 24:
                TrackingClient trackingClient = (TrackingClient) this.target;
                QueuedRequest request = (QueuedRequest) this.payload;
                PendingCall pendingCall = new PendingCall(4, request);
                TrackingConfig config = trackingClient.config;
                // Without a config or a callback executor, the pending call runs on the current
                // thread.
                if (config == null || (callbackExecutor = config.callbackExecutor) == null) {
                    pendingCall.invoke();
                    return;
                } else {
                    DispatchTask task = new DispatchTask(13, pendingCall);
                    try {
                        callbackExecutor.execute(task);
                        return;
                    } catch (Throwable ignored) {
                        return;
                    }
                }
            case 25:
                ((PushSubscriptionSync) this.target).sendUnregister((BrimeLioPushSubscriptionManager$PendingUnregister) this.payload, true);
                return;
            case 26:
                PushSubscriptionSync subscriptionSync = (PushSubscriptionSync) this.target;
                String apiKey = (String) this.payload;
                // Work happens only when a pending record is stored; with none, this branch does
                // nothing.
                BrimeLioPushSubscriptionManager$PendingRecord record = subscriptionSync.loadPendingRecord();
                TrackingClient client = subscriptionSync.context.client;
                if (record != null) {
                    // When the given API key differs from the client's current key, an unregister
                    // for the given key and the record's values is persisted first and then sent.
                    if (!apiKey.equals(client.getApiKey())) {
                        BrimeLioPushSubscriptionManager$PendingUnregister unregister = new BrimeLioPushSubscriptionManager$PendingUnregister(apiKey,
                                record.d(), record.b());
                        subscriptionSync.storePendingUnregister(unregister);
                        subscriptionSync.sendUnregister(unregister, false);
                    }
                    // Registration is resubmitted whenever a record exists; the fifth argument
                    // tells submitRegistration whether the two keys differed.
                    PushSubscriptionSync.submitRegistration(subscriptionSync, record.d(), record.b(), false, !apiKey.equals(client.getApiKey()), 4);
                }
                return;
            case 27:
                ReplayQueue replayQueue = (ReplayQueue) this.target;
                SessionReplayHost replayHost = (SessionReplayHost) this.payload;
                try {
                    replayQueue.migrateBufferToQueue();
                } catch (Throwable th) {
                    // A failed migration is logged through the replay host's logger and not
                    // rethrown.
                    TextHelpers.logFailure("Session Replay migrateBufferToQueue failed: ", th, '.', replayHost.config.logger);
                }
                return;
            case 28:
                Function0 function0 = (Function0) this.target;
                ViewOwner viewOwner = (ViewOwner) this.payload;
                try {
                    function0.invoke();
                    return;
                } finally {
                    // Runs in finally, so the view owner is released even when the function
                    // throws.
                    viewOwner.release();
                }
            default:
                // Handles kind 29 and any unknown kind: the snapshot's variants and errorsLoading
                // are returned to the Flutter result as a two-entry map.
                io.flutter.plugin.common.a flutterResult = (io.flutter.plugin.common.a) this.target;
                ComposeContext snapshot = (ComposeContext) this.payload;
                flutterResult.a(MapBuilders.mapOf(new Pair2[]{new Pair2("variants", (Map) snapshot.variants), new Pair2("errorsLoading", snapshot.errorsLoading)}));
                return;
        }
    }

    /**
     * The kind must match the types that run() expects to find in target and payload.
     */
    public DispatchRunnable2(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }
}
