/*
 * Submits the tapped emoji's answer through the renderer's static submit path, which hands it to
 * the survey handler.
 */
package unnamed;

import com.garralin.internal.model.Answer;
import com.garralin.internal.model.Question;

/**
 * An emoji's tap: the answer at the emoji's index is the question's response.
 */
public final class EmojiClickListener extends ResponseTask {
    public final EmojiQuestionRenderer renderer;
    public final Question question;
    public final DelegatingHandler handler;
    public final int index;

    public EmojiClickListener(EmojiQuestionRenderer renderer, Question question, DelegatingHandler handler, int index) {
        this.renderer = renderer;
        this.question = question;
        this.handler = handler;
        this.index = index;
    }

    @Override
    public final void execute() {
        // The index is the tapped emoji's position, so it must fall within the question's answers
        // list; any other index fails in get.
        EmojiQuestionRenderer.submitAnswer(question, (Answer) question.getAnswers().get(index), handler);
    }
}
