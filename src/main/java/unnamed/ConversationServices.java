package unnamed;

/** The API services that a conversation's actions call. */
public final class ConversationServices {
    public final MessengerApi messengerApi;
    public final InteractionReporter interactionReporter;

    public ConversationServices(MessengerApi messengerApi, InteractionReporter interactionReporter) {
        this.messengerApi = messengerApi;
        this.interactionReporter = interactionReporter;
    }
}
