/*
 * One class implements many single-method callback interfaces; each instance is a small closure
 * made of an integer kind and one payload object. Methods with several behaviours switch on kind;
 * the others simply cast payload to the type they need. The creator must therefore pair each kind
 * with a matching payload and use the instance only through the matching interface. The behaviours
 * include log-message building, Ably protocol message handling, SQLite maintenance tasks, image
 * forwarding, video stream tagging and window-insets propagation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.mapbox.maps.mapbox_maps.pigeons._ViewportMessenger;
import com.uxcam.screenaction.log.LogMessage;

import io.ably.lib.objects.LiveObjectsPlugin;
import io.ably.lib.realtime.ConnectionState;
import io.ably.lib.types.AblyException;
import io.ably.lib.types.ErrorInfo;
import io.ably.lib.types.ProtocolMessage;
import io.ably.lib.types.ProtocolSerializer;

import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

/**
 * If the payload does not match the cast a method makes, that method throws ClassCastException.
 */
public final class DispatchingAdapter implements ViewMatcher, ObjectConsumer, SessionStep, ViewportMessageHandler, EventListener.Factory, CaptureResolver, DatabaseTask, DispatchListener, OpenHelperFactory, ImageAvailableListener, TimeoutReporter, LogMessage, InsetsListener {
    // Selects which behaviour the shared callback methods perform for this instance.
    public final int kind;
    /**
     * Interpreted per method: a Class array, a status, a log subject, a transport, a database
     * holder, and so on.
     */
    public final Object payload;

    /**
     * Kind 7 with a Camera2ConfigBuilder payload, the shape startVideoCapture reads.
     */
    public DispatchingAdapter(VideoCaptureHost config, Camera2ConfigBuilder builder) {
        this.kind = 7;
        this.payload = builder;
    }

