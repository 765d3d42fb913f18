package unnamed;

import android.widget.Button;

import com.garralin.internal.model.Question;
import com.garralin.ui.render.widget.ListeningCheckableGroup;

/**
 * A radio question's choice: with a confirm button it enables the button, else the answer goes
 * on by itself shortly after the choice.
 */
public final class MultiAnswerChoiceListener implements OnCheckedChangeListener {
    public final QuestionRendererFactory renderer;
    public final Question question;
    public final Button nextButton;
    public final ListeningCheckableGroup group;
    public final DelegatingHandler handler;

    public MultiAnswerChoiceListener(QuestionRendererFactory renderer, Question question, Button nextButton,
                                     ListeningCheckableGroup group, DelegatingHandler handler) {
        this.renderer = renderer;
        this.question = question;
        this.nextButton = nextButton;
        this.group = group;
        this.handler = handler;
    }
}
