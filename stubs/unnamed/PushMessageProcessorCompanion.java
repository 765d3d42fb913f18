// Stand-in for the companion of the Customer.io push module's message processor (not served): the delivery ids
// seen lately, newest first, shared by every processor of the process.
package unnamed;

import java.util.concurrent.LinkedBlockingDeque;

public final class PushMessageProcessorCompanion {
    public static final LinkedBlockingDeque<String> recentDeliveryIds = new LinkedBlockingDeque<>();
}
