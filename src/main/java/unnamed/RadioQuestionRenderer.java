/*
 * Renders a single-choice survey question as a group of radio buttons and turns the checked one
 * back into a user response. createView inflates the layout and styles the confirm button. It adds
 * one radio view per answer, wrapping it in a freeform element when the answer allows text, and
 * tags each view with its Answer. The group's change listener and the confirm button's click
 * handler both receive the group, and getSelectedResponse reads the checked child's tag to build
 * the response. The returned presenter state carries the view plus a state saver and restorer
 * bound to that same group.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;

import com.talravel.android.R;
import com.garralin.internal.model.Answer;
import com.garralin.internal.model.Question;
import com.garralin.internal.model.UserResponse;
import com.garralin.ui.render.widget.ListeningCheckableGroup;

public final class RadioQuestionRenderer extends QuestionRendererFactory {
    @Override
    public final PresenterState createView(Context context, Question question, DelegatingHandler delegatingHandler) {
        View view = View.inflate(context, R.layout.garralin__view_question_radio, null);
        Button button = (Button) view.findViewById(R.id.garralin__question_radio_confirm);
        button.setText(question.getConfirmText());
        SurveyStyles.applyButtonStyle(button, this.buttonStyle);
        ListeningCheckableGroup listeningCheckableGroup = (ListeningCheckableGroup) view.findViewById(R.id.garralin__question_radio_options);
        listeningCheckableGroup.setOnCheckedChangeListener(new MultiAnswerChoiceListener(this, question, button, listeningCheckableGroup, delegatingHandler));
        for (int i = 0; i < question.getAnswers().size(); i++) {
            Answer answer = (Answer) question.getAnswers().get(i);
            View answerView;
            if (!TextUtils.isEmpty(answer.getFreeform())) {
                // Answers that allow free text get an input field next to the radio button
                SurveyFreeformElement freeformElement = new SurveyFreeformElement(context, createRadioButton(context, answer));
                answerView = freeformElement;
                freeformElement.applyStyle(this.buttonStyle);
            } else {
                answerView = createRadioButton(context, answer);
            }
            answerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // getSelectedResponse reads this tag back to recover the answer id, so every child
            // added to the group must carry its Answer.
            answerView.setTag(answer);
            listeningCheckableGroup.addView(answerView);
        }
        // The button is shown only when the question requires confirmation, but the click handler
        // below is attached either way.
        button.setVisibility(!question.requiresConfirmation() ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new UserResponseCollector(this, question, listeningCheckableGroup, delegatingHandler, 1));
        PresenterState builder = PresenterState.builder(question.getId());
        builder.view = view;
        builder.viewState = new QuestionStateSaver(20, listeningCheckableGroup);
        builder.stateHandler = new QuestionStateRestorer(this, listeningCheckableGroup);
        return builder.build();
    }

    public final AnswerRadioButton createRadioButton(Context context, Answer answer) {
        Resources resources = context.getResources();
        int drawablePadding = resources.getDimensionPixelSize(R.dimen.garralin__radio_button_drawable_padding);
        int padding = resources.getDimensionPixelSize(R.dimen.garralin__radio_button_padding);
        AnswerRadioButton radioButton = new AnswerRadioButton(context, null, 0);
        // The answer id doubles as the button's view id.
        radioButton.setId(answer.getId());
        radioButton.setText(answer.getText());
        ButtonStyle buttonStyle = this.buttonStyle;
        radioButton.setTextColor(buttonStyle.textColor);
        SurveyStyles.applyCheckBoxTint(radioButton, buttonStyle);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.garralin__radio_text_size));
        // The left side uses the drawable padding, and the top, right and bottom share the general
        // padding.
        radioButton.setPadding(drawablePadding, padding, padding, padding);
        return radioButton;
    }

    public RadioQuestionRenderer(ButtonStyle buttonStyle) {
        super(buttonStyle);
    }

    public static UserResponse getSelectedResponse(long id, ListeningCheckableGroup listeningCheckableGroup) {
        for (int i = 0; i < listeningCheckableGroup.getChildCount(); i++) {
            View child = listeningCheckableGroup.getChildAt(i);
            // Stops at the first checked Checkable child. A freeform element yields its answer id
            // plus the typed text; a plain button yields just the answer id.
            if (child instanceof Checkable && ((Checkable) child).isChecked()) {
                Answer answer = (Answer) child.getTag();
                if (child instanceof SurveyFreeformElement) {
                    UserResponse.Builder builder = new UserResponse.Builder(id);
                    builder.addAnswerWithText(answer.getId(), ((SurveyFreeformElement) child).getText());
                    return builder.build();
                }
                UserResponse.Builder builder = new UserResponse.Builder(id);
                builder.addAnswer(answer.getId());
                return builder.build();
            }
        }
        // With no checked child, the response for the given id carries no answer.
        return new UserResponse.Builder(id).build();
    }
}
