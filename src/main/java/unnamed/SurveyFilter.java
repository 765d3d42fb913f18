package unnamed;

import com.garralin.internal.model.Survey;

/**
 * One targeting rule: a survey is shown only when every filter accepts it.
 */
public abstract class SurveyFilter {
    public abstract boolean accept(Survey survey);
}
