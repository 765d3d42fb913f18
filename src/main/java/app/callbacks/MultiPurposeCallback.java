/*
 * Bundles several unrelated callbacks in one class: each instance holds up to three captured
 * objects plus a kind code, and whichever interface method is called casts those objects to the
 * types it expects. The largest path stores transport events: execute() logs the event, runs a
 * kind-2 copy of this class inside the storage transaction to write the rows, then schedules work
 * for the event's context. Kind 3 reads stored events back from a cursor, and the default apply
 * branch builds a metrics report from dropped-event counts. The other methods forward location,
 * surface, encoder, coroutine and map results to helpers.
 */
package app.callbacks;

import app.apierrors.ApiError;
import app.apierrors.ResolvableError;
import app.bridge.dispatch.MultiTaskHelper;
import app.builders.ValueHolder;
import app.camera3.CancelLocalEvent;
import app.camera3.SurfaceReleaseCallback;
import app.checks.Preconditions;
import app.codec.CodecException;
import app.codec.EncoderConfig;
import app.codec.EncoderInput;
import app.codec.SurfaceEncoder;
import app.codec.SurfaceInput;
import app.compat.ActivityOptionsHelper;
import app.concurrent.FutureResolver;
import app.concurrent.Waiter;
import app.context.ExecutionContext;
import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.TwoArgFunction;
import app.contextmenu.functions.ZeroArgFunction;
import app.coroutines.ActiveJob;
import app.coroutines.CoroutineBuilders;
import app.coroutines.JobKey;
import app.diagnostics.WindowContextHelper;
import app.dispatch2.DispatchRunnable;
import app.encoding.PayloadEncoding;
import app.errors.ErrorCallback;
import app.executors.TaskExecutor;
import app.factory.EncoderFactory;
import app.functional.ValueConsumer;
import app.host.HostActivity;
import app.host.SessionCallback;
import app.lambdas.SuspendLambda;
import app.listeners.HeaderListBuilder;
import app.load.LoadInfo;
import app.location.LocationClient;
import app.logging.Logger;
import app.media.MediaId;
import app.media.MediaListener;
import app.metrics.ClientMetricsReport;
import app.metrics.DroppedEvent;
import app.metrics.DroppedEventGroup;
import app.metrics.StorageMetrics;
import app.metrics.StorageUsage;
import app.metrics.TimeWindow;
import app.playback.EventSource;
import app.priority.PriorityMapper;
import app.recording.EncoderSession;
import app.scheduling.ActivityRunnable;
import app.scheduling.StoreScheduler;
import app.sdk.CancelInProgressResult;
import app.sdk.FailedEvent;
import app.session.CameraSession;
import app.storage.SqlBatchOp;
import app.storage.SqlEventStorage;
import app.storage.StoreConfig;
import app.storage.StoredEvent;
import app.storage.TimeWindowQuery;
import app.sync.CriticalSection;
import app.tasks.FailureListener;
import app.tracks.RowFactory;
import app.tracks.SelectionParameters;
import app.tracks.TrackEntry;
import app.transport.Payload;
import app.transport.TransportContext;
import app.transport.TransportEvent;
import app.video.RtspMessageEvent;
import app.work.CancelFlagRunnable;
import app.work.FutureBlock;
import texture.ByteInput;
import texture.ByteStringHelper;
import texture.ImmutableBytesBuilder;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.IntentSender;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;

import androidx.work.DirectExecutor;

import com.baseflow.geolocator.errors.ErrorCodes;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped$Reason;
import com.google.android.gms.common.api.Status;
import com.mapbox.bindgen.Expected;
import com.mapbox.maps.FeatureStateOperationCallback;
import com.mapbox.maps.SnapshotCompleteCallback;
import com.mapbox.maps.SnapshotOverlayCallback;
import com.mapbox.maps.SnapshotResultCallback;
import com.mapbox.maps.Snapshotter;
import com.mapbox.maps.StylePackCallback;
import com.mapbox.maps.mapbox_maps.MapInterfaceController;
import com.mapbox.maps.mapbox_maps.offline.OfflineController;
import com.mapbox.maps.mapbox_maps.pigeons.FeaturesetDescriptor;
import com.mapbox.maps.mapbox_maps.pigeons.FeaturesetFeatureId;

