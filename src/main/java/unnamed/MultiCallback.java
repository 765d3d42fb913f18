/*
 * Multi-purpose callback whose behavior is chosen by the kind given to the constructor. As an
 * offset provider it positions content using half the wrap width, and as a boolean callback it
 * forwards the flag to a static method of AppEventsManager$start$1. As an object callback it
 * handles audio sink events, and as a geofencing consent callback it logs failures. Each interface
 * method switches on kind on its own, so kinds a method does not list fall to that method's
 * default branch. The static helpers throw exceptions whose message is the tag followed by the
 * given values.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import androidx.compose.ui.unit.LayoutDirection;

import com.facebook.appevents.AppEventsManager$start$1;
import com.mapbox.bindgen.Expected;
import com.mapbox.common.geofencing.GeofencingError;
import com.mapbox.common.geofencing.GeofencingUtilsUserConsentResponseCallback;
import com.mapbox.maps.MapboxLogger;

import java.util.ConcurrentModificationException;

public final class MultiCallback implements OffsetProvider, BooleanCallback, GeofencingUtilsUserConsentResponseCallback, ObjectCallback {
    public final int kind;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    /**
     * Tag and values are concatenated with no separators. For example, throwAssertion(3, 7, "Bad
     * ") throws with the message "Bad 37".
     */
    public static void throwIllegalArgument(Object key, Object registered, Object provider, String tag) {
        throw new IllegalArgumentException(new StringBuilder(tag)
                .append(key).append(registered).append(provider).toString());
    }

    public static void throwAssertion(Object key, Object ordinal, String tag) {
        throw new AssertionError(new StringBuilder(tag)
                .append(key).append(ordinal).toString());
    }

    public static void throwIllegalState(Object scope, Object key, String tag) {
        throw new IllegalStateException(new StringBuilder(tag)
                .append(scope).append(key).toString());
    }


    @Override
    public int offsetFor(int wrapWidth, LayoutDirection contentLayoutDirection) {
        // Both branches pass 1.0 and half the wrap width as a float, e.g. wrapWidth 201 gives
        // 100.5. Kind 17 passes a direction of -1 for left-to-right and 1 otherwise, while other
        // kinds pass 0 for either direction.
        switch (kind) {
            case 17:
                return Exceptions.biasedOffset(
                        1.0f,
                        contentLayoutDirection == LayoutDirection.Ltr ? -1.0f : 1.0f,
                        wrapWidth / 2.0f
                );

            default:
                return Exceptions.biasedOffset(
                        1.0f,
                        contentLayoutDirection != LayoutDirection.Ltr ? 0.0f * -1.0f : 0.0f,
                        ((wrapWidth + 0) / 2.0f)
                );
        }
    }


    @Override
    public void applyFlag(boolean z) {
        // Kinds 0 through 15 each call their own static method with the flag. Any other kind,
        // including 16, calls o.
        switch (kind) {
            case 0:
                AppEventsManager$start$1.j(z);
                break;
            case 1:
                AppEventsManager$start$1.n(z);
                break;
            case 2:
                AppEventsManager$start$1.l(z);
                break;
            case 3:
                AppEventsManager$start$1.i(z);
                break;
            case 4:
                AppEventsManager$start$1.p(z);
                break;
            case 5:
                AppEventsManager$start$1.c(z);
                break;
            case 6:
                AppEventsManager$start$1.e(z);
                break;
            case 7:
                AppEventsManager$start$1.a(z);
                break;
            case 8:
                AppEventsManager$start$1.h(z);
                break;
            case 9:
                AppEventsManager$start$1.d(z);
                break;
            case 10:
                AppEventsManager$start$1.b(z);
                break;
            case 11:
                AppEventsManager$start$1.g(z);
                break;
            case 12:
                AppEventsManager$start$1.m(z);
                break;
            case 13:
                AppEventsManager$start$1.f(z);
                break;
            case 14:
                AppEventsManager$start$1.k(z);
                break;
            case 15:
                AppEventsManager$start$1.q(z);
                break;
            default:
                AppEventsManager$start$1.o(z);
                break;
        }
    }


    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            // Kind 22 acts only when the callback is still the sink's current stream callback and
            // a listener exists, so events from a replaced stream are dropped.
            case 22: {
                StreamCallback callback = (StreamCallback) obj;
                PlaybackSink sink = callback.sink;
                if (callback == sink.streamCallback && sink.listener != null) {
                    SinkConfig config = sink.config;
                    int frameSize = config.frameSize;
                    long durationUs;
                    // The buffered duration is the buffer size divided by the frame size, giving a
                    // frame count that is converted at the track's sample rate; for example, 4096
                    // bytes at frameSize 4 gives 1024 frames. A frameSize of -1 makes the duration
                    // the fixed value -9223372036854775807 instead.
                    if (frameSize != -1) {
                        long frames = ((BufferInfo) config.buffer).size / frameSize;
                        AudioOutput output = sink.output;
                        // getClass() serves as a null check on output, throwing
                        // NullPointerException before the track is read.
                        output.getClass();
                        durationUs = Constants.framesToDurationUs(output.track.getSampleRate(), frames);
                    } else {
                        durationUs = -9223372036854775807L;
                    }
                    // Time since sink.lastFeedElapsedMs, measured with the monotonic
                    // elapsedRealtime clock so wall-clock changes do not affect it.
                    long elapsedMs = SystemClock.elapsedRealtime() - sink.lastFeedElapsedMs;
                    SinkListener listener = sink.listener;
                    int bufferSize = ((BufferInfo) sink.config.buffer).size;
                    long durationMs = Constants.toMillis(durationUs);
                    AudioEvents events = ((AudioRendererImpl) listener.owner).eventDispatcher;
                    Handler handler = (Handler) events.handler;
                    // Events are posted to the dispatcher's handler; when there is no handler, the
                    // event is dropped.
                    if (handler != null) {
                        handler.post(new AudioEventTask(events, bufferSize, durationMs, elapsedMs));
                    }
                }
                break;
            }
            case 23: {
                StreamCallback callback = (StreamCallback) obj;
                callback.getClass();
                // Kind 23 decrements the shared pending-release counter before checking for a
                // listener, so the count drops even with no listener. Unlike kinds 22, 24 and 25,
                // this case does not check whether the callback is the current one.
                PlaybackSink.pendingReleaseCount.getAndDecrement();
                SinkListener listener = callback.sink.listener;
                if (listener != null) {
                    SimpleEvent event = new SimpleEvent(23);
                    AudioEvents events = ((AudioRendererImpl) listener.owner).eventDispatcher;
                    Handler handler = (Handler) events.handler;
                    if (handler != null) {
                        handler.post(new AudioEventTask(events, event, 3));
                    }
                }
                break;
            }
            case 24: {
                StreamCallback callback = (StreamCallback) obj;
                PlaybackSink sink = callback.sink;
                if (callback == sink.streamCallback) {
                    SinkListener listener = sink.listener;
                    // A wakeup is forwarded only when wakeups are enabled on the sink and the
                    // renderer has a wakeup listener.
                    if (listener != null && sink.wakeupEnabled) {
                        WakeupListener wakeupListener = ((AudioRendererImpl) listener.owner).wakeupListener;
                        if (wakeupListener != null) {
                            wakeupListener.onWakeup();
                        }
                    }
                }
                break;
            }
            case 25: {
                StreamCallback callback = (StreamCallback) obj;
                PlaybackSink sink = callback.sink;
                if (callback == sink.streamCallback) {
                    // Kind 25 records that the current stream has reported an event; callbacks
                    // from an older stream leave the flag unchanged.
                    sink.streamEventReceived = true;
                }
                break;
            }
            default: {
                SinkListener listener = ((SinkHandle) obj).sink.listener;
                if (listener != null) {
                    RendererCore renderer = (AudioRendererImpl) listener.owner;
                    CapabilityListener capabilityListener;
                    // The capability listener is read under the renderer's lock and used after
                    // that lock is released, so both locks are never held at once.
                    synchronized (renderer.lock) {
                        capabilityListener = renderer.capabilityListener;
                    }
                    if (capabilityListener != null) {
                        Object lock = capabilityListener.lock;
                        synchronized (lock) {
                            // only requires the listener's target to be set
                            capabilityListener.target.getClass();
                        }
                    }
                }
                return;
            }
        }
    }


    @Override
    public void run(Expected expected) {
        // getClass() throws NullPointerException for a null result before getError is called. When
        // getError returns null, nothing is logged.
        expected.getClass();
        final GeofencingError geofencingError = (GeofencingError) expected.getError();
        if (geofencingError != null) {
            MapboxLogger.logW("GeofencingConsent", "Unable to set user consent: " + geofencingError.getType());
        }
    }
}
