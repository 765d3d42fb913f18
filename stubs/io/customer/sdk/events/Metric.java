// Stand-in for the Customer.io SDK's push metrics (not served).
package io.customer.sdk.events;

public enum Metric {
    Delivered, Opened, Converted, Clicked
}
