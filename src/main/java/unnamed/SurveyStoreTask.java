/*
 * Marks one survey in the store's database: the step of kind 1 runs on every call, and the step of
 * kind 0 follows only when seen is true.
 */
package unnamed;

import app.survey.SeenMarkTask;
import app.survey.SurveyContext;

import com.garralin.internal.model.Survey;

/**
 * Stores the survey being shown (kind 14); with seen set, marks it seen as well.
 */
public final class SurveyStoreTask implements Runnable {
    public final SurveyStore store;
    public final Survey survey;
    public final boolean seen;
    public final int kind;

    public SurveyStoreTask(SurveyStore store, Survey survey, boolean seen, int kind) {
        this.store = store;
        this.survey = survey;
        this.seen = seen;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SurveyContext context = new SurveyContext(store.database, survey);
        // Both steps work on the same SurveyContext, built once from the database and survey.
        new SeenMarkTask(context, 1).run();
        if (seen) {
            new SeenMarkTask(context, 0).run();
        }
    }
}