import io.ably.lib.http.Http;
import io.ably.lib.http.HttpScheduler;
import io.ably.lib.rest.RestAnnotations;
import io.ably.lib.types.Annotation;
import io.ably.lib.types.Callback;
import io.flutter.view.TextureRegistry$SurfaceProducer;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.android.core.internal.gestures.SentryGestureListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CoroutineStart;

/**
 * Each instance must only be invoked through the interface method that matches what it captured;
 * any other method would fail at its first cast of the fields.
 */
public final class MultiPurposeCallback implements
        CriticalSection,
        SqlBatchOp,
        FutureResolver,
        FailedEvent,
        SnapshotCompleteCallback,
        FeatureStateOperationCallback,
        StylePackCallback,
        ValueConsumer,
        Http.Execute,
        Scope.IWithTransaction,
        RowFactory,
        FailureListener {
    // Selects which behaviour the shared callback methods run
    public final int kind;
    /**
     * Captured values whose types depend on the use; for kind 2, for example, first is the
     * storage, second the event and third the transport context.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Coroutine form: it always sets kind 5, the startFuture branch that launches the function in
     * the given context; the cast fails unless the function is a SuspendLambda.
     */
    public MultiPurposeCallback(ExecutionContext executionContext, CoroutineStart coroutineStart, TwoArgFunction twoArgFunction) {
        this.kind = 5;
        this.first = executionContext;
        this.second = coroutineStart;
        this.third = (SuspendLambda) twoArgFunction;
    }

    /**
     * General form; the caller must give the kind expected by the method that will run, such as 2
     * for the event insert built in execute() or 3 for reading events from a cursor.
     */
    public MultiPurposeCallback(Object firstValue, Object secondValue, Object thirdValue, int kind) {
        this.kind = kind;
        this.first = firstValue;
        this.second = secondValue;
        this.third = thirdValue;
    }

    /**
     * Forwards a media event by reading the source id from first and passing it with the captured
     * media id and load info to the listener.
     */
    @Override
    public void accept(Object value) {
        MediaListener listener = (MediaListener) value;
        int id = ((EventSource) this.first).id;
        LoadInfo loadInfo = (LoadInfo) this.third;
        listener.onEvent(id, (MediaId) this.second, loadInfo);
    }

    /**
     * Forwards the incoming transaction to SentryGestureListener.b along with the captured
     * listener, scope and third value.
     */
    @Override
    public void accept(ITransaction iTransaction) {
        SentryGestureListener.b((SentryGestureListener) this.first, (IScope) this.second, (ITransaction) this.third, iTransaction);
    }

    @Override
    public void execute(HttpScheduler httpScheduler, Callback callback) {
        Annotation annotation = (Annotation) this.second;
        RestAnnotations.a((RestAnnotations) this.first, annotation, (String) this.third, httpScheduler, callback);
    }

    /**
     * Stores one transport event: it logs at debug level, runs a kind-2 instance inside the
     * storage transaction to write the rows, then asks the work scheduler to schedule this
     * context.
     */
    @Override
    public Object execute() {
        StoreScheduler scheduler = (StoreScheduler) this.first;
        SqlEventStorage storage = (SqlEventStorage) scheduler.eventStore;
        storage.getClass();
        TransportContext transportContext = (TransportContext) this.second;
        TransportEvent event = (TransportEvent) this.third;
        // The debug line is only built when this tag is loggable at level 3, which is Log.DEBUG.
        String str = "TRuntime." + "SQLiteEventStore";
        if (Log.isLoggable(str, 3)) {
            Log.d(str, "Storing event with priority=" + transportContext.priority + ", name=" + event.transportName + " for destination " + transportContext.backendName);
        }
        ((Long) storage.inTransaction(new MultiPurposeCallback(storage, event, transportContext, 2))).getClass();
        // Scheduling runs whatever id the insert returned, including -1 for a full store, because
        // that result is only checked for null.
        scheduler.workScheduler.schedule(transportContext, 1, false);
        return null;
    }

    /**
     * A ResolvableError with status code 6 and a live activity starts the resolution intent; a
     * non-resolvable error with status code 8502 restarts updates with the client's options; every
     * other path reports locationServicesDisabled.
     */
    @Override
    public void onLocationSettingsFailure(Exception exc) {
        LocationClient client = (LocationClient) this.first;
        client.getClass();
        boolean resolvable = exc instanceof ResolvableError;
        ErrorCallback errorCallback = (ErrorCallback) this.third;
        if (resolvable) {
            Activity activity = (HostActivity) this.second;
            if (activity != null) {
                Status status = ((ResolvableError) exc).status;
                if (status.a == 6) {
                    try {
                        int requestCode = client.requestCode;
                        Status status2 = ((ResolvableError) exc).status;
                        PendingIntent pendingIntent = status2.c;
                        // When the status carries no PendingIntent the method returns without
                        // reporting any error.
                        if (pendingIntent != null) {
                            Bundle options = null;
                            // From API 34 on, options built by ActivityOptionsHelper.forApi34 are
                            // passed; on older versions the options bundle stays null.
                            if (Build.VERSION.SDK_INT >= 34) {
                                options = ActivityOptionsHelper.forApi34(ActivityOptions.makeBasic()).toBundle();
                            }
                            Preconditions.checkNotNull(pendingIntent);
                            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0, options);
                            return;
                        }
                        return;
                    } catch (IntentSender.SendIntentException unused) {
                        errorCallback.onError(ErrorCodes.locationServicesDisabled);
                        return;
                    }
                }
                errorCallback.onError(ErrorCodes.locationServicesDisabled);
                return;
            }
            errorCallback.onError(ErrorCodes.locationServicesDisabled);
            return;
        }
        // Precondition: any exception that is not a ResolvableError must be an ApiError, or this
        // cast throws ClassCastException.
        if (((ApiError) exc).status.a == 8502) {
            client.startUpdates(client.options);
        } else {
            errorCallback.onError(ErrorCodes.locationServicesDisabled);
        }
    }

    /**
     * Answers a surface request with a Flutter texture surface sized to the requested resolution;
     * the producer callback is set before the surface is fetched, and the release callback runs on
     * a newly created single-thread executor for each request.
     */
    @Override
    public void provideSurface(CancelInProgressResult cancelInProgressResult) {
        RtspMessageEvent rtspMessageEvent = (RtspMessageEvent) this.first;
        rtspMessageEvent.getClass();
        HeaderListBuilder headerListBuilder = new HeaderListBuilder(19, cancelInProgressResult);
        TextureRegistry$SurfaceProducer surfaceProducer = (TextureRegistry$SurfaceProducer) this.second;
        surfaceProducer.setCallback(headerListBuilder);
        surfaceProducer.setSize(cancelInProgressResult.resolution.getWidth(), cancelInProgressResult.resolution.getHeight());
        Surface forcedNewSurface = surfaceProducer.getForcedNewSurface();
        cancelInProgressResult.supplySurface(forcedNewSurface, Executors.newSingleThreadExecutor(), new SurfaceReleaseCallback(rtspMessageEvent, forcedNewSurface, (CancelLocalEvent) this.third));
    }

    @Override
    public Object apply(Object input) {
        switch (this.kind) {
            case 2: {
                // Stores one event, unless the database has reached its size limit
                SQLiteDatabase database = (SQLiteDatabase) input;
                SqlEventStorage storage = (SqlEventStorage) this.first;
                // Used size is page_count times page_size; for example 1000 pages of 4096 bytes
                // give 4,096,000 bytes, and once that reaches maxStorageBytes the event is not
                // written.
                long pageCount = storage.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long usedBytes = (storage.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount) + 0;
                StoreConfig config = storage.config;
                long maxBytes = config.maxStorageBytes;
                TransportEvent event = (TransportEvent) this.second;
                String transportName = event.transportName;
                if (usedBytes >= maxBytes) {
                    // A full store records one CACHE_FULL drop under this transport name and
                    // returns -1 instead of a row id.
                    storage.recordDroppedEvents(1L, LogEventDropped$Reason.CACHE_FULL, transportName);
                    return -1L;
                }
                TransportContext transportContext = (TransportContext) this.third;
                // Reuses the existing transport_contexts row for this context; otherwise one is
                // inserted with next_request_ms 0 and the priority mapped to an integer.
                Long existingId = SqlEventStorage.findContextId(database, transportContext);
                long contextId;
                if (existingId != null) {
                    contextId = existingId.longValue();
                } else {
                    ContentValues contextValues = new ContentValues();
                    contextValues.put("backend_name", transportContext.backendName);
                    contextValues.put("priority", Integer.valueOf(PriorityMapper.toInt(transportContext.priority)));
                    contextValues.put("next_request_ms", Integer.valueOf(0));
                    byte[] extras = transportContext.extras;
                    if (extras != null) {
                        // Extras are saved as Base64 text using flag 0, which is Base64.DEFAULT.
                        contextValues.put("extras", Base64.encodeToString(extras, 0));
                    }
                    contextId = database.insert("transport_contexts", null, contextValues);
                }
                Payload payload = event.payload;
                byte[] bytes = payload.bytes;
                // Payloads up to maxBlobBytes go inline in the events row; larger ones leave an
                // empty payload column there and are written to event_payloads.
                boolean inline = bytes.length <= config.maxBlobBytes;
                ContentValues eventValues = new ContentValues();
                eventValues.put("context_id", Long.valueOf(contextId));
                eventValues.put("transport_name", transportName);
                eventValues.put("timestamp_ms", Long.valueOf(event.eventMillis));
                eventValues.put("uptime_ms", Long.valueOf(event.uptimeMillis));
                eventValues.put("payload_encoding", payload.encoding.name);
                eventValues.put("code", event.code);
                eventValues.put("num_attempts", (Integer) 0);
                eventValues.put("inline", Boolean.valueOf(inline));
                eventValues.put("payload", inline ? bytes : new byte[0]);
                long eventId = database.insert("events", null, eventValues);
                if (!inline) {
                    // Payloads over the inline limit are stored as numbered chunks
                    int chunkCount = (int) Math.ceil(((double) bytes.length) / config.maxBlobBytes);
                    for (int i = 1; i <= chunkCount; i++) {
                        // Example: 2500 bytes with maxBlobBytes 1000 gives ceil(2.5) = 3 chunks
                        // covering bytes 0-1000, 1000-2000 and 2000-2500, with sequence_num 1, 2
                        // and 3.
                        byte[] chunk = Arrays.copyOfRange(bytes, (i - 1) * config.maxBlobBytes, Math.min(config.maxBlobBytes * i, bytes.length));
                        ContentValues chunkValues = new ContentValues();
                        chunkValues.put("event_id", Long.valueOf(eventId));
                        chunkValues.put("sequence_num", Integer.valueOf(i));
                        chunkValues.put("bytes", chunk);
                        database.insert("event_payloads", null, chunkValues);
                    }
                }
                // Each metadata entry becomes one event_metadata row keyed by the new event id.
                for (Map.Entry entry : Collections.unmodifiableMap(event.metadata).entrySet()) {
                    ContentValues metadataValues = new ContentValues();
                    metadataValues.put("event_id", Long.valueOf(eventId));
                    metadataValues.put("name", (String) entry.getKey());
                    metadataValues.put("value", (String) entry.getValue());
                    database.insert("event_metadata", null, metadataValues);
                }
                return Long.valueOf(eventId);
            }
            // Turns each row of an events query into a StoredEvent appended to the list in second,
            // all tagged with the context in third; expected columns are 0 id, 1 transport name, 2
            // event time, 3 uptime, 4 encoding name, 5 payload, 6 code, 7 inline flag.
            case 3: {
                Cursor cursor = (Cursor) input;
                SqlEventStorage storage = (SqlEventStorage) this.first;
                storage.getClass();
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    int inline = cursor.getInt(7) != 0 ? 1 : 0;
                    ValueHolder builder = new ValueHolder();
                    builder.metadata = new HashMap();
                    String string = cursor.getString(1);
                    if (string == null) {
                        // A row with no transport name stops the whole read with this exception,
                        // leaving earlier rows already in the list.
                        throw new NullPointerException("Null transportName");
                    }
                    builder.transportName = string;
                    builder.eventMillis = cursor.getLong(2);
                    builder.uptimeMillis = cursor.getLong(3);
                    if (inline != 0) {
                        String encodingName = cursor.getString(4);
                        // A NULL encoding column falls back to SqlEventStorage.DEFAULT_ENCODING.
                        PayloadEncoding encoding = encodingName == null ? SqlEventStorage.DEFAULT_ENCODING : new PayloadEncoding(encodingName);
                        byte[] blob = cursor.getBlob(5);
                        builder.payload = new Payload(encoding, blob);
                    } else {
                        String encodingName = cursor.getString(4);
                        PayloadEncoding encoding = encodingName == null ? SqlEventStorage.DEFAULT_ENCODING : new PayloadEncoding(encodingName);
                        // Chunks come back ordered by sequence_num, so they are joined in the same
                        // order they were split.
                        Cursor cursorQuery = storage.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
                        byte[] joined;
                        try {
                            // Joins the stored chunks back into one payload
                            ArrayList chunks = new ArrayList();
                            // Two passes: the first sums chunk lengths to size the array exactly,
                            // the second copies each chunk at its running offset; chunks of 1000,
                            // 1000 and 500 bytes land at offsets 0, 1000 and 2000.
                            int totalLength = 0;
                            while (cursorQuery.moveToNext()) {
                                byte[] chunk = cursorQuery.getBlob(0);
                                chunks.add(chunk);
                                totalLength += chunk.length;
                            }
                            joined = new byte[totalLength];
                            int offset = 0;
                            for (int i = 0; i < chunks.size(); i++) {
                                byte[] chunk = (byte[]) chunks.get(i);
                                System.arraycopy(chunk, 0, joined, offset, chunk.length);
                                offset += chunk.length;
                            }
                        } finally {
                            // The chunk cursor is closed even when a read or copy throws.
                            cursorQuery.close();
                        }
                        builder.payload = new Payload(encoding, joined);
                    }
                    // The code stays unset when column 6 is NULL.
                    if (!cursor.isNull(6)) {
                        builder.code = Integer.valueOf(cursor.getInt(6));
                    }
                    TransportEvent event = builder.build();
                    TransportContext transportContext = (TransportContext) this.third;
                    StoredEvent storedEvent = new StoredEvent(eventId, transportContext, event);
                    ((ArrayList) this.second).add(storedEvent);
                }
                return null;
            }
            // Builds a client metrics report: dropped-event counts from the cursor (columns 0
            // name, 1 reason number, 2 count) are grouped by name, then the time window, storage
            // usage and supplied name are added.
            default: {
                Cursor cursor = (Cursor) input;
                SqlEventStorage storage = (SqlEventStorage) this.first;
                storage.getClass();
                HashMap map = (HashMap) this.second;
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    int reasonNumber = cursor.getInt(1);
                    // Reason numbers that match none of the listed reasons stay REASON_UNKNOWN
                    // after a warning is logged.
                    LogEventDropped$Reason reason = LogEventDropped$Reason.REASON_UNKNOWN;
                    if (reasonNumber != reason.getNumber()) {
                        if (reasonNumber == LogEventDropped$Reason.MESSAGE_TOO_OLD.getNumber()) {
                            reason = LogEventDropped$Reason.MESSAGE_TOO_OLD;
                        } else if (reasonNumber == LogEventDropped$Reason.CACHE_FULL.getNumber()) {
                            reason = LogEventDropped$Reason.CACHE_FULL;
                        } else if (reasonNumber == LogEventDropped$Reason.PAYLOAD_TOO_BIG.getNumber()) {
                            reason = LogEventDropped$Reason.PAYLOAD_TOO_BIG;
                        } else if (reasonNumber == LogEventDropped$Reason.MAX_RETRIES_REACHED.getNumber()) {
                            reason = LogEventDropped$Reason.MAX_RETRIES_REACHED;
                        } else if (reasonNumber == LogEventDropped$Reason.INVALID_PAYLOD.getNumber()) {
                            reason = LogEventDropped$Reason.INVALID_PAYLOD;
                        } else if (reasonNumber == LogEventDropped$Reason.SERVER_ERROR.getNumber()) {
                            reason = LogEventDropped$Reason.SERVER_ERROR;
                        } else {
                            Logger.warn("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", Integer.valueOf(reasonNumber));
                        }
                    }
                    long count = cursor.getLong(2);
                    // Each name gets one list, so several reasons for the same name end up in one
                    // DroppedEventGroup.
                    if (!map.containsKey(name)) {
                        map.put(name, new ArrayList());
                    }
                    ((List) map.get(name)).add(new DroppedEvent(count, reason));
                }
                // The helper in third gathers the report parts: handle holds the groups, store the
                // time window, cache the storage metrics and config the name.
                MultiTaskHelper multiTaskHelper = (MultiTaskHelper) this.third;
                for (Map.Entry entry : (java.util.Set<Map.Entry>) map.entrySet()) {
                    int defaultSize = DroppedEventGroup.DEFAULT_SIZE;
                    new ArrayList();
                    ((ArrayList) multiTaskHelper.handle).add(new DroppedEventGroup((String) entry.getKey(), Collections.unmodifiableList((List) entry.getValue())));
                }
                long time = storage.clock.getTime();
                // The time window comes from a nested TimeWindowQuery run in a transaction with
                // the current clock time.
                multiTaskHelper.store = (TimeWindow) storage.inTransaction(new TimeWindowQuery(time, 0));
                long pageCount = storage.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long usedBytes = (storage.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount) + 0;
                // The limit reported here is StoreConfig.DEFAULT.maxStorageBytes, whereas the
                // insert path checks the storage's own config.
                long maxBytes = StoreConfig.DEFAULT.maxStorageBytes;
                multiTaskHelper.cache = new StorageMetrics(new StorageUsage(usedBytes, maxBytes));
                multiTaskHelper.config = (String) storage.nameSupplier.get();
                return new ClientMetricsReport((TimeWindow) multiTaskHelper.store, Collections.unmodifiableList((ArrayList) multiTaskHelper.handle), (StorageMetrics) multiTaskHelper.cache, (String) multiTaskHelper.config);
            }
        }
    }

    /**
     * Builds one TrackEntry for each index from 0 to cameraSession.length - 1, paired with
     * values[i]; values must hold at least that many entries or indexing throws.
     */
    @Override
    public ByteInput buildRows(int index, CameraSession cameraSession, int[] values) {
        ImmutableBytesBuilder builder = ByteStringHelper.builder();
        int length = cameraSession.length;
        for (int i = 0; i < length; i++) {
            builder.add(new TrackEntry(index, cameraSession, i, (SelectionParameters) this.first, values[i], (String) this.second, (String) this.third));
        }
        return builder.build();
    }

    @Override
    public Object startFuture(Waiter waiter) {
        switch (this.kind) {
            // Attaches a listener holding the context's active job to the waiter, then launches
            // the wrapped function in a scope of that context with the captured start mode and
            // returns the launched job.
            case 5: {
                ExecutionContext executionContext = (ExecutionContext) this.first;
                waiter.addListener(new DispatchRunnable(22, (ActiveJob) executionContext.get(JobKey.INSTANCE)), DirectExecutor.INSTANCE);
                return CoroutineBuilders.launch(CoroutineBuilders.scopeOf(executionContext), null, (CoroutineStart) this.second, new FutureBlock((TwoArgFunction) this.third, waiter, null), 1);
            }
            case 6: {
                // The same flag, starting false, goes both to the listener on the waiter and to
                // the task run on the executor; the listener runs on the thread that completes the
                // waiter, and the captured string in second is returned at once.
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                waiter.addListener(new CancelFlagRunnable(atomicBoolean, 0), DirectExecutor.INSTANCE);
                ((TaskExecutor) this.first).execute(new ActivityRunnable(atomicBoolean, waiter, (ZeroArgFunction) this.third, 6));
                return (String) this.second;
            }
            // Builds a surface encoder for the requested format; on CodecException the waiter
            // fails and the label returns at once without touching the session state.
            default: {
                CancelInProgressResult cancelInProgressResult = (CancelInProgressResult) this.second;
                EncoderConfig encoderConfig = (EncoderConfig) this.third;
                EncoderSession session = (EncoderSession) this.first;
                EncoderInput encoderInput;
                try {
                    EncoderFactory factory = session.encoderFactory;
                    Executor executor = session.executor;
                    int format = cancelInProgressResult.format;
                    factory.getClass();
                    SurfaceEncoder encoder = new SurfaceEncoder(executor, encoderConfig, format);
                    encoderInput = encoder.input;
                    session.encoder = encoder;
                } catch (CodecException e) {
                    WindowContextHelper.error("VideoEncoderSession", "Unable to initialize video encoder.", e);
                    waiter.fail(e);
                    return "ConfigureVideoEncoderFuture " + session;
                }
                // Only a SurfaceInput can supply a surface; any other input fails the waiter,
                // though session.encoder has already been assigned above.
                if (!(encoderInput instanceof SurfaceInput)) {
                    waiter.fail(new AssertionError("The EncoderInput of video isn't a SurfaceInput."));
                } else {
                    Surface surface = ((SurfaceInput) encoderInput).getSurface();
                    session.surface = surface;
                    WindowContextHelper.debug("VideoEncoderSession", "provide surface: " + surface);
                    SessionCallback sessionCallback = new SessionCallback(6, session);
                    cancelInProgressResult.supplySurface(surface, session.callbackExecutor, sessionCallback);
                    // State 4 is set only after the surface has been handed over, and then the
                    // waiter completes with the encoder.
                    session.state = 4;
                    waiter.complete(session.encoder);
                }
                return "ConfigureVideoEncoderFuture " + session;
            }
        }
    }

    /**
     * Sends a map result to the helper chosen by kind: 8 to Snapshotter, 9 to
     * MapInterfaceController, any other kind to OfflineController, which takes its function from
     * second and its controller from first.
     */
    @Override
    public void run(Expected expected) {
        switch (this.kind) {
            case 8:
                Snapshotter.b((Snapshotter) this.first, (SnapshotResultCallback) this.second, (SnapshotOverlayCallback) this.third, expected);
                break;
            case 9:
                MapInterfaceController.f((OneArgFunction) this.first, (FeaturesetDescriptor) this.second, (FeaturesetFeatureId) this.third, expected);
                break;
            default:
                OfflineController.k((OneArgFunction) this.second, expected, (OfflineController) this.first, (String) this.third);
                break;
        }
    }
}
