/*
 * Serves many unrelated callback roles from one class, with the integer kind choosing the
 * behaviour. dispatch takes a decoded argument list, runs one action on its first elements and
 * replies through the callback with a wrapped result, or with a wrapped error when the action
 * throws. handleError turns a reply into a ChannelError, or into silent success, for one of two
 * channels. The run overloads pass map events on to NativeObserver. create and getInterceptors
 * supply an OkHttp event listener and an extractor array. The static helpers only build messages
 * and throw.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.os.Message;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.mapbox.common.module.okhttp.NetworkUsageListener;
import com.mapbox.maps.CameraChanged;
import com.mapbox.maps.CameraChangedCallback;
import com.mapbox.maps.NativeObserver;
import com.mapbox.maps.RenderFrameStarted;
import com.mapbox.maps.RenderFrameStartedCallback;
import com.mapbox.maps.SourceAdded;
import com.mapbox.maps.SourceAddedCallback;
import com.mapbox.maps.SourceDataLoaded;
import com.mapbox.maps.SourceDataLoadedCallback;
import com.mapbox.maps.SourceRemoved;
import com.mapbox.maps.SourceRemovedCallback;
import com.mapbox.maps.StyleDataLoaded;
import com.mapbox.maps.StyleDataLoadedCallback;
import com.mapbox.maps.StyleLoaded;
import com.mapbox.maps.StyleLoadedCallback;

import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Arrays;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;

import okhttp3.Call;
import okhttp3.EventListener;

public final class PigeonDispatcher
        implements SourceRemovedCallback, StyleDataLoadedCallback, CameraChangedCallback, RenderFrameStartedCallback, StyleLoadedCallback, SourceAddedCallback, SourceDataLoadedCallback, EventListener.Factory, ExtractorProvider, PigeonHandler, Listener2 {

    /**
     * Selects the branch in both dispatch and handleError. Values 18 to 22 and 24 to 27 pick
     * dispatch cases, 23 picks the DownloadListener error path, and any other value falls to the
     * default branch of each.
     */
    public final int kind;

    public PigeonDispatcher(int kind) {
        this.kind = kind;
    }

    // The second argument is not stored.
    public PigeonDispatcher(int kind, Object ignored) {
        this.kind = kind;
    }

    /**
     * Never returns normally. The message is the prefix followed by code, message and details with
     * no separators, so prefix "E:" with "c", "m", "d" gives "E:cmd".
     */
    public static void throwIllegalStateWithDetails(Object errorCode, Object errorMessage, Object errorDetails, String prefix) {
        String message = new StringBuilder(prefix)
                .append(errorCode)
                .append(errorMessage)
                .append(errorDetails)
                .toString();
        throw new IllegalStateException(message);
    }

    /**
     * Never returns normally. The message is the prefix with the code appended, so prefix "bad "
     * with 7 gives "bad 7".
     */
    public static void throwIllegalState(Object errorCode, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(errorCode).toString());
    }

    /**
     * Appends both objects to the caller's own builder, so that builder is changed before the
     * exception is thrown.
     */
    public static void throwIllegalArgument(StringBuilder sb, Object callbackCast, Object argCast) {
        sb.append(callbackCast).append(argCast);
        String message = sb.toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Builds its message like throwIllegalStateWithDetails, e.g. "E:cmd", but throws
     * IllegalArgumentException instead.
     */
    public static void throwIllegalArgumentWithDetails(Object errorCode, Object errorMessage, Object errorDetails, String prefix) {
        String message = new StringBuilder(prefix)
                .append(errorCode)
                .append(errorMessage)
                .append(errorDetails)
                .toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * args must be a List holding the call's positional arguments. Every cast and get runs before
     * the try, so a wrong type or short list throws out of dispatch and the callback is never
     * called.
     */
    @Override
    public void dispatch(Object args, ScrollState callback) {
        switch (kind) {
            case 18:
            {
                List<Object> wrapped = (List<Object>) args;
                Object rawMessage = wrapped.get(0);
                Message message = (Message) rawMessage;
                // Starts null but is always assigned in either the try or the catch before respond
                // runs.
                List<Object> result = null;
                try {
                    // Posts the Message to its target Handler; on success the reply payload is
                    // null.
                    message.sendToTarget();
                    result = BlockListFactory.wrapResult(null);
                } catch (Throwable exception) {
                    // A ChannelError keeps its own code, message and details. Any other throwable
                    // becomes its simple class name, its toString, and one string of the form
                    // "Cause: <cause>, Stacktrace: <trace>".
                    if (exception instanceof ChannelError) {
                        ChannelError ce = (ChannelError) exception;
                        result = BlockListFactory.wrapError(new Object[]{ce.code, ce.message, ce.details});
                    } else {
                        String className = exception.getClass().getSimpleName();
                        String description = exception.toString();
                        String stackTrace = Log.getStackTraceString(exception);
                        result = BlockListFactory.wrapError(new String[]{className, description, FailureWrapper2.concat("Cause: ", exception.getCause(), ", Stacktrace: ", stackTrace)});
                    }
                }
                // respond is called exactly once on every path that got past the argument casts.
                callback.respond(result);
                return;
            }
            case 19:
            {
                List<Object> wrapped = (List<Object>) args;
                Object rawRequest = wrapped.get(0);
                MessageRequest request = (MessageRequest) rawRequest;
                List<Object> result = null;
                try {
                    // The payload is whatever the request's getValue returns, wrapped as a
                    // success.
                    result = BlockListFactory.wrapResult(request.getValue());
                } catch (Throwable exception) {
                    // Unlike cases 18, 21, 22 and 24, this case and cases 20, 25, 26, 27 and the
                    // default unpack PluginError rather than ChannelError. A ChannelError thrown
                    // here would be reported as a generic error.
                    if (exception instanceof PluginError) {
                        PluginError pe = (PluginError) exception;
                        result = BlockListFactory.wrapError(new Object[]{pe.code, pe.message, pe.details});
                    } else {
                        String className = exception.getClass().getSimpleName();
                        String description = exception.toString();
                        String stackTrace = Log.getStackTraceString(exception);
                        result = BlockListFactory.wrapError(new String[]{className, description, FailureWrapper2.concat("Cause: ", exception.getCause(), ", Stacktrace: ", stackTrace)});
                    }
                }
                callback.respond(result);
                return;
            }
            case 20:
            {
                List<Object> wrapped = (List<Object>) args;
                // Index 0 holds the wrapper and index 1 the camera capture-request key.
                ImplementationOptionWrapper wrapper = (ImplementationOptionWrapper) ((Object) wrapped.get(0));
                Object rawKey = wrapped.get(1);
                CaptureRequest.Key<Object> key = (CaptureRequest.Key<Object>) rawKey;
                List<Object> result = null;
                try {
                    // The key is mapped to a ConfigOption, which the wrapper's dispatcher resolves
                    // with null as its second argument; that resolved value is the reply.
                    ConfigOption option = OptionKeyMapper.toOption(key);
                    result = BlockListFactory.wrapResult(
                            wrapper.dispatcher.resolve(option, null)
                    );
                } catch (Throwable exception) {
                    if (exception instanceof PluginError) {
                        PluginError pe = (PluginError) exception;
                        result = BlockListFactory.wrapError(new Object[]{pe.code, pe.message, pe.details});
                    } else {
                        String className = exception.getClass().getSimpleName();
                        String description = exception.toString();
                        String stackTrace = Log.getStackTraceString(exception);
                        result = BlockListFactory.wrapError(new String[]{className, description, FailureWrapper2.concat("Cause: ", exception.getCause(), ", Stacktrace: ", stackTrace)});
                    }
                }
                callback.respond(result);
                return;
            }
            case 21:
            {
                List<Object> wrapped = (List<Object>) args;
                Object rawCert = wrapped.get(0);
                Certificate certificate = (Certificate) rawCert;
                List<Object> result = null;
                try {
                    byte[] bytes = null;
                    try {
                        bytes = certificate.getEncoded();
                    } catch (CertificateEncodingException e) {
                        // The checked encoding exception is rewrapped so it reaches the outer
                        // catch, where it is reported as a generic error with class name
                        // "RuntimeException".
                        throw new RuntimeException(e);
                    }
                    // The payload is the certificate's encoded byte form.
                    result = BlockListFactory.wrapResult(bytes);
                } catch (Throwable exception) {
                    if (exception instanceof ChannelError) {
                        ChannelError ce = (ChannelError) exception;
                        result = BlockListFactory.wrapError(new Object[]{ce.code, ce.message, ce.details});
                    } else {
                        String className = exception.getClass().getSimpleName();
                        String description = exception.toString();
                        String stackTrace = Log.getStackTraceString(exception);
                        result = BlockListFactory.wrapError(new String[]{className, description, FailureWrapper2.concat("Cause: ", exception.getCause(), ", Stacktrace: ", stackTrace)});
                    }
                }
                callback.respond(result);
                return;
            }
            case 22:
            {
                List<Object> wrapped = (List<Object>) args;
                Object rawHandler = wrapped.get(0);
                WebChromeClient.CustomViewCallback customViewCallback = (WebChromeClient.CustomViewCallback) rawHandler;
                List<Object> result = null;
                try {
                    // Tells the WebView its custom view was hidden; the reply is null.
                    customViewCallback.onCustomViewHidden();
                    result = BlockListFactory.wrapResult(null);
                } catch (Throwable exception) {
                    if (exception instanceof ChannelError) {
                        ChannelError ce = (ChannelError) exception;
                        result = BlockListFactory.wrapError(new Object[]{ce.code, ce.message, ce.details});
                    } else {
                        String className = exception.getClass().getSimpleName();
                        String description = exception.toString();
                        String stackTrace = Log.getStackTraceString(exception);
                        result = BlockListFactory.wrapError(new String[]{className, description, FailureWrapper2.concat("Cause: ", exception.getCause(), ", Stacktrace: ", stackTrace)});
                    }
                }
                callback.respond(result);
                return;
            }
            case 24:
            {
                List<Object> wrapped = (List<Object>) args;
                Object rawCallback = wrapped.get(0);
                GeolocationPermissions.Callback callback2 = (GeolocationPermissions.Callback) rawCallback;
                Object arg1 = wrapped.get(1);
                String origin = (String) arg1;
                Object arg2 = wrapped.get(2);
                // Unboxing a null element throws NullPointerException, and this happens outside
                // the try, so no reply is sent.
                boolean allow = (Boolean) arg2;
                Object arg3 = wrapped.get(3);
                boolean retain = (Boolean) arg3;
                List<Object> result = null;
                try {
                    // Answers the WebView geolocation prompt for origin, with allow granting
                    // access and retain asking for the decision to be kept.
                    callback2.invoke(origin, allow, retain);
                    result = BlockListFactory.wrapResult(null);
                } catch (Throwable exception) {
                    if (exception instanceof ChannelError) {
                        ChannelError ce = (ChannelError) exception;
                        result = BlockListFactory.wrapError(new Object[]{ce.code, ce.message, ce.details});
                    } else {
                        String className = exception.getClass().getSimpleName();
                        String description = exception.toString();
                        String stackTrace = Log.getStackTraceString(exception);
                        result = BlockListFactory.wrapError(new String[]{className, description, FailureWrapper2.concat("Cause: ", exception.getCause(), ", Stacktrace: ", stackTrace)});
                    }
                }
                callback.respond(result);
                return;
            }
            case 25:
            {
                List<Object> wrapped = (List<Object>) args;
                Object rawHandle = wrapped.get(0);
                ResourceHandle resourceHandle = (ResourceHandle) rawHandle;
                List<Object> result = null;
                try {
                    // The entries array is wrapped as a fixed-size list view for the reply.
                    result = BlockListFactory.wrapResult(
                            Arrays.asList(resourceHandle.entries())
                    );
                } catch (Throwable exception) {
                    if (exception instanceof PluginError) {
                        PluginError pe = (PluginError) exception;
                        result = BlockListFactory.wrapError(new Object[]{pe.code, pe.message, pe.details});
                    } else {
                        String className = exception.getClass().getSimpleName();
                        String description = exception.toString();
                        String stackTrace = Log.getStackTraceString(exception);
                        result = BlockListFactory.wrapError(new String[]{className, description, FailureWrapper2.concat("Cause: ", exception.getCause(), ", Stacktrace: ", stackTrace)});
                    }
                }
                callback.respond(result);
                return;
            }
            case 26:
            {
                List<Object> wrapped = (List<Object>) args;
                Object rawHandle = wrapped.get(0);
                ResourceHandle resourceHandle = (ResourceHandle) rawHandle;
                List<Object> result = null;
                try {
                    // Closes the handle and replies null; a PluginError from close is passed back
                    // with its own fields.
                    resourceHandle.close();
                    result = BlockListFactory.wrapResult(null);
                } catch (Throwable exception) {
                    if (exception instanceof PluginError) {
                        PluginError pe = (PluginError) exception;
                        result = BlockListFactory.wrapError(new Object[]{pe.code, pe.message, pe.details});
                    } else {
                        String className = exception.getClass().getSimpleName();
                        String description = exception.toString();
                        String stackTrace = Log.getStackTraceString(exception);
                        result = BlockListFactory.wrapError(new String[]{className, description, FailureWrapper2.concat("Cause: ", exception.getCause(), ", Stacktrace: ", stackTrace)});
                    }
                }
                callback.respond(result);
                return;
            }
            case 27:
            {
                List<Object> wrapped = (List<Object>) args;
                Object arg0 = wrapped.get(0);
                // Both numbers must be boxed Long; an Integer element fails the cast before the
                // try.
                long value1 = (Long) arg0;
                Object arg1 = wrapped.get(1);
                long value2 = (Long) arg1;
                Object arg2 = wrapped.get(2);
                List list = (List) arg2;
                List<Object> result = null;
                try {
                    result = BlockListFactory.wrapResult(
                            ByteAdapter.adapt(value1, value2, list)
                    );
                } catch (Throwable exception) {
                    if (exception instanceof PluginError) {
                        PluginError pe = (PluginError) exception;
                        result = BlockListFactory.wrapError(new Object[]{pe.code, pe.message, pe.details});
                    } else {
                        String className = exception.getClass().getSimpleName();
                        String description = exception.toString();
                        String stackTrace = Log.getStackTraceString(exception);
                        result = BlockListFactory.wrapError(new String[]{className, description, FailureWrapper2.concat("Cause: ", exception.getCause(), ", Stacktrace: ", stackTrace)});
                    }
                }
                callback.respond(result);
                return;
            }
            // Handles kind 23 and every kind outside 18 to 27. It replies with the vector's blue
            // component widened to double.
            default:
            {
                List<Object> wrapped = (List<Object>) args;
                Object rawVec = wrapped.get(0);
                Vector3 vector = (Vector3) rawVec;
                List<Object> result = null;
                try {
                    result = BlockListFactory.wrapResult((double) vector.blue);
                } catch (Throwable exception) {
                    if (exception instanceof PluginError) {
                        PluginError pe = (PluginError) exception;
                        result = BlockListFactory.wrapError(new Object[]{pe.code, pe.message, pe.details});
                    } else {
                        String className = exception.getClass().getSimpleName();
                        String description = exception.toString();
                        String stackTrace = Log.getStackTraceString(exception);
                        result = BlockListFactory.wrapError(new String[]{className, description, FailureWrapper2.concat("Cause: ", exception.getCause(), ", Stacktrace: ", stackTrace)});
                    }
                }
                callback.respond(result);
                return;
            }
        }
    }

    @Override
    public final EventListener create(Call call) {
        // Delegates listener creation for each OkHttp call to NetworkUsageListener, whatever the
        // kind.
        return NetworkUsageListener.a(call);
    }

    @Override
    public Extractor[] getInterceptors() {
        // Returns a new one-element array on each call, so callers never share the array.
        return new Extractor[]{new ChunkExtractor()};
    }

    /**
     * failure is the reply from the other side of the channel. A list of more than one element is
     * read as [code, message, details]. A list of zero or one element means success, and any
     * non-list means the channel could not be reached.
     */
    @Override
    public void handleError(Object failure) {
        switch (kind) {
            case 23:
            {
                ChannelError channelError;
                if (failure instanceof List) {
                    List<?> list = (List<?>) failure;
                    // A reply with at most one element carries no error
                    if (list.size() <= 1) {
                        // The boxed Unit success value is built and thrown away; the method just
                        // returns with nothing reported.
                        Result.box_impl(Result.constructor_impl(Unit.INSTANCE));
                        return;
                    }
                    Object code = list.get(0);
                    Object message = list.get(1);
                    Object details = list.get(2);
                    // Each element is cast to String, so a non-string code, message or details
                    // throws ClassCastException here.
                    channelError = new ChannelError(
                            (String) code,
                            (String) message,
                            (String) details
                    );
                } else {
                    // A non-list reply becomes a fixed "channel-error" that names the
                    // DownloadListener onDownloadStart channel, with empty details.
                    channelError = new ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.DownloadListener.onDownloadStart'.", "");
                }
                // Both branches end by handing the built error to StateUtils.failWith.
                StateUtils.failWith(channelError);
                return;
            }
            // Every kind except 23 follows this path, which matches case 23 except for the channel
            // named in the connection error.
            default:
            {
                ChannelError channelError;
                if (failure instanceof List) {
                    List<?> list = (List<?>) failure;
                    // A reply with at most one element carries no error
                    if (list.size() <= 1) {
                        Result.box_impl(Result.constructor_impl(Unit.INSTANCE));
                        return;
                    }
                    Object code = list.get(0);
                    Object message = list.get(1);
                    Object details = list.get(2);
                    channelError = new ChannelError(
                            (String) code,
                            (String) message,
                            (String) details
                    );
                } else {
                    // The fallback error here names the JavaScriptChannel postMessage channel
                    // instead.
                    channelError = new ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage'.", "");
                }
                StateUtils.failWith(channelError);
                return;
            }
        }
    }

    /**
     * Each run overload passes its map event to one static NativeObserver method, and none of them
     * reads kind.
     */
    @Override
    public void run(CameraChanged cameraChanged) {
        NativeObserver.e(cameraChanged);
    }

    @Override
    public void run(RenderFrameStarted renderFrameStarted) {
        NativeObserver.h(renderFrameStarted);
    }

    @Override
    public void run(SourceAdded sourceAdded) {
        NativeObserver.d(sourceAdded);
    }

    @Override
    public void run(SourceDataLoaded sourceDataLoaded) {
        NativeObserver.f(sourceDataLoaded);
    }

    @Override
    public void run(SourceRemoved sourceRemoved) {
        NativeObserver.m(sourceRemoved);
    }

    @Override
    public void run(StyleDataLoaded styleDataLoaded) {
        NativeObserver.i(styleDataLoaded);
    }

    @Override
    public void run(StyleLoaded styleLoaded) {
        NativeObserver.b(styleLoaded);
    }
}
