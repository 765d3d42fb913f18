package unnamed;

import com.garralin.internal.model.Answer;

/**
 * A dropdown's entry: shows its answer's text.
 */
public final class AnswerItem {
    public final Answer answer;

    public AnswerItem(Answer answer) {
        this.answer = answer;
    }

    @Override
    public String toString() {
        return answer.getText();
    }
}
