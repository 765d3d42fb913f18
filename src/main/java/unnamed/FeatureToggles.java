package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Named features that are switched on at run time; a name not in the set is off. */
public final class FeatureToggles {
    public static final Set<String> enabled = new CopyOnWriteArraySet<>();

    public static boolean isEnabled(String name) {
        return enabled.contains(name);
    }
}
