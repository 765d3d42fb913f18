// Stand-in for the Customer.io push module's pending delivery entry (not served).
package unnamed;

public final class HandoffEntry {
    public final String deliveryId;
    public final String deliveryToken;

    public HandoffEntry(String deliveryId, String deliveryToken) {
        this.deliveryId = deliveryId;
        this.deliveryToken = deliveryToken;
    }
}
