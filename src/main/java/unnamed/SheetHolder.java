/*
 * One class that implements many unrelated callback interfaces. Each instance keeps a kind code
 * and a single target object. Every interface method casts target to the type that method needs,
 * so an instance works only through the methods that match the target it was built with; any other
 * call throws ClassCastException. The int-only constructor creates a default target chosen by
 * kind. The other constructors store a given target or leave it null for setDelegate. get is the
 * only method that branches on kind.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.unit.LayoutDirection;

import coil.compose.AsyncImagePainter;

import com.segment.analytics.kotlin.core.platform.plugins.logger.LogKind;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.Response;

public final class SheetHolder implements BlockingTask, MenuCallback, PositionProvider, MessageHandler, RequestCallback, FutureListener, TypeHolder, ImageAwaiter, AnimationRunner, Provider3, LogSink, ConfigHandle, ContextProvider, CancellationWaiter, ValueProvider {
    /**
     * The fallback factory used when the reflective lookup in the kind-1 constructor fails.
     */
    public static final BuiltInRegistry defaultFactory = new BuiltInRegistry(1);
    public static volatile SheetHolder instance;
    public final int kind;
    public Object target;

    public SheetHolder(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Leaves target null, which is the state setDelegate requires before it will store a delegate.
     */
    public SheetHolder(int i, boolean z) {
        this.kind = i;
    }

    /**
     * Always uses kind 12 and stores the callback that the request callbacks report to. The string
     * is not kept.
     */
    public SheetHolder(String str, ResultCallback callback) {
        this.kind = 12;
        this.target = callback;
    }

    public SheetHolder(int i) {
        this.kind = i;
        switch (i) {
            case 1:
                ProviderRegistry providerRegistry;
                SchemaCache schemaCache = SchemaCache.INSTANCE;
                try {
                    // Looks up the factory by reflection. Any exception, such as a missing class
                    // or method, falls back to defaultFactory, so construction never fails at this
                    // step.
                    providerRegistry = (ProviderRegistry) Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", null).invoke(null, null);
                } catch (Exception e) {
                    providerRegistry = defaultFactory;
                }
                // BuiltInRegistry.INSTANCE is placed first in the array, ahead of the factory
                // found above.
                ProviderRegistry[] providerRegistryArr = new ProviderRegistry[]{BuiltInRegistry.INSTANCE, providerRegistry};
                CompositeRegistry compositeRegistry = new CompositeRegistry();
                compositeRegistry.factories = providerRegistryArr;
                Charset charset = Encodings.UTF_8;
                this.target = compositeRegistry;
                return;
            case 7:
                this.target = new AtomicReference(null);
                return;
            case 10:
                this.target = new CopyOnWriteArrayList();
                return;
            case 13:
                this.target = MutableConfig.create();
                return;
            case 23:
                this.target = AppLogging.INSTANCE.newCollection();
                return;
            case 26:
                this.target = new LongAdapter(5);
                return;
            default:
                // Every kind not listed above gets an empty HashSet.
                this.target = new HashSet();
                return;
        }
    }

    public static void setDelegate(SheetHolder sheetHolder, ValueProvider delegate) {
        // Stores the delegate only when target is still null. A second call goes to
        // TinkAeadSerializer.throwIllegalState instead of replacing the first delegate. A target
        // of any other type throws ClassCastException on the cast.
        if (((ValueProvider) sheetHolder.target) == null) {
            sheetHolder.target = delegate;
        } else {
            TinkAeadSerializer.throwIllegalState();
        }
    }

    // Lets a checked exception pass through a method that does not declare it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public void bindMenu(MenuModel menu) {
        // Forwards the menu to the callback held by the ActionMenuView target, and does nothing if
        // none is set.
        MenuCallback callback = ((ActionMenuView) this.target).M;
        if (callback != null) {
            callback.bindMenu(menu);
        }
    }

    @Override
    public void flushAndClose() {
        try {
            AsyncWriter writer = (AsyncWriter) this.target;
            // Blocks until the writer signals done, then rethrows any error it recorded. Any
            // throwable, including an interruption, leaves this method unchecked, even though the
            // interface method declares no checked exception.
            writer.done.await();
            IOException iOException = writer.error;
            if (iOException != null) {
                throw iOException;
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public long calculatePosition(RectData anchorBounds, long windowSize, LayoutDirection layoutDirection, long popupSize) {
        // The target supplies an offset packed into one long, with x in the high 32 bits and y in
        // the low 32 bits. Example: x 10 and y 20 packed as (10L<<32)|20, with anchor left 100,
        // pass 110 as the horizontal start. The layout direction is passed to alignOffset for x
        // only; for y the flag is always true.
        long offset = ((PackedIntPair) ((Function0) this.target).invoke()).packed;
        int x = Callbacks.alignOffset(anchorBounds.left + (int) (offset >> 32), (int) (popupSize >> 32), (int) (windowSize >> 32), layoutDirection == LayoutDirection.Ltr);
        // Shift binds tighter than & and |, so this is (y & 0xFFFFFFFF) | (x << 32). The mask
        // stops a negative y from sign-extending over the high bits that hold x.
        return Callbacks.alignOffset(anchorBounds.top + (int) (offset & 4294967295L), (int) (popupSize & 4294967295L), (int) (windowSize & 4294967295L), true)
                & 4294967295L | (long) x << 32;
    }

    @Override
    public void handleAccessibilityMessage(Object obj, MessageReply reply) {
        PlatformBridge platformBridge = (PlatformBridge) this.target;
        // With no handler present, the message is answered with null and nothing else happens.
        if (((io.flutter.view.a) platformBridge.handler) == null) {
            reply.reply(null);
            return;
        }
        HashMap hashMap = (HashMap) obj;
        String type = (String) hashMap.get("type");
        HashMap data = (HashMap) hashMap.get("data");
        // Throws NullPointerException when the message has no type. The tooltip and announce cases
        // also need a data map.
        type.getClass();
        switch (type) {
            case "tooltip":
                if ((String) data.get("message") != null) {
                    ((io.flutter.view.a) platformBridge.handler).getClass();
                }
                break;
            case "announce":
                String message = (String) data.get("message");
                if (message != null) {
                    io.flutter.view.a handler = (io.flutter.view.a) platformBridge.handler;
                    // On SDK 36 and later, a warning is logged before the announcement is still
                    // made.
                    if (Build.VERSION.SDK_INT >= 36) {
                        handler.getClass();
                        Log.w("AccessibilityBridge", "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience.\nFlutter: If you are unsure why you are seeing this bug, it might be because you are using a widget that calls this method. See https://github.com/flutter/flutter/issues/165510 for more details.\nAndroid documentation: https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)");
                    }
                    handler.a.a.announceForAccessibility(message);
                }
                break;
            case "tap":
                // The tap, focus and longPress cases read nodeId from the outer message map, not
                // from data. A missing nodeId skips the action.
                Integer num = (Integer) hashMap.get("nodeId");
                if (num != null) {
                    ((io.flutter.view.a) platformBridge.handler).a.h(num.intValue(), 1);
                }
                break;
            case "focus":
                Integer num2 = (Integer) hashMap.get("nodeId");
                if (num2 != null) {
                    ((io.flutter.view.a) platformBridge.handler).a.h(num2.intValue(), 8);
                }
                break;
            case "longPress":
                Integer num3 = (Integer) hashMap.get("nodeId");
                if (num3 != null) {
                    ((io.flutter.view.a) platformBridge.handler).a.h(num3.intValue(), 2);
                }
                break;
            default:
                break;
        }
        // Every type, known or not, is answered with a single null reply.
        reply.reply(null);
    }

    @Override
    public Type getType() {
        return (Type) this.target;
    }

    @Override
    public void logMessage(LogMessage2 logMessage2) {
        LogTarget logTarget = (LogTarget) this.target;
        String message = logMessage2.message;
        LogKind logKind = logMessage2.kind;
        // Maps ERROR, WARNING and DEBUG to the matching CioLogger calls. Any other kind reaches
        // ErrorReporter.unreachable.
        switch (logKind) {
            case ERROR:
                CioLogger.error(logTarget, message, null, null, 6);
                return;
            case WARNING:
                CioLogger.warn(logTarget, message);
                return;
            case DEBUG:
                CioLogger.debug(logTarget, message);
                return;
            default:
                ErrorReporter.unreachable();
                return;
        }
    }

    @Override
    public Object runAnimation(ScrollReceiver scrollReceiver, Float f, Float f2, Function1 function1, DelegatingContinuation delegatingContinuation) {
        // Starts the animation from f, with a state built from 0 and f2, using the target as the
        // source holder.
        Object result = ConversationBuilder.animate(scrollReceiver, f.floatValue(), ScopeFactory.createState(0.0f, f2.floatValue(), 28), (SourceHolder) this.target, function1, delegatingContinuation);
        // The suspension marker is passed back unchanged so the coroutine resumes later. Any other
        // result is the finished AnimationOutcome.
        if (result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return (AnimationOutcome) result;
    }

    @Override
    public Object suspendUntilCancelled(CancellableTask task) {
        // Returns the handle at once. The listener added to the task, which wraps that same
        // handle, is what reacts when the task finishes.
        CancellationHandle handle = new CancellationHandle(task);
        task.addListener(new CounterState(20, handle));
        return handle;
    }

    @Override
    public boolean onMenuItemClick(MenuModel menu, MenuItem menuItem) {
        // Returns true when the toolbar's check reports the click as handled, or when the window
        // callback accepts the selected item. It returns false when there is no listener, no click
        // listener, or neither one handles the item.
        ItemClickListener listener = ((ActionMenuView) this.target).q0;
        if (listener != null) {
            Toolbar toolbar = (Toolbar) ((CacheStore) listener).target;
            boolean handled;
            if (toolbar.w0.a()) {
                handled = true;
            } else {
                MenuClickListener clickListener = toolbar.y0;
                handled = clickListener != null ? ((ToolbarDecor) ((ClickRelay) clickListener).owner).windowCallback.onMenuItemSelected(0, menuItem) : false;
            }
            if (handled) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSuccess(Object obj) {
        Void unused = (Void) obj;
        // Success always completes the Completer with null. The Void result is never used.
        FutureBridge.resolve(null, (Completer) this.target);
    }

    @Override
    public MutableConfig getHandle() {
        return (MutableConfig) this.target;
    }

    public CameraCaptureOptions createSession() {
        // Builds capture options from the MutableConfig target, which the kind-13 constructor
        // creates.
        return new CameraCaptureOptions(MutableOptions.from((MutableConfig) this.target));
    }

    @Override
    public Connection createSurface(PlatformBridge player) {
        return new SimpleConnection(1, (LongAdapter) this.target);
    }

    @Override
    public Object awaitImage(Continuation continuation) {
        // Suspends until the painter's flow, filtered through FlowFilter with mode 0, emits its
        // first element.
        ObservableFlow flow = ((AsyncImagePainter) this.target).g_2;
        return AppHelpers.firstElement(new FlowFilter(flow, 0), (ContinuationBase) continuation);
    }

    public void applyTo(CaptureOption captureOption) {
        captureOption.getClass();
        // Copies every option from captureOption into the target config, keeping each option's own
        // priority. A null captureOption throws NullPointerException before any copy is made.
        for (ConfigOption configOption : (Set<ConfigOption>) captureOption.listOptions()) {
            configOption.getClass();
            ((MutableConfig) this.target).insertOption(configOption, captureOption.getPriority(configOption), captureOption.retrieve(configOption));
        }
    }

    @Override
    public void onError(Throwable th) {
        // A CancelledFailure completes the Completer with null, like onSuccess. Every other
        // throwable rejects it.
        if (th instanceof CancelledFailure) {
            FutureBridge.resolve(null, (Completer) this.target);
        } else {
            FutureBridge.reject(th, (Completer) this.target);
        }
    }

    @Override
    public void onRequestFailed(RequestCall call, Throwable th) {
        RequestLogging.LOGGER.getClass();
        ((ResultCallback) this.target).onFailure(new ParseWork(th, null));
    }

    @Override
    public void onResponse(RequestCall call, HttpResult result) {
        Response response = result.response;
        // OkHttp counts codes 200 to 299 as successful. Any other code is reported as a ParseWork
        // carrying the result and no throwable.
        if (response.isSuccessful()) {
            RequestLogging.LOGGER.getClass();
            ((ResultCallback) this.target).onSuccess();
        } else {
            TagLogger tagLogger = RequestLogging.LOGGER;
            response.code();
            tagLogger.getClass();
            ((ResultCallback) this.target).onFailure(new ParseWork(null, result));
        }
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 22:
                // Kind 22 builds a new PlatformBridge from the stored context on every call.
                return new PlatformBridge(29, (Context) ((ContextHolder) this.target).context, new LockObject(24), new LockObject(21), false);
            default:
                // Every other kind reads from the delegate stored by setDelegate. With no
                // delegate, it calls TinkAeadSerializer.throwIllegalState.
                ValueSource source = (ValueProvider) this.target;
                if (source != null) {
                    return source.get();
                }
                TinkAeadSerializer.throwIllegalState();
                return null;
        }
    }
}
