// Stand-in for the Customer.io SDK's base of the events on its event bus (not served): each carries
// when it was made.
package io.customer.sdk;

public abstract class SdkEvent {
    public final long timestamp = System.currentTimeMillis();
}
