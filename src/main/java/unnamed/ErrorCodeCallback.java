package unnamed;

import com.baseflow.geolocator.errors.ErrorCodes;

/** Takes the error that ended a location request. */
public interface ErrorCodeCallback {
    void onErrorCode(ErrorCodes errorCode);
}
