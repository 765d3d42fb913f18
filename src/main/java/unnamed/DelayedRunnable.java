package unnamed;

/**
 * Kind 13: a radio question without a confirm button hands on its chosen answer.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final MultiAnswerChoiceListener tracker;

    public DelayedRunnable(int kind, MultiAnswerChoiceListener tracker) {
        this.kind = kind;
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        tracker.handler.handleResponse(RadioQuestionRenderer.getSelectedResponse(tracker.question.getId(), tracker.group));
    }
}
