package unnamed;

import kotlin.Lazy;

/** The messenger's keys, its HTTP client (made on first use) and its API. */
public final class IntercomConfig {
    public final AppKeys appKeys;
    public final Lazy okHttpClient;
    public final MessengerService messengerService;

    public IntercomConfig(AppKeys appKeys, Lazy okHttpClient, MessengerService messengerService) {
        this.appKeys = appKeys;
        this.okHttpClient = okHttpClient;
        this.messengerService = messengerService;
    }

    public AppKeys getAppKeys() {
        return appKeys;
    }

    public MessengerService getMessengerService() {
        return messengerService;
    }
}
