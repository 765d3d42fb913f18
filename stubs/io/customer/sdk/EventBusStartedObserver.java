// Stand-in for the Customer.io SDK's "SDK started" event (not served), sent on its event bus once
// every module is initialized.
package io.customer.sdk;

public final class EventBusStartedObserver {
    public static final EventBusStartedObserver INSTANCE = new EventBusStartedObserver();

    private EventBusStartedObserver() {
    }

    @Override
    public String toString() {
        return "SdkStarted";
    }
}
