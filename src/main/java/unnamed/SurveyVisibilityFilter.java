/*
 * Survey filter that accepts only surveys whose isActive returns true.
 */
package unnamed;

import com.garralin.internal.model.Survey;

public final class SurveyVisibilityFilter extends SurveyFilter {
    @Override // unnamed.SurveyFilter
    public final boolean accept(Survey survey) {
        return survey.isActive();
    }
}
