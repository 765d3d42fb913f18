package sessions;

import com.garralin.internal.model.Survey;
import com.garralin.internal.model.UserResponse;

import java.util.concurrent.ExecutorService;

import reporting.ReportManager;

/**
 * The survey's reporter: hands each answer, and the survey's events, to the ReportManager on the
 * background executor, so the screen never waits for the server.
 */
public final class SurveyReporter {
    public final ReportManager manager;
    public final boolean debug;
    public final ExecutorService executor;

    public SurveyReporter(ReportManager manager, boolean debug, ExecutorService executor, int kind) {
        this.manager = manager;
        this.debug = debug;
        this.executor = executor;
    }

    public final void submit(Survey survey, UserResponse response) {
        executor.execute(() -> manager.sendAnswer(survey, response));
    }

    public final void event(Survey survey, String event) {
        executor.execute(() -> manager.sendEvent(survey, event));
    }
}
