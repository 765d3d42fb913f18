/*
 * Adapts several async callback styles onto one Flutter MethodChannel.Result: location fixes
 * become success maps, geolocator error codes and failed tasks become error replies, and
 * integrity-check exceptions are mapped to short error codes. Each instance holds one result, and
 * every callback method replies to it once. kind is set by the constructors and read only in
 * onErrorCode.
 */
package unnamed;

import android.location.Location;

import com.baseflow.geolocator.errors.ErrorCodes;
import com.google.android.gms.tasks.Task;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;

public final class ResultCallbackAdapter
        implements LocationCallback, ErrorCodeCallback, TaskCallback, FailureCallback {
    public final int kind;
    public final MethodChannel.Result result;

    /**
     * pluginRegistry is not kept; kind becomes 1.
     */
    public ResultCallbackAdapter(PluginRegistry pluginRegistry, MethodChannel.Result result) {
        this.kind = 1;
        this.result = result;
    }

    @Override
    public void onFailure(Exception error) {
        // PROVIDER_ERROR stays for exceptions of other types and for status codes with no case
        // below, e.g. -10.
        String errorCode = "PROVIDER_ERROR";
        String message;
        // Map Play Integrity status codes to the plugin's error codes
        if (error instanceof IntegrityException) {
            IntegrityException it = (IntegrityException) error;
            switch (it.status.statusCode) {
                case -1:
                case -2:
                case -4:
                case -5:
                case -6:
                case -7:
                case -14:
                case -15: {
                    errorCode = "UNSUPPORTED";
                    break;
                }
                case -3:
                case -9:
                case -12: {
                    errorCode = "NETWORK_ERROR";
                    break;
                }
                case -8: {
                    errorCode = "QUOTA_EXCEEDED";
                    break;
                }
            }
        }
        // A null message falls back to a fixed text; the details argument carries the exception
        // class name.
        if ((message = error.getMessage()) == null) {
            message = "Play Integrity request failed";
        }
        this.result.error(errorCode, message, error.getClass().getName());
    }

    @Override
    public void onLocation(Location location) {
        // The location is converted to a map by LocationMapper before replying.
        this.result.success(LocationMapper.toMap(location));
    }

    @Override
    public void onErrorCode(ErrorCodes errorCode) {
        switch (kind) {
            default: {
                this.result.error(errorCode.toString(), errorCode.toDescription(), null);
                return;
            }
            case 3:
        }
        this.result.error(errorCode.toString(), errorCode.toDescription(), null);
    }

    @Override
    public void onTaskComplete(Task task) {
        if (task.isSuccessful()) {
            this.result.success(task.getResult());
        } else {
            // On failure the reply code is firebase_messaging, the top-level message may be null,
            // and the details map always holds code "unknown" plus the exception message, or a
            // generic text only when there is no exception.
            Throwable exception = task.getException();
            String message = exception != null ? exception.getMessage() : null;
            HashMap<String, String> details = new HashMap<String, String>();
            details.put("code", "unknown");
            if (exception != null) {
                details.put("message", exception.getMessage());
            } else {
                details.put("message", "An unknown error has occurred.");
            }
            this.result.error("firebase_messaging", message, details);
        }
    }

    public ResultCallbackAdapter(MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    /**
     * listenerTag is not kept; kind becomes 0.
     */
    public ResultCallbackAdapter(MethodChannel.Result result, ListenerTag listenerTag) {
        this.kind = 0;
        this.result = result;
    }
}
