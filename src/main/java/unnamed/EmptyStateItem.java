/*
 * Immutable list item that pairs an EmptyState model with an enabled flag and hands its DataSource
 * to AbstractDataHolder.
 */
package unnamed;

import io.intercom.android.sdk.models.EmptyState;

public final class EmptyStateItem extends AbstractDataHolder {

    public final EmptyState emptyState;
    public final boolean enabled;

    public EmptyStateItem(DataSource dataSource, EmptyState emptyState, boolean enabled) {
        super(dataSource);
        this.emptyState = emptyState;
        this.enabled = enabled;
    }

}
