/*
 * Function0 over a ConversationStateHolder. Kind 0 returns sourceA's current value. Other kinds
 * map each ItemKey in sourceD to an ItemRef holding the status of that key's PartsResult in the
 * state's index.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;

public final class LazyValueSupplier implements Function0 {
    public final int kind;
    public final ConversationStateHolder holder;

    public LazyValueSupplier(ConversationStateHolder conversationStateHolder, int kind) {
        this.kind = kind;
        this.holder = conversationStateHolder;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ConversationStateHolder conversationStateHolder = this.holder;
        switch (kind) {
            case 0:
                return (ConversationState2) conversationStateHolder.sourceA.get();
            default:
                // LinkedHashMap keeps sourceD's order. Keys with no result are left out, and when
                // two parts share one ItemKey the later entry wins.
                Map map = new LinkedHashMap<>();
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) conversationStateHolder.sourceD.get()).entrySet()) {
                    PartKey key = (PartKey) entry.getKey();
                    ItemKey value = (ItemKey) entry.getValue();
                    // The state is read again for every entry.
                    PartsIndex index = conversationStateHolder.getState().index;
                    PartsResult result = (PartsResult) index.results.get(key);
                    if (result != null) {
                        map.put(value, new ItemRef(result.status));
                    }
                }
                return CountryCodeNormalizer.toReadOnlyMap(map);
        }
    }
}
