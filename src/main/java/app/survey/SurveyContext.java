package app.survey;

import app.data.SurveyDatabase;

import com.garralin.internal.model.Survey;

/**
 * The survey being shown and the database its marks go to.
 */
public final class SurveyContext {
    public final SurveyDatabase database;
    public final Survey survey;

    public SurveyContext(SurveyDatabase database, Survey survey) {
        this.database = database;
        this.survey = survey;
    }
}
