package unnamed;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

/** The SDK's own screens that are open, in the order they opened (LocaleAwareActivity adds and removes each). */
public final class ActivityStack {
    private final Set<Activity> open = new LinkedHashSet<>();

    public synchronized void add(Activity activity) {
        open.add(activity);
    }

    public synchronized void remove(Activity activity) {
        open.remove(activity);
    }
}
