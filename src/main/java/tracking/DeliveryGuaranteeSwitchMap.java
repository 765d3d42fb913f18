/*
 * Lookup table that maps each DeliveryGuarantee constant's ordinal to a fixed case number:
 * AT_MOST_ONCE gives 1, AT_LEAST_ONCE gives 2, and any other constant gives 0.
 */
package tracking;

import io.customer.sdk.data.store.PendingDeliveryFlusher;

public abstract class DeliveryGuaranteeSwitchMap {
    public static final int[] $SwitchMap$io$customer$sdk$data$store$PendingDeliveryFlusher$DeliveryGuarantee;

    static {
        int[] is = new int[PendingDeliveryFlusher.DeliveryGuarantee.values().length];
        // Each assignment has its own try, so a constant missing from the runtime enum leaves its
        // slot at 0 instead of failing class initialization.
        try {
            is[PendingDeliveryFlusher.DeliveryGuarantee.AT_MOST_ONCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[PendingDeliveryFlusher.DeliveryGuarantee.AT_LEAST_ONCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$customer$sdk$data$store$PendingDeliveryFlusher$DeliveryGuarantee = is;
    }
}
