package unnamed;

import android.view.View;

import java.util.HashMap;

/**
 * A lead-gen screen's input fields, each under its question's id.
 */
public final class LeadGenInputCollector {
    private final HashMap<Long, View> views = new HashMap<>();

    public final void register(long questionId, View view) {
        views.put(questionId, view);
    }

    public final View get(long questionId) {
        return views.get(questionId);
    }
}
