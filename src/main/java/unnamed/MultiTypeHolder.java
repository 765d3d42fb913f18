/*
 * Serves as one adapter for many unrelated callback interfaces: each instance holds a kind number
 * and a single delegate object, and most methods cast that delegate to the type they expect and
 * forward to it. The constructors set both values, so a method works only on an instance built
 * with a matching delegate; on any other it fails with a ClassCastException. The int constructor
 * creates a fresh container or factory chosen by kind, while the other constructors wrap an object
 * they are given or build one from their arguments. handleError and onSuccess also branch on kind,
 * and kind 15 behaves differently from all others there.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import com.auth0.android.dpop.DPoPException;
import com.google.gson.TypeAdapter;
import com.uxcam.screenshot.screenshotTaker.TimedOcclusionRectsCallback;

import io.intercom.android.sdk.blocks.StyleType;

import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.NoSuchPaddingException;

import kotlin.Result;
import kotlin.Unit;

public class MultiTypeHolder implements SubMenuListener, ContextProvider, AssetFetcherSource, ResponseHandler2, ConnectionReportListener, AsyncResultListener, HttpCallListener, TimedOcclusionRectsCallback, InstanceFactory {
    /**
     * Static and volatile, so a value written by one thread is visible to other threads without
     * locking.
     */
    public static volatile MultiTypeHolder sharedInstance;
    public static final Object lock = new Object();

    /**
     * Fallback source for kind 2 when the descriptor-based factory cannot be loaded reflectively.
     */
    public static final GeneratedInfoSource defaultRequestOptions = new GeneratedInfoSource(1);
    public static final MiscHelpers defaultSerializer = new MiscHelpers();
    /**
     * Its real type depends on the constructor and the kind; every use casts it without checking
     * first.
     */
    public Object delegate;
    public final int kind;

    /**
     * Builds the delegate by kind: 2 a composite of two info sources, 4 a node-provider bridge
     * over this holder, 5 an empty CompactSet, 14 an ItemVector over a 16-slot array, 18 a
     * HashMap, 26 an ArrayDeque, and any other kind a CopyOnWriteArrayList.
     */
    public MultiTypeHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2 -> {
                ProtoRuntime runtime = ProtoRuntime.instance;
                MessageInfoSource descriptorSource;
                // Prefer the descriptor-based factory when it is on the classpath.
                try {
                    // Any failure of the lookup or the call, such as a missing class or method,
                    // falls through to the fallback.
                    descriptorSource = (MessageInfoSource) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                            .getDeclaredMethod("getInstance", null).invoke(null, null);
                } catch (Exception e) {
                    descriptorSource = MultiTypeHolder.defaultRequestOptions;
                }
                // GeneratedInfoSource.shared goes first in the array and the chosen descriptor
                // source second.
                MessageInfoSource[] sources = {GeneratedInfoSource.shared, descriptorSource};
                CompositeInfoSource composite = new CompositeInfoSource();
                composite.sources = sources;
                Charset charset = ProtoInternal.charset;
                delegate = composite;
            }
            case 4 -> delegate = new NodeProviderBridge(this);
            case 5 -> delegate = new CompactSet(0);
            case 14 -> {
                RequestEntry[] entries = new RequestEntry[16];
                delegate = new ItemVector(entries);
            }
            case 18 -> delegate = new HashMap<>();
            case 26 -> delegate = new ArrayDeque<>();
            default -> delegate = new CopyOnWriteArrayList<>();
        }
    }

    @Override
    public boolean onSubMenuOpened(MenuModel menu) {
        // Passes 108 as the feature id; returns true whether or not the window has a callback.
        Window.Callback callback = ((CompatDelegate)this.delegate).window.getCallback();
        if (callback == null) return true;
        callback.onMenuOpened(108, menu);
        return true;
    }

    @Override
    public Object parseStream(int cdnPort, InputStreamReader platformEndpoint) {
        // Reads the reader through the delegate payload's Gson TypeAdapter into a Map, then wraps
        // it together with cdnPort in an AuthFailure.
        Map remoteConfig = (Map) ((TypeAdapter) ((PlatformBridge2)this.delegate).payload).fromJson(platformEndpoint);
        return new AuthFailure(cdnPort, remoteConfig);
    }

    @Override
    public void onConnectionReport(ConnectionOutcome signal) {
        // On success, requests the service again with the client's current scopes; on failure,
        // hands the outcome to the progress listener, or drops it when none is set.
        boolean success = signal.isSuccess();
        ServiceClient future = (ServiceClient)this.delegate;
        if (success) {
            future.requestService(null, future.getScopes());
        } else {
            EventListener3 subscriber = future.progressListener;
            if (subscriber != null) {
                subscriber.accept(signal);
            }
        }
    }

    @Override
    public void onMenuClosed(MenuModel menu, boolean flag) {
        ((CompatDelegate)this.delegate).closeActionMenu(menu);
    }

    @Override
    public Object onError(Exception exception) {
        // SocketException, SocketTimeoutException and UnknownHostException become a network
        // failure; a DPoPException keeps its own message, or a default one when that is null, and
        // is itself the cause; anything else is wrapped as a generic client error.
        return exception instanceof SocketException
                || exception instanceof SocketTimeoutException
                || exception instanceof UnknownHostException
                ? new AuthFailure("Failed to execute the network request", new NetworkFailureException("Failed to execute the network request", exception)) :
                exception instanceof DPoPException
                ? new AuthFailure(exception.getMessage() == null ? "Error while attaching DPoP proof" : exception.getMessage(), exception) :
                new AuthFailure("Something went wrong", new AuthClientException("Something went wrong", exception));
    }


    @Override
    public void handleError(Throwable throwable) {
        // Kind 15 always fails the handle; every other kind completes it with null for a
        // CancelledFailure and fails it for any other throwable.
        switch (kind) {
            default -> {
                boolean cancelled = throwable instanceof CancelledFailure;

                CompletionHandle handle = (CompletionHandle)delegate;
                if (cancelled) {
                    CompletionHelper.complete(null, handle);
                } else {
                    CompletionHelper.fail(throwable, handle);
                }
            }
            case 15 -> CompletionHelper.fail(throwable, (CompletionHandle)delegate);
        }
    }

    public void addExtraData(int virtualViewId, NodeInfoHolder nodeInfoHolder, String extraDataKey, Bundle arguments) {}

    /**
     * Copies every continuation out before cancelling any, so if a cancel removes entries from the
     * vector, the indices still being read are not shifted.
     */
    public void cancelPendingRequests(CancellationException cancellationException) {
        ItemVector requests = (ItemVector) this.delegate;
        int count = requests.size;
        PendingContinuation[] continuations = new PendingContinuation[count];
        for (int i = 0; i < count; i++) {
            continuations[i] = ((RequestEntry) requests.items[i]).continuation;
        }
        for (int i = 0; i < count; i++) {
            continuations[i].cancel(cancellationException);
        }
        // The vector is not cleared here, so it must already be empty after the cancels; otherwise
        // illegalState is raised with the uncancelled-requests message.
        if (requests.size == 0) {
            return;
        }
        StateChecks.illegalState("uncancelled requests present");
    }

    @Override
    public Object getInstance(String string) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Passes the transformation string to the delegate CipherFactory, with null as the second
        // argument.
        return ((CipherFactory)this.delegate).createCipher(string, null);
    }

    @Override
    public void onFailure(HttpCall call, Throwable e) {
        ((CallFuture) delegate).completeExceptionally(e);
    }

    @Override
    public Object buildResponse(int responseCode, String responseDesc, Map responseHeaders) {
        // getClass is called only to throw NullPointerException for null headers; the headers are
        // otherwise unused.
        responseHeaders.getClass();
        return new AuthFailure(responseDesc, responseCode);
    }

    /**
     * Returns null for every virtual view id.
     */
    public NodeInfoHolder createNodeInfo(int virtualViewId) {
        return null;
    }

    @Override
    public ResourceFetcher createFetcher(AssetManager assetManager, String manifestPath) {
        // Does not use the delegate; each call builds a new fetcher with 0 as its last argument.
        return new AssetStreamFetcher(assetManager, manifestPath, 0);
    }

    public NodeInfoHolder findFocusedNode(int focus) {
        return null;
    }

    public void finishAllActivities() {
        // Finishes every activity in the delegate CompactSet, then clears the set so the finished
        // activities are no longer held.
        CompactSet activities = (CompactSet)this.delegate;
        CompactSetIterator iterator = new CompactSetIterator(activities);
        while (iterator.hasNext()) {
            ((Activity) iterator.next()).finish();
        }

        activities.clear();
    }

    /**
     * Locks both this holder and the delegate, so the keyset read is serialized with any other
     * code that locks the same delegate; the payload's KeysetReader output is parsed into a
     * PushTokenHolder.
     */
    public synchronized PushTokenHolder getKeysetHandle() throws GeneralSecurityException {
        PlatformBridge2 keysetSource = (PlatformBridge2) this.delegate;
        PushTokenHolder handle;
        synchronized (keysetSource) {
            handle = PushTokenHolder.fromKeyset((KeysetProto) ((KeysetReader) keysetSource.payload).read());
        }
        return handle;
    }

    @Override
    public void onRectsReady(List rects) {
        // The null check runs first, so a null list never reaches the continuation;
        // onRectsUnavailable follows the same pattern for its reason.
        rects.getClass();
        TimedOcclusionGuard.resumeIfActive((OcclusionContinuation)this.delegate, new RectsReadyResult(rects));
    }

    @Override
    public void onRectsUnavailable(String reason) {
        reason.getClass();
        TimedOcclusionGuard.resumeIfActive((OcclusionContinuation)this.delegate, new RectsUnavailableResult(reason));
    }

    @Override
    public void onSuccess(Object result) {
        // Kind 15 completes the handle with null whatever the result; every other kind casts the
        // result to ResourceRegistry and completes with it, so any other result type throws
        // ClassCastException.
        switch (kind)
        {
            default -> {
                ResourceRegistry rxResult = (ResourceRegistry)result;
                CompletionHandle handle = (CompletionHandle)this.delegate;
                CompletionHelper.complete(rxResult, handle);
            }
            case 15 ->  {
                // The cast only checks that result is null or a Void; the value itself is not
                // used.
                Void rxResult2 = (Void)result;
                CompletionHelper.complete(null, (CompletionHandle)this.delegate);
            }
        }
    }

    public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    @Override
    public void onResponse(HttpCall call, CallResponse response) {
        CallResponse response2 = response;
        CompletableFuture future = (CallFuture)this.delegate;

        // On success, completes the delegate future with the body; otherwise fails it with an
        // HttpStatusException that carries the whole response.
        if (response2.raw.isSuccessful()) {
            Object body = response2.body;
            future.complete(body);
        } else {
            HttpStatusException exception = new HttpStatusException(response);
            future.completeExceptionally(exception);
        }
    }

    public void resumeAllRequests() {
        ItemVector requests = (ItemVector)this.delegate;
        IndexRange range = MathUtil.until(0, requests.size);
        int index = range.first;
        int last = range.last;
        // Skips the loop when the range is empty, that is, when last is below first.
        if (index <= last) {
            while (true) {
                ((RequestEntry) requests.items[index]).continuation.resumeWith(Result.constructor_impl(Unit.INSTANCE));
                if (index == last) {
                    break;
                }
                index++;
            }
        }
        // Entries are dropped only after all have been resumed; unlike cancelPendingRequests, this
        // method empties the vector itself.
        requests.clear();
    }

    /**
     * Kind 1. A null keysetName is reported through failNull, and if that call returns, throw null
     * raises a NullPointerException. A preferences editor is opened, from prefFileName or from the
     * default preferences when prefFileName is null, but it is not kept; the delegate is the
     * builder's keyset manager.
     */
    public MultiTypeHolder(SensorHolder builder) {
        this.kind = 1;
        Context context = (Context) builder.context;
        String keysetName = (String) builder.keysetName;
        String prefFileName = (String) builder.prefFileName;

        if (keysetName == null) {
            Logger5.failNull("keysetName cannot be null");
            throw null;
        }
        Context tmpContext2 = context.getApplicationContext();
        if (prefFileName == null) {
            PreferenceManager.getDefaultSharedPreferences(tmpContext2).edit();
        } else {
            tmpContext2.getSharedPreferences(prefFileName, 0).edit();
        }

        this.delegate = (PlatformBridge2)builder.keysetManager;
    }

    /**
     * Sets only kind; delegate stays null.
     */
    public MultiTypeHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    public MultiTypeHolder(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Kind 13; the non-null ServiceClient is what onConnectionReport casts the delegate to.
     */
    public MultiTypeHolder(ServiceClient client) {
        this.kind = 13;
        Objects.requireNonNull(client);
        this.delegate = client;
    }

    /**
     * Kind 10; type is not stored, only the styler becomes the delegate.
     */
    public MultiTypeHolder(StyleType type, BlockStyler styler) {
        this.kind = 10;
        this.delegate = styler;
    }

    /**
     * Kind 9; the delegate is a new AtomicBoolean holding the initial value.
     */
    public MultiTypeHolder(boolean initial) {
        this.kind = 9;
        this.delegate = new AtomicBoolean(initial);
    }

    /**
     * Kind 3; each getClass call throws NullPointerException for a null argument before the
     * provider is built.
     */
    public MultiTypeHolder(ModelStore store, ModelFactory factory, CreationParams params) {
        this.kind = 3;
        store.getClass();
        factory.getClass();
        params.getClass();
        ModelProviderCore provider = new ModelProviderCore(store, factory, params);
        this.delegate = provider;
    }

    /**
     * Reads the flag and the saved value under one lock so they are seen together; with nothing
     * saved, -9223372036854775807, which is Long.MIN_VALUE + 1, is used instead. The value is
     * stored as pending, then update(true) is called.
     */
    public void restoreTimestamp() {
        TimestampConsumer o = (TimestampConsumer)this.delegate;
        long timestamp;
        synchronized (KeyStrategy.syncLock) {
            timestamp = KeyStrategy.hasSavedTimestamp ? KeyStrategy.savedTimestamp : -9_223_372_036_854_775_807L;
        }
        o.pendingTimestamp = timestamp;
        o.update(true);
    }

    /**
     * The four floats and kind go straight to clipRect in that order; no translation or scaling
     * happens here.
     */
    public void applyTransform(float translateX, float translateY, float scaleX, float scaleY, int kind) {
        DrawCanvas canvas = ((PlatformBridge)delegate).getCanvas();
        canvas.clipRect(translateX, translateY, scaleX, scaleY, kind);
    }

    public void translateBy(float translateX, float translateY) {
        DrawCanvas canvas = ((PlatformBridge)delegate).getCanvas();
        canvas.translate(translateX, translateY);
    }

    /**
     * scalePoint packs two float bit patterns, x in the high 32 bits and y in the low 32 bits.
     * Translating to the point, scaling, then translating back keeps that point fixed; for
     * example, scaling by 2 around (10,10) maps (11,10) to (12,10).
     */
    public void scaleAroundPoint(float scaleX, float scaleY, long scalePoint) {
        DrawCanvas canvas = ((PlatformBridge)delegate).getCanvas();
        // The shift is arithmetic, but the int cast keeps only the 32 high bits, so sign extension
        // has no effect.
        int x = (int) (scalePoint >> 32);
        int y = (int) (scalePoint & 0xffffffffL);

        canvas.translate(Float.intBitsToFloat(x), Float.intBitsToFloat(y));
        canvas.scale(scaleX, scaleY);
        canvas.translate((-Float.intBitsToFloat(x)), (-Float.intBitsToFloat(y)));
    }

    /**
     * Same translate-around-point pattern as scaleAroundPoint, but the middle step calls rotate
     * with the scale value, making the packed point the pivot.
     */
    public void scaleAround(float scale, long scalePoint) {
        DrawCanvas canvas = ((PlatformBridge)delegate).getCanvas();
        int x = (int) (scalePoint >> 32);
        int y = (int) (scalePoint & 0xffffffffL);

        canvas.translate(Float.intBitsToFloat(x), Float.intBitsToFloat(y));
        canvas.rotate(scale);
        canvas.translate((-Float.intBitsToFloat(x)), (-Float.intBitsToFloat(y)));

    }

    /**
     * Shrinks the draw size by the insets: width minus (left + right), height minus (top +
     * bottom), packed back in the same high/low float layout. For example, 100x50 with left 10,
     * top 5, right 20 and bottom 5 gives 70x40. A negative result fails the argument check;
     * afterwards the canvas is moved by (left, top).
     */
    public void setViewportSize(float left, float top, float right, float bottom) {
        PlatformBridge drawScope = ((PlatformBridge)delegate);
        DrawCanvas canvas = drawScope.getCanvas();

        float newWidth = Float.intBitsToFloat((int) (drawScope.getSize() >> 32));
        float newHeight = Float.intBitsToFloat((int) (drawScope.getSize() & 0xffffffffL));
        float dXYMinusLeftTop = newWidth - (right + left);
        float dXYMinusRightBottom = newHeight - (bottom + top);

        long packed2 = ((long) Float.floatToRawIntBits(dXYMinusLeftTop) << 32) |
                (Float.floatToRawIntBits(dXYMinusRightBottom) & 0xffffffffL);

        float width = Float.intBitsToFloat((int) (packed2 >> 32));
        float height = Float.intBitsToFloat((int) (packed2 & 0xffffffffL));
        // The negated >= test also rejects NaN, because any comparison with NaN is false.
        if (!(width >= 0f && height >= 0f)) { ArgumentChecks.illegalArgument("Width and height must be greater than or equal to zero"); };
        drawScope.setSize(packed2);
        canvas.translate(left, top);
    }


    @Override
    public Connection build(PlatformBridge platformBridge) {
        AssetManager baseAssetManager1 = (AssetManager)delegate;
        return new AssetLoader(0, baseAssetManager1, this);
    }

}
