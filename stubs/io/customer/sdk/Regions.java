// Stand-in for the Customer.io SDK's two regions (not served).
package io.customer.sdk;

public final class Regions {
    public static final Region US = new Region("US", "cdp.customer.io/v1", "cdp.customer.io/v1");
    public static final Region EU = new Region("EU", "cdp-eu.customer.io/v1", "cdp-eu.customer.io/v1");

    private Regions() {
    }
}
