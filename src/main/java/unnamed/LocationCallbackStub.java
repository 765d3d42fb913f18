package unnamed;

import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Binder stub for the {@code com.google.android.gms.location.ILocationCallback}
 * interface. Reads location results and availability changes from incoming
 * transactions and posts them to the callback's target.
 */
public final class LocationCallbackStub extends BaseBinderStub implements LocationCallbackBinder {
    public static final int DEFAULT_VALUE;
    public final ValueHolder callback;

    static {
        DEFAULT_VALUE = 0;
    }

    public LocationCallbackStub(ValueHolder callback) {
        super("com.google.android.gms.location.ILocationCallback", 4);
        this.callback = callback;
    }

    /**
     * Code 1 carries a {@link LocationResult}, code 2 a {@link LocationAvailability}
     * and code 3 no data; any other code is not handled.
     */
    @Override
    public final boolean dispatchTransaction(Parcel data, int code) {
        // Each handled code reads its payload before returning true. Returning false leaves any
        // other code unhandled by this stub.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    return false;
                }
                // Code 3 carries no payload, so nothing is read from the parcel.
                this.onLocationCleared();
                return true;
            }
            LocationAvailability availability = (LocationAvailability) ParcelReader.readTyped(data, LocationAvailability.CREATOR);
            // Checked right after the typed read, before the result is posted.
            ParcelReader.checkConsumed(data);
            // The event is posted to the callback's target rather than handled inline here.
            this.callback.getValue().post(new LocationEventTask(4, availability));
            return true;
        }
        LocationResult result = (LocationResult) ParcelReader.readTyped(data, LocationResult.CREATOR);
        ParcelReader.checkConsumed(data);
        // Posted the same way as the availability event, but with its own task type.
        this.callback.getValue().post(new BlurProcessor(19, result));
        return true;
    }

    /**
     * Posts the notification for transaction code 3 to the callback's target.
     */
    public final void onLocationCleared() {
        this.callback.getValue().post(new ScreenSurveyController(12, this));
    }
}
