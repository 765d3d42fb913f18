/*
 * Runnable that records initialization markers on a measurement backend's logger at a given
 * timestamp. The chosen constructor fixes the mode: the two-argument one always logs a timed
 * sdk_init event, while the service constructor checks config flags first.
 */
package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class InitTask implements Runnable {
    public final BackendState measurement;
    public final long timestamp;
    public final int mode;

    public InitTask(BackendState measurement2, long timestamp2) {
        mode = 1;
        measurement = measurement2;
        timestamp = timestamp2;
    }

    @Override
    public final void run() {
        BackendState state = measurement;
        switch (mode) {
            default:
                MeasurementLogger logger = state.logger;
                // Makes sure the logger is initialized before writing; both branches do this
                // before each marker call.
                BackendState.checkInitialized(logger);
                logger.markTimedEvent(timestamp, "sdk_init");
                return;
            case 0:
                MeasurementConfig settings = state.config;
                MeasurementLogger logger2 = state.logger;
                // The legacy marker and the timed sdk_init event are independent. The timed event
                // needs both SDK_INIT_EVENT and SDK_INIT_TIMING enabled, so either flag alone logs
                // nothing.
                if (settings.isEnabled(null, MeasurementFlags.LEGACY_INITIALIZE)) {
                    BackendState.checkInitialized(logger2);
                    logger2.markEvent("legacy_initialize");
                }
                if (settings.isEnabled(null, MeasurementFlags.SDK_INIT_EVENT) && settings.isEnabled(null, MeasurementFlags.SDK_INIT_TIMING)) {
                    BackendState.checkInitialized(logger2);
                    logger2.markTimedEvent(timestamp, "sdk_init");
                }
                return;
        }
    }

    public InitTask(AppMeasurementDynamiteService service, BackendState measurement2, long timestamp2) {
        mode = 0;
        measurement = measurement2;
        timestamp = timestamp2;
    }
}