    @Override
    public boolean matchesView(View view) {
        // True if the view is an instance of any listed class; an empty array always gives false.
        Class[] classes = (Class[]) payload;
        for (Class c : classes) {
            if (c.isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void accept(Object o) {
        ((ListBuilder) payload).add((CollectedItem) o);
    }

    @Override
    public SessionState2 process(SessionState2 session) {
        switch (kind) {
            case 22: {
                SessionState2[] sessions = (SessionState2[]) payload;
                // A session is claimed for a cancel retry only if a cancel is pending, fewer than
                // 10 attempts have been made, its retry time has passed and it is not busy. At 9
                // attempts it is claimed and rises to 10, so the next call returns null.
                if (session.isCancelPending() && session.cancelAttemptCount < 10 && session.cancelRetryAfterMs <= System.currentTimeMillis() && !SessionStatusChecker.isBusy(session)) {
                    session.cancelAttemptCount++;
                    session.setStatus(com.uxcam.internals.WorkState.IN_PROGRESS);
                    // Element 0 of the shared array works as an out-parameter, so the caller can
                    // read which session was claimed.
                    sessions[0] = session;
                    return session;
                }
                return null;
            }
            default:
                // For every other kind, payload is the status to write onto the session.
                session.setStatus((com.uxcam.internals.WorkState) payload);
                return session;
        }
    }

    @Override
    public String build() {
        // Builds a log line from the payload according to kind; any kind not listed expects a
        // ScreenAction.
        switch (kind) {
            case 17: {
                return "[CRASH-RECOVERY] Remux failed for session: " + ((RemuxJob) payload).sessionId;
            }
            case 18: {
                StartConfig stateHolder = (StartConfig) payload;
                return "[VIDEO_START_CONTEXT] Starting video with SessionContext: local=" + stateHolder.sessionContext.local + ", backend=" + stateHolder.sessionContext.backend;
            }
            case 19: {
                return "Auto-tagging enabled for: " + ((Activity) payload).getClass().getSimpleName() + " (coordinator will handle via lifecycle/focus callbacks)";
            }
            case 20: {
                Throwable e = (InterruptedException) payload;
                // If the exception has no message, its toString is used, so the line never ends in
                // "null" from a missing message.
                return "Interrupted while waiting for controller stop: " + (e.getMessage() != null ? e.getMessage() : e.toString());
            }
            case 21: {
                RecordingLimits limits = (RecordingLimits) payload;
                StringBuilder builder = new StringBuilder();
                builder.append("ANRTicker started with params [").append(limits.tickInterval).append(", ");
                // The threshold and closing bracket are handed to FailureWrapper2.appendSuffix to
                // finish the text.
                return FailureWrapper2.appendSuffix(limits.threshold, "]", builder);
            }
            case 25:
                // A null payload is printed as "null" by string concatenation rather than failing.
                return "Video duration metadata: " + (Float) payload;
            case 26:
                return "Window callback reach probe failed: " + (RuntimeException) payload;
            case 27:
                return "Exception while getting FileInputStream: " + ((FileNotFoundException) payload).getMessage();
            case 28:
                return "Exception while getting digest: " + ((NoSuchAlgorithmException) payload).getMessage();
            default: {
                ScreenAction action = (ScreenAction) payload;
                return "Screen action " + action.name + ", " + action.target;
            }
        }
    }

    @Override
    public void attachViewport(Object o, ScrollState state) {
        _ViewportMessenger.Companion.a((_ViewportMessenger) payload, o, state);
    }

    @Override
    public EventListener create(Call call) {
        return Util.a((EventListener) payload, call);
    }

    public void onMessage2(ProtocolMessage message) throws AblyException {
        RealtimeTransport transport = (RealtimeTransport) payload;
        ConnectionController connection = transport.connection;
        // Messages from a transport that is no longer the connection's active one are ignored.
        if (connection.activeTransport != transport) {
            return;
        }
        if (ied.b_2 <= 2) {
            // The JSON dump of the message is built only when this check passes, so the cost of
            // serializing is skipped otherwise.
            ied.T("cy1", "onMessage() (transport = " + transport + "): " + message.action + ": " + new String(ProtocolSerializer.writeJSON(message)));
        }
        try {
            switch (message.action) {
                case heartbeat:
                    synchronized (connection.heartbeatWaiters) {
                        // Clearing and notifyAll under the list's own lock wakes every thread
                        // waiting for a heartbeat.
                        connection.heartbeatWaiters.clear();
                        connection.heartbeatWaiters.notifyAll();
                    }
                    break;
                case error:
                    ErrorInfo error = message.error;
                    if (error == null) {
                        ied.v("cy1", "onMessage(): ERROR message received (no error detail)");
                    } else {
                        ied.v("cy1", "onMessage(): ERROR message received; message = " + error.message + "; code = " + error.code);
                    }
                    // An error tied to a channel is routed to channel handling; one without a
                    // channel is a connection-level error.
                    if (message.channel != null) {
                        connection.onChannelMessage(message);
                        break;
                    } else {
                        connection.onError(message);
                        break;
                    }
                case connected:
                    // A connected reply that arrives while closing is answered with a close; if
                    // that cannot be sent, the state moves straight to closed.
                    if (connection.currentState.state == ConnectionState.closing) {
                        if (!connection.sendCloseMessage()) {
                            ConnectionState closed = ConnectionState.closed;
                            connection.requestState(null, new PlatformBridge(27, closed, null, null));
                        }
                    } else {
                        connection.onConnected(message);
                    }
                    break;
                case disconnect:
                case disconnected:
                    synchronized (connection) {
                        ErrorInfo error2 = message.error;
                        // A token error is first reported to auth, then the connection moves to
                        // disconnected carrying the same error.
                        if (error2 != null && ConnectionController.isTokenError(error2)) {
                            connection.realtime.auth.onAuthError(error2);
                        }
                        connection.requestState(null, new PlatformBridge(27, ConnectionState.disconnected, error2, null));
                    }
                    break;
                case closed:
                    synchronized (connection) {
                        // A clean close clears the stored connection key before requesting closed;
                        // a close carrying an error goes through onError instead.
                        if (message.error != null) {
                            connection.onError(message);
                        } else {
                            connection.connectionInfo.key = null;
                            connection.requestState(null, new PlatformBridge(27, ConnectionState.closed, null, null));
                        }
                    }
                    break;
                case ack:
                    connection.onAck(message);
                    break;
                case nack:
                    connection.onNack(message);
                    break;
                case auth:
                    connection.runAction(new ReauthorizeAction(connection));
                    break;
                case object:
                case object_sync:
                    LiveObjectsPlugin plugin = connection.objectsPlugin;
                    // Without a plugin these messages are dropped. Plugin exceptions are logged
                    // and not rethrown, so they never reach the outer catch.
                    if (plugin != null) {
                        try {
                            plugin.handle(message);
                            break;
                        } catch (Throwable e) {
                            ied.w("cy1", "objectsPlugin threw while handling message", e);
                            break;
                        }
                    }
                    break;
                default:
                    connection.onChannelMessage(message);
                    break;
            }
        } catch (Exception e2) {
            // Any other exception from the handlers is wrapped so callers only see AblyException.
            throw AblyException.fromThrowable(e2);
        }
    }

    @Override
    public void onImageAvailable(ImageSource reader) {
        ImageForwarder holder = (ImageForwarder) payload;
        try {
            // A null image means nothing new is available and nothing is forwarded.
            ImageFrame image = reader.acquireLatestImage();
            if (image != null) {
                holder.target.onImage(image);
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from acquiring is logged, if Logger4 allows the CXCP tag at
            // that level, and then swallowed.
            if (Logger4.isLoggable(6, "CXCP")) {
                Log.e("CXCP", "Failed to acquire latest image");
            }
        }
    }

    @Override
    public Object execute() {
        switch (kind) {
            case 4: {
                LocalEventStore store = (LocalEventStore) ((HttpCall) payload).eventStore;
                SQLiteDatabase database = store.getDatabase();
                // Both statements run in one transaction. If either throws, endTransaction runs
                // without setTransactionSuccessful and both are rolled back.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The current time from the store's clock is put into the SQL text as a plain
                    // number.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.now()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                SessionController2 controller = (SessionController2) payload;
                SQLiteDatabase database2 = ((LocalEventStore) controller.tertiary).getDatabase();
                database2.beginTransaction();
                ArrayList list;
                try {
                    // The join keeps only transport contexts that at least one event refers to,
                    // and DISTINCT lists each such context once.
                    Cursor cursor = database2.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        Cursor cursor2 = cursor;
                        list = new ArrayList<>();
                        while (cursor2.moveToNext()) {
                            PlatformBridge bridge = BackendContext.builder();
                            bridge.setBackendName(cursor2.getString(1));
                            bridge.priority = PriorityMapping.fromValue(cursor2.getInt(2));
                            String string = cursor2.getString(3);
                            // Extras are stored as Base64 text and decoded with the default flags;
                            // a null column leaves extras null.
                            bridge.extras = string == null ? null : Base64.decode(string, 0);
                            list.add(bridge.build());
                        }
                    } finally {
                        cursor.close();
                    }
                    database2.setTransactionSuccessful();
                } finally {
                    database2.endTransaction();
                }
                // Uploads are scheduled only after the transaction has ended and the cursor is
                // closed.
                for (BackendContext context : (ArrayList<BackendContext>) list) {
                    ((DynamicHandler) controller.extra).scheduleUpload(context, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public OpenHelper createOpenHelper(OpenHelperConfig configuration) {
        Context context = (Context) payload;
        String name = (String) configuration.name;
        OpenHelperCallback options = (OpenHelperCallback) configuration.callback;
        options.getClass();
        // A null or empty database name is rejected before any helper is built.
        if (name == null || name.length() == 0) {
            SdkLogMessage.throwIllegalArgumentText("Must set a non-null database name to a configuration that uses the no backup directory.");
            return null;
        }
        return new NoBackupOpenHelper(context, name, options, true, true);
    }

    public void bindTo(BindTarget target) {
        // Here payload is itself a DispatchingAdapter, and its payload is the binding source.
        BindingUtils.bind(target, (BindingSource) ((DispatchingAdapter) payload).payload);
    }

    @Override
    public void onDispatch(CompletedTask dispatch) {
        // Kind 9 handles a stored intent, kind 11 completes a pending request with null, and any
        // other kind cancels a scheduled future without interrupting it if it is already running.
        switch (kind) {
            case 9:
                OptionKeyMapper.handleIntent((Intent) payload);
                break;
            case 11:
                ((PendingRequest) payload).completer.complete(null);
                break;
            default:
                ((ScheduledFuture) payload).cancel(false);
                break;
        }
    }

    @Override
    public void reportTimeout(long timeoutMs, TimeoutCallback listener) {
        // The timeout is scheduled on the owner's handler.
        ScopeFactory.scheduleTimeout(timeoutMs, listener, ((TimeoutOwner) payload).handler);
    }

    @Override
    public Object startVideoCapture(CameraListCallback callback) {
        Camera2ConfigBuilder builder = (Camera2ConfigBuilder) payload;
        // The tag value is the callback's hash code; the returned label shows the same hash in
        // hex, so a hash of 255 gives "androidx.camera.video.VideoCapture.streamUpdate[0xff]".
        Integer integer = callback.hashCode();
        ((TagBundle) builder.sessionConfig.tagBundle).tags.put("androidx.camera.video.VideoCapture.streamUpdate", integer);
        AtomicBoolean ab = new AtomicBoolean(false);
        StreamUpdateCallback updateCallback = new StreamUpdateCallback(ab, callback, builder);
        // The cancellation listener gets the same flag, builder and update callback, so cancelling
        // can act on the callback registered below.
        callback.addCancellationListener(new MultiTaskRunnable(0, ab, builder, updateCallback), ExecutorProvider.direct());
        builder.sessionConfig.addCallback(updateCallback);
        return String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate", callback.hashCode());
    }

    @Override
    public spb onApplyWindowInsets(View view, spb insets) {
        InsetsDispatcher state = (InsetsDispatcher) payload;
        ArrayList items = state.targets;
        InsetsSource insetsData = insets.a;
        // Computes two inset pairs, one for current visibility and one that ignores visibility,
        // using the same type masks for both.
        bc5 current = bc5.b(insetsData.getInsets(519), insetsData.getInsets(64));
        bc5 other = bc5.b(insetsData.getInsetsIgnoringVisibility(519), insetsData.getInsetsIgnoringVisibility(64));
        // Targets are updated only when either pair differs from the cached one, so repeated
        // identical dispatches do nothing.
        if (!current.equals(state.currentInsets) || !other.equals(state.otherInsets)) {
            state.currentInsets = current;
            state.otherInsets = other;
            // Targets are updated from the last one added back to the first.
            for (int i = items.size() - 1; i >= 0; i--) {
                InsetsTarget target = (InsetsTarget) items.get(i);
                target.currentInsets = current;
                target.otherInsets = other;
                target.applyInsets();
            }
        }
        // The insets are returned unchanged, so they are not consumed here.
        return insets;
    }

    /**
     * General constructor; kind must be one that the methods used with this instance recognise for
     * the given payload.
     */
    public DispatchingAdapter(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }
}
