package unnamed;

import app.data.SurveyDatabase;

import java.util.concurrent.Executor;

/**
 * The survey SDK's database, written on its background executor.
 */
public final class SurveyStore {
    public final SurveyDatabase database;
    public final Executor executor;

    public SurveyStore(SurveyDatabase database, Executor executor) {
        this.database = database;
        this.executor = executor;
    }
}
