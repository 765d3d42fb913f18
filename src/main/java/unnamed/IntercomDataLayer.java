/*
 * Holds the messenger's request parameters, data controller and conversation services in one
 * static slot, which get() reads; instance must be assigned before any get(), since get() throws
 * while it is null.
 */
package unnamed;

/** The messenger's request parameters and API services, made when the SDK starts. */
public final class IntercomDataLayer {
    public static IntercomDataLayer instance;

    public final BaseParams baseParams;
    public final DataController dataController;
    public final ConversationServices services;

    public IntercomDataLayer(BaseParams baseParams, DataController dataController, ConversationServices services) {
        this.baseParams = baseParams;
        this.dataController = dataController;
        this.services = services;
    }

    public static IntercomDataLayer get() {
        // The field is read once into a local, so the null check and the return see the same
        // value.
        IntercomDataLayer layer = instance;
        if (layer == null) throw new IllegalStateException("The messenger has not started");
        return layer;
    }
}
