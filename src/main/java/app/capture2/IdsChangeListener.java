package app.capture2;

import java.util.Set;

/**
 * Listener for IDs change events.
 */
public interface IdsChangeListener {
    /**
     * Called with a set of IDs.
     *
     * @param ids the IDs
     */
    void onIdsChanged(Set ids);
}
