// Stand-in for the customer_io Flutter plugin's view of a Customer.io push (not served): what the background
// push worker is scheduled with.
package io.customer.customer_io.messagingpush;

import java.util.Map;

public final class BackgroundPush {
    public final String deliveryId;
    public final String deliveryToken;
    public final Map<String, String> data;

    public BackgroundPush(String deliveryId, String deliveryToken, Map<String, String> data) {
        this.deliveryId = deliveryId;
        this.deliveryToken = deliveryToken;
        this.data = data;
    }
}
