/*
 * Produces a saved-state Bundle, with the kind fixed at construction choosing how the source
 * object is cast and read. Kind 0 runs activity side effects and returns an empty Bundle, kinds 1
 * and 3 delegate, kind 2 packs parcelable lists, and any other kind flushes flows and providers
 * into a value map before bundling it.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle$Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BundleStateSaver implements BundleProvider {
    public final Object source;
    public final int kind;

    public BundleStateSaver(int i, Object obj) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Bundle saveState() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                HostActivity activity = (HostActivity) obj;
                // Fragments are marked created before ON_STOP reaches the fragment lifecycle
                // registry, and the returned Bundle carries nothing.
                activity.markFragmentsCreated();
                activity.mFragmentLifecycleRegistry.handleEvent(Lifecycle$Event.ON_STOP);
                return new Bundle();
            case 1:
                return ScreenConfig.toBundle((ScreenConfig) obj);
            case 2:
                ParcelableStore store = (ParcelableStore) obj;
                Map stored = store.getAll();
                Bundle bundle2 = new Bundle();
                for (Map.Entry entry : (Set<Map.Entry>) stored.entrySet()) {
                    String str = (String) entry.getKey();
                    List list = (List) entry.getValue();
                    // putParcelableArrayList takes only an ArrayList, so any other List is copied
                    // into one first, while an ArrayList is passed as is.
                    if (!(list instanceof ArrayList)) {
                        list = new ArrayList<>(list);
                    }
                    bundle2.putParcelableArrayList(str, (ArrayList) list);
                }
                return bundle2;
            case 3:
                return ((StateOwner) obj).saveInstanceState();
            default:
                ActiveCounter activeCounter = (ActiveCounter) obj;
                // Each flow's current value is written into the counter through set, then each
                // provider's saveState result, so a key present in both maps gets the provider's
                // write last.
                for (Map.Entry next : (Set<Map.Entry>) CountryCodeNormalizer.toMap((LinkedHashMap) activeCounter.flows).entrySet()) {
                    activeCounter.set((String) next.getKey(), ((e2a) (StateEvent) next.getValue()).getValue());
                }
                for (Map.Entry next2 : (Set<Map.Entry>) CountryCodeNormalizer.toMap((LinkedHashMap) activeCounter.providers).entrySet()) {
                    activeCounter.set((String) next2.getKey(), ((BundleProvider) next2.getValue()).saveState());
                }
                LinkedHashMap delegate = (LinkedHashMap) activeCounter.values;
                // An empty value map gives a zero-length Pair2 array; otherwise one Pair2 per
                // entry is built in insertion order, so {a=1, b=2} gives [(a,1), (b,2)].
                Pair2[] pairArr = delegate.isEmpty()
                        ? new Pair2[0] : null;
                if (pairArr == null) {
                    ArrayList arrayList = new ArrayList(delegate.size());
                    for (Map.Entry entry2 : (Set<Map.Entry>) delegate.entrySet())
                        arrayList.add(new Pair2((String) entry2.getKey(), entry2.getValue()));
                    pairArr = (Pair2[]) arrayList.toArray(new Pair2[0]);
                }
                return ThrowableStringKt.bundleOf(Arrays.copyOf(pairArr, pairArr.length));
        }
    }
}
