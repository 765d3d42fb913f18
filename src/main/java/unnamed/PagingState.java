/*
 * An immutable snapshot of loaded pages, an optional anchor position, paging settings and a count
 * of leading placeholders, compared and hashed as a value.
 */
package unnamed;

import java.util.List;

public final class PagingState {
    public final List pages;
    public final Integer anchorPosition;
    public final PagingSettings config;
    public final int leadingPlaceholderCount;

    public PagingState(List pages, Integer anchorPosition, PagingSettings config, int leadingPlaceholderCount) {
        this.pages = pages;
        this.anchorPosition = anchorPosition;
        this.config = config;
        this.leadingPlaceholderCount = leadingPlaceholderCount;
    }

    public boolean equals(Object obj) {
        if (obj instanceof PagingState) {
            PagingState pagingState = (PagingState) obj;
            // Settings are compared by reference rather than equals, while pages use equals and
            // the nullable anchor goes through StringUtils.areEqual.
            if (this.pages.equals(pagingState.pages) && StringUtils.areEqual(this.anchorPosition, pagingState.anchorPosition) && this.config == pagingState.config && this.leadingPlaceholderCount == pagingState.leadingPlaceholderCount) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        int hashCode = this.pages.hashCode();
        Integer num = this.anchorPosition;
        // Adds the parts without a multiplier, with a null anchor counting as 0; states that
        // equals accepts still hash alike, because their settings are the same object.
        return hashCode + (num != null ? num.hashCode() : 0) + this.config.hashCode() + Integer.hashCode(this.leadingPlaceholderCount);
    }

    public String toString() {
        return MessageFormatter.closeWithInt(new StringBuilder("PagingState(pages=").append(this.pages)
                .append(", anchorPosition=").append(this.anchorPosition)
                .append(", config=").append(this.config)
                .append(", leadingPlaceholderCount="), this.leadingPlaceholderCount, ')');
    }
}
