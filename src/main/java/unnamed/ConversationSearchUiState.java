/*
 * Immutable value holding a conversation search's query, current position, total matches, active
 * part, navigation count and highlights map, with field-by-field equality, hashing and a readable
 * string form. Only query is null-checked and activePartId may be null. highlights is dereferenced
 * by equals and hashCode, so it must not be null.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class ConversationSearchUiState {

    public final String query;

    public final int position;

    public final int total;

    public final String activePartId;

    public final int navigationCount;

    public final Map highlights;

    public ConversationSearchUiState(
                                     String query,
                                     int position,
                                     int total,
                                     String activePartId,
                                     int navigationCount,
                                     Map highlights) {
        // Fails fast with NullPointerException on a null query; the other fields are stored
        // unchecked.
        query.getClass();
        this.query = query;
        this.position = position;
        this.total = total;
        this.activePartId = activePartId;
        this.navigationCount = navigationCount;
        this.highlights = highlights;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity short-circuits to true; any non-instance, null included, is unequal.
        if (this != obj) {
            if (obj instanceof ConversationSearchUiState) {
                ConversationSearchUiState conversationSearchUiState = (ConversationSearchUiState) obj;
                // Strings compare with null-safe equality because activePartId can be null, while
                // the ints compare by value.
                if (Intrinsics.areEqual(query, conversationSearchUiState.query) && position == conversationSearchUiState.position && total == conversationSearchUiState.total &&
                        Intrinsics.areEqual(activePartId, conversationSearchUiState.activePartId) && navigationCount == conversationSearchUiState.navigationCount && highlights.equals(conversationSearchUiState.highlights)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the 31-multiplier scheme: each field's hash is added and the running total
        // multiplied by 31, with a null activePartId counting as 0, so equal instances hash
        // equally.
        int hash = query.hashCode() * 31;
        int hash1 = ((hash + Objects.hashCode(position)) * 31);
        int hash2 = ((hash1 + Objects.hashCode(total)) * 31);
        String activePartId = this.activePartId;
        int hash3 = (hash2 + (activePartId == null ? 0 : activePartId.hashCode())) * 31;
        int hash4 = ((hash3 + Objects.hashCode(navigationCount)) * 31);
        return highlights.hashCode() + hash4;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("ConversationSearchUiState(query=");
        stringBuilder.append(query);
        stringBuilder.append(", position=");
        stringBuilder.append(position);
        stringBuilder.append(", total=");
        stringBuilder.append(total);
        stringBuilder.append(", activePartId=");
        stringBuilder.append(activePartId);
        stringBuilder.append(", navigationCount=");
        stringBuilder.append(navigationCount);
        stringBuilder.append(", highlights=");
        stringBuilder.append(highlights);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
