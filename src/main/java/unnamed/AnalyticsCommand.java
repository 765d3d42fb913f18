/*
 * Wraps a single measurement-service call as a TimedTask. The constructor stores the target queue,
 * a Bundle and an action code. Later, execute reads the queue's measurementService, checks that it
 * is non-null and passes the bundle to the method the code selects.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class AnalyticsCommand extends TimedTask {

    public final int action;

    public final Bundle bundle;
    public final TaskQueue client;

    public AnalyticsCommand(TaskQueue client, Bundle bundle, int action) {
        super(client, true);
        this.action = action;
        // Codes 1 and 2 reject a null client at construction. Any other code, 0 included, stores
        // the client unchecked, so a null client there surfaces only when execute dereferences it.
        switch (action) {
            case 1:
                this.bundle = bundle;
                Objects.requireNonNull(client);
                this.client = client;
                return;
            case 2:
                this.bundle = bundle;
                Objects.requireNonNull(client);
                this.client = client;
                return;
            default:
                this.bundle = bundle;
                this.client = client;
                return;
        }
    }

    @Override
    public final void execute() {
        // Code 0 sets a conditional user property and code 1 sets third-party consent; both also
        // pass the inherited startTime. Every other code, 2 included, sets default event
        // parameters from the bundle alone.
        switch (this.action) {
            case 0:
                MeasurementService service = this.client.measurementService;
                CommonUtils2.checkNotNull(service);
                service.setConditionalUserProperty(this.bundle, this.startTime);
                return;
            case 1:
                MeasurementService service2 = this.client.measurementService;
                CommonUtils2.checkNotNull(service2);
                service2.setConsentThirdParty(this.bundle, this.startTime);
                return;
            default:
                MeasurementService service3 = this.client.measurementService;
                CommonUtils2.checkNotNull(service3);
                service3.setDefaultEventParameters(this.bundle);
                return;
        }
    }

}
