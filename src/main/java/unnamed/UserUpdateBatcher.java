/*
 * Holds the state store, user profile and time source handed to its constructor, stored as given
 * without null checks.
 */
package unnamed;

/** Collects a user's attribute updates for one request. */
public final class UserUpdateBatcher {
    public final StateStore store;
    public final UserProfile userProfile;
    public final TimeSource timeSource;

    public UserUpdateBatcher(StateStore store, UserProfile userProfile, TimeSource timeSource) {
        this.store = store;
        this.userProfile = userProfile;
        this.timeSource = timeSource;
    }
}
