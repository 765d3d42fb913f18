package unnamed;

import com.garralin.internal.model.Language;
import com.garralin.internal.model.Survey;

/**
 * The key of the node a survey starts at: the survey's start key, else its first node.
 */
public final class StartNodeResolver {
    private StartNodeResolver() {
    }

    public static String resolveStartKey(Survey survey, Language language) {
        Survey.Settings settings = survey.getSettings();
        if (settings.startKey != null && settings.nodes.containsKey(settings.startKey)) {
            return settings.startKey;
        }
        return settings.nodes.keySet().iterator().next();
    }
}
