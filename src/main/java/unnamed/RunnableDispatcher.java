/*
 * Runnable that performs one deferred action on the stored target, with kind choosing the action.
 * It covers media playback, UI, maps, Flutter and emoji font loading. Each case casts target to
 * the type it needs, so kind and target type must be paired at construction or the cast throws.
 * Most cases call one method on the target; a few set flags first or check state, and kind 20 runs
 * the longer emoji load in loadEmojiMetadata. Kinds with no case of their own, including values
 * outside 0 to 28, fall to the default, which starts a TransitionCoordinator's animator.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;

import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV8Plus;
import com.mapbox.maps.renderer.FpsManager;

import io.customer.messaginginapp.ui.core.BaseInlineInAppMessageView;
import io.flutter.embedding.engine.FlutterJNI;

import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;

public final class RunnableDispatcher implements Runnable {
    /**
     * Selects the branch taken by run and so fixes the type that target must have.
     */
    public final int kind;
    public final Object target;

    public RunnableDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Ignores its second argument and always uses kind 11, the branch that sends an analytics
     * event.
     */
    public RunnableDispatcher(PlayerAnalytics analytics, int unusedKind) {
        this.kind = 11;
        this.target = analytics;
    }

    /**
     * The analytics argument is not stored; only the message is kept, under kind 12.
     */
    public RunnableDispatcher(PlayerAnalytics analytics, PendingMessage message) {
        this.kind = 12;
        this.target = message;
    }

    /**
     * Builds emoji metadata from a font request and reports the result to the loader's callback
     * under loader.lock. The loader is cleaned up after success and after failure, but not when
     * the early callback check returns.
     */
    private void loadEmojiMetadata() {
        FontRequestLoader loader = (FontRequestLoader) target;
        synchronized (loader.lock) {
            // A null callback returns before any fetch and without calling cleanUp.
            if (loader.callback == null) {
                return;
            }
        }

        Throwable failure;
        try {
            FontResult fontInfo = loader.fetchFontResult();
            int resultCode = fontInfo.statusCode;
            if (resultCode == 2) {
                Object lock = loader.lock;
                synchronized (lock) {
                }
            }
            // Any non-zero status becomes an exception that the outer catch reports through
            // onFailure; for example, status 1 yields a message ending in (1).
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }

            EmojiMetadata repo;
            try {
                int gtaValue = TraceSupport.level;
                // Trace sections nest and must be ended in reverse order on the same thread. Each
                // catch below ends the section that was open before rethrowing, so begin and end
                // calls stay paired on failure.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context appContext = loader.context;
                FontResult[] fontInfos = new FontResult[]{fontInfo};
                AnalyticsLogger logger = TypefaceFactory.impl;
                Trace.beginSection("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                try {
                    typeface = TypefaceFactory.impl.createFromFontInfo(appContext, fontInfos, 0);
                } catch (Throwable typefaceFailure) {
                    Trace.endSection();
                    throw typefaceFailure;
                }

                Trace.endSection();
                MappedByteBuffer buffer = HashCombiner.mapFile(loader.context, fontInfo.location);
                // A missing mapped file and a null typeface both end in failure; the enclosing
                // catch first closes the buildTypeface section.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }

                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    repo = new EmojiMetadata(typeface, NotificationBuilderFactory.readMetadata(buffer));
                } catch (Throwable repoFailure) {
                    int res3 = TraceSupport.level;
                    Trace.endSection();
                    throw repoFailure;
                }
                Trace.endSection();
            } catch (Throwable buildFailure) {
                int res2 = TraceSupport.level;
                Trace.endSection();
                throw buildFailure;
            }

            // Closes the buildTypeface section; the typeface and repo sections were already closed
            // above.
            Trace.endSection();
            // The callback is read again under the lock rather than reused from the first check;
            // if it is null now, delivery is skipped.
            synchronized (loader.lock) {
                CommonUtils callback = loader.callback;
                if (callback != null) {
                    callback.handleEvent(repo);
                }
            }
            loader.cleanUp();
            return;
        } catch (Throwable t) {
            failure = t;
        }
        // Any Throwable from the fetch, the status checks or building the repo ends up here.
        synchronized (loader.lock) {
            CommonUtils callback = loader.callback;
            if (callback != null) {
                callback.onFailure(failure);
            }
        }
        loader.cleanUp();
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CloseableHandle closeable = (CloseableHandle) target;
                closeable.close();
                return;
            case 1:
                // triggered is set before evaluate, so the evaluation sees the timer as fired.
                ScheduledCheck timerTask = (ScheduledCheck) target;
                timerTask.triggered = true;
                timerTask.evaluate();
                return;
            case 2:
                AnimatedToggleView toggleView = (AnimatedToggleView) target;
                toggleView.refresh(false);
                return;
            case 3:
                PlaybackController audioFocusManager = (PlaybackController) target;
                audioFocusManager.delegate.dispatch();
                return;
            case 4:
                PlayerEventHandler playerEventListener = (PlayerEventHandler) target;
                playerEventListener.handle();
                return;
            case 5:
                com.google.android.material.textfield.d dropdownManager = (com.google.android.material.textfield.d) target;
                boolean popupVisible = dropdownManager.h.isPopupShowing();
                dropdownManager.s(popupVisible);
                dropdownManager.m = popupVisible;
                return;
            case 6:
                DeferredSession session = (DeferredSession) target;
                // ready is set before proceed, so proceed runs with the session marked ready.
                session.ready = true;
                session.proceed();
                return;
            case 7:
                ActiveCounter counter = (ActiveCounter) target;
                // A null map means there is nothing to reset; otherwise every value in it is
                // reset.
                AbstractMap throttlerMap = (EntryMap) counter.entries;
                if (throttlerMap != null) {
                    for (Resettable item : (Collection<Resettable>) throttlerMap.values()) {
                        item.reset();
                    }
                }
                return;
            case 8:
                CodecHolder holder = (CodecHolder) target;
                holder.release();
                return;
            case 9:
                RetryScheduler retryManager = (RetryScheduler) target;
                // Starts only when idle with work pending. Both flags change before start, so
                // running=false, pending=true becomes running=true, pending=false, and a second
                // run before start finishes does nothing.
                if (!retryManager.running && retryManager.pending) {
                    retryManager.pending = false;
                    retryManager.running = true;
                    retryManager.start();
                    return;
                }
                return;
            case 10:
                AudioRendererHost renderer = (AudioRendererHost) target;
                AudioSessionState callback = renderer.audioSessionState;
                Context context = renderer.context;
                String constants = Constants.value;
                int generatedId = KeyStrategy.getAudioManager(context).generateAudioSessionId();
                // generateAudioSessionId returns -1 (AudioManager.ERROR) on failure, and that is
                // stored as 0.
                Integer sessionId = generatedId == -1 ? 0 : generatedId;
                callback.sessionId = sessionId;
                CountdownRunnable countdownRunnable = new CountdownRunnable(callback, sessionId, 0);
                HandlerWrapper wrapper = (HandlerWrapper) callback.handlerWrapper;
                // The session id is already stored even if the handler's looper thread is dead;
                // only the post is skipped.
                if (wrapper.handler.getLooper().getThread().isAlive()) {
                    wrapper.post(countdownRunnable);
                    return;
                }
                return;
            case 11:
                PlayerAnalytics analytics = (PlayerAnalytics) target;
                EventCollector listenerSet = analytics.eventCollector;
                listenerSet.sendEvent(listenerSet.currentEventTime(), 1034, new ListenerInvocation(28));
                return;
            case 12:
                PendingMessage player = (PendingMessage) target;
                try {
                    synchronized (player) {
                    }
                    // markProcessed(true) runs in finally, so the message is marked processed even
                    // when handleMessage throws.
                    try {
                        player.target.handleMessage(player.messageType, player.payload);
                    } finally {
                        player.markProcessed(true);
                    }
                } catch (PlaybackError ex) {
                    IntentRouter.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", ex);
                    DebugLogger.propagate(ex);
                }
                return;
            case 13:
                ResultConsumer consumer = (ResultConsumer) target;
                ResultWrapper eqbValue = new ResultWrapper(EmptyListHolder.instance);
                consumer.accept(eqbValue);
                return;
            case 14:
                CodecAdapter.processPending((CodecAdapter) target);
                return;
            case 15:
                StateNotification output = (StateNotification) target;
                // The raw state is converted by StateMapper before it reaches the listener.
                output.listener.onStateChanged(StateMapper.convert(output.state));
                return;
            case 16:
                SuccessListener frameListener = (SuccessListener) target;
                frameListener.onError();
                return;
            case 17:
                FlutterEngineHolder manager14 = (FlutterEngineHolder) target;
                FontManagerLoader fontLoader = (FontManagerLoader) manager14.fontLoader;
                FlutterJNI jni = (FlutterJNI) fontLoader.flutterJNI;
                jni.prefetchDefaultFontManager();
                return;
            // Kind 18 does nothing. Kinds 18 and 19 leave the switch with break, which ends run
            // just as return does.
            case 18:
                break;
            case 19:
                io.flutter.plugin.common.a messageHandler = (io.flutter.plugin.common.a) target;
                messageHandler.b();
                break;
            case 20:
                loadEmojiMetadata();
                return;
            case 21:
                FpsManager fpsManager = (FpsManager) target;
                FpsManager.a(fpsManager);
                return;
            case 22:
                ObserverRegistry viewModel = (ObserverRegistry) target;
                Iterator iterator2 = viewModel.observers.iterator();
                // Any registered observer makes this throw through Exceptions.unexpectedElement;
                // only an empty collection returns normally.
                if (iterator2.hasNext()) {
                    throw Exceptions.unexpectedElement(iterator2);
                }
                return;
            case 23:
                UpdatePipeline pipeline = (UpdatePipeline) target;
                // pending is cleared and generation incremented before the update is requested;
                // for example, generation 4 becomes 5.
                pipeline.pending = false;
                pipeline.generation++;
                pipeline.scheduler.requestUpdate();
                return;
            case 24:
                ConfigSource configSource = (ConfigSource) target;
                configSource.refresh();
                return;
            case 25:
                PopupController popup = (PopupController) target;
                popup.hide();
                return;
            case 26:
                CameraSessionHolder camera2Session = (CameraSessionHolder) target;
                // Under the lock the pending callback is cleared, and a waiting request is taken
                // out before submit, so each request is submitted once.
                synchronized (camera2Session.lock) {
                    camera2Session.pendingCallback = null;
                    SessionRequest pendingSession = camera2Session.pendingRequest;
                    if (pendingSession != null) {
                        camera2Session.pendingRequest = null;
                        camera2Session.submit(pendingSession);
                        return;
                    }
                    return;
                }
            case 27:
                InAppPurchaseBillingClientWrapperV8Plus.QueryResultCallback callback2 = (InAppPurchaseBillingClientWrapperV8Plus.QueryResultCallback) target;
                InAppPurchaseBillingClientWrapperV8Plus.a(callback2);
                return;
            case 28:
                InlineMessageHolder viewHolder = (InlineMessageHolder) target;
                BaseInlineInAppMessageView view = viewHolder.view;
                String oldId = view.getElementId();
                // A non-null id is set to null and then back to the same value, so the view
                // receives two setElementId calls; a null id leaves the view alone.
                if (oldId != null) {
                    view.setElementId(null);
                    String newId = oldId;
                    view.setElementId(newId);
                    return;
                }
                return;
            default:
                TransitionCoordinator transitionManager = (TransitionCoordinator) target;
                transitionManager.animator.start();
                return;
        }
    }
}
