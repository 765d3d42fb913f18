package unnamed;

/**
 * Kind 0: tells the survey server that the interactor's survey is shown.
 */
public final class InteractorTask implements Runnable {
    public final SurveyInteractor interactor;
    public final int kind;

    public InteractorTask(SurveyInteractor interactor, int kind) {
        this.interactor = interactor;
        this.kind = kind;
    }

    @Override
    public final void run() {
        interactor.reporter.manager.sendEvent(interactor.survey, "shown");
    }
}
