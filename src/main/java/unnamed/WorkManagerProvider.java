/*
 * Supplies the WorkManager instance for a context. If the instance is missing, it initializes
 * WorkManager with a default configuration and tries again.
 */
package unnamed;

import android.content.Context;

import io.customer.sdk.core.util.CioLogLevel;

public final class WorkManagerProvider {
    public final Context context;
    public final SdkLogger logger;

    public WorkManagerProvider(Context context, SdkLogger logger) {
        this.context = context;
        this.logger = logger;
    }

    /**
     * Synchronized so two threads that both find WorkManager missing cannot both run the
     * initialization step.
     */
    public final synchronized WorkRequestHolder getWorkManager() {
        try {
            return WorkRequestHolder.getInstance(this.context);
        } catch (Exception e) {
            ((DefaultSdkLogger) this.logger).log(CioLogLevel.ERROR, "WorkManager not initialized, attempting to initialize", "WorkManager", e);
            // Fall back to initializing with a default configuration
            try {
                Context applicationContext = this.context.getApplicationContext();
                NullAdapter builder = new NullAdapter();
                WorkConfiguration configuration = new WorkConfiguration(builder);
                // Initialization must come before the second getInstance. A failure in either is
                // logged, and the method returns null, so callers must handle a null result.
                WorkRequestHolder.initialize(this.context, configuration);
                return WorkRequestHolder.getInstance(this.context);
            } catch (Exception e2) {
                ((DefaultSdkLogger) this.logger).log(CioLogLevel.ERROR, "Failed to initialize WorkManager", "WorkManager", e2);
                return null;
            }
        }
    }
}
