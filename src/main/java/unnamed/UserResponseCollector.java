/*
 * Gathers a survey answer from the views in a group and passes it to the callback. Kind 0 walks
 * checkable children and collects the checked answers. Any other kind hands the group to
 * RadioQuestionRenderer.getSelectedResponse as a ListeningCheckableGroup.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.garralin.internal.model.Answer;
import com.garralin.internal.model.Question;
import com.garralin.internal.model.UserResponse;
import com.garralin.ui.render.widget.ListeningCheckableGroup;

public final class UserResponseCollector extends ResponseTask {
    public final int kind;
    public final DelegatingHandler callback;
    public final ViewGroup group;
    public final Question question;

    public UserResponseCollector(QuestionRendererFactory questionRendererFactory, Question question, ViewGroup group, DelegatingHandler callback, int kind) {
        this.kind = kind;
        this.question = question;
        this.group = group;
        this.callback = callback;
    }

    @Override // unnamed.ResponseTask
    public final void execute() {
        switch (this.kind) {
            case 0:
                UserResponse.Builder builder = new UserResponse.Builder(this.question.getId());
                // Children are visited in layout order, and only those that are Checkable and
                // checked count. Each of those must carry its Answer as its tag. A freeform
                // element adds its text with the answer id, and others add the id alone. With
                // nothing checked, the response still goes out with no answers.
                for (int i = 0; i < this.group.getChildCount(); i++) {
                    View child = this.group.getChildAt(i);
                    if ((child instanceof Checkable) && ((Checkable) child).isChecked()) {
                        Answer answer = (Answer) child.getTag();
                        if (child instanceof SurveyFreeformElement) {
                            builder.addAnswerWithText(answer.getId(), ((SurveyFreeformElement) child).getText());
                        } else {
                            builder.addAnswer(answer.getId());
                        }
                    }
                }
                this.callback.handleResponse(builder.build());
                return;
            default:
                // For kinds other than 0, the group must be a ListeningCheckableGroup, or this
                // cast throws ClassCastException.
                this.callback.handleResponse(RadioQuestionRenderer.getSelectedResponse(this.question.getId(), (ListeningCheckableGroup) this.group));
                return;
        }
    }
}
