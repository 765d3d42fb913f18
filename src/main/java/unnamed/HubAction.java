package unnamed;

/** A change to the hub state that HubStateStore.launchAction applies on the store's scope. */
public interface HubAction {
    ScreenState apply(ScreenState state);
}
