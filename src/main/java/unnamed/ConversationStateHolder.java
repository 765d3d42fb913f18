/*
 * Keeps four injected collaborators and two values wrapped in LazyValue, each fed by a
 * LazyValueSupplier bound to this holder and told apart by the selector 0 or 1. getState reads the
 * first value and casts it to ConversationState2. resolveItems treats the second value as a Map
 * and looks up each given key in it.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class ConversationStateHolder {
    public final MessageRepository sourceA;
    public final ConversationConfig sourceB;
    public final EventLogger sourceC;
    public final MessageRepository sourceD;
    public final LazyValue cachedState;
    public final LazyValue lookupMap;

    public ConversationStateHolder(MessageRepository client, ConversationConfig configSupplier, EventLogger statusFlow, MessageRepository credentials) {
        this.sourceA = client;
        this.sourceB = configSupplier;
        this.sourceC = statusFlow;
        this.sourceD = credentials;
        LazyValueSupplier builder = new LazyValueSupplier(this, 0);
        this.cachedState = new LazyValue(builder);
        LazyValueSupplier supplier = new LazyValueSupplier(this, 1);
        this.lookupMap = new LazyValue(supplier);
    }

    public final ConversationState2 getState() {
        Object value = this.cachedState.getValue();
        // getClass() only forces a NullPointerException when the stored value is null, before the
        // cast.
        value.getClass();
        return (ConversationState2) value;
    }

    public final LinkedHashSet resolveItems(List keys) {
        LinkedHashSet result = new LinkedHashSet();
        // Keys that are missing from the map, or that map to null, are skipped. The LinkedHashSet
        // keeps first-seen order and drops refs that repeat, so an empty key list yields an empty
        // set.
        for (ItemKey key : (List<ItemKey>) keys) {
            ItemRef ref = (ItemRef) ((Map) this.lookupMap.getValue()).get(key);
            if (ref != null) {
                result.add(ref);
            }
        }
        return result;
    }
}
