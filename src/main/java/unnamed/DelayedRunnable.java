package unnamed;

/**
 * Kind 13: a radio question without a confirm button hands on its chosen answer.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final MultiAnswerChoiceListener choiceListener;

    public DelayedRunnable(int kind, MultiAnswerChoiceListener choiceListener) {
        this.kind = kind;
        this.choiceListener = choiceListener;
    }

    @Override
    public final void run() {
        choiceListener.handler.handleResponse(RadioQuestionRenderer.getSelectedResponse(choiceListener.question.getId(), choiceListener.group));
    }
}
