/*
 * Builds a checkbox question view by inflating a layout, configuring and styling a confirm button,
 * and adding one checkbox per answer to a container, all sharing a single change listener.
 * Clicking confirm hands the question, the container and the delegated handler to a response
 * collector. The returned presenter state carries the inflated view plus a saver and a restorer
 * that both work on the same answer container.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.talravel.android.R;
import com.garralin.internal.model.Answer;
import com.garralin.internal.model.Question;

import java.util.List;

public final class CheckboxQuestionRenderer extends QuestionRendererFactory {

  public CheckboxQuestionRenderer(ButtonStyle buttonStyle) {
    super(buttonStyle);
  }

  @Override
  public final PresenterState createView(Context context, Question question, DelegatingHandler delegatedClickHandler) {
    // The layout must contain the container and confirm-button ids looked up next; otherwise
    // findViewById returns null and the calls on those views throw.
    ViewGroup questionView = (ViewGroup) View.inflate(context, R.layout.garralin__view_question_checkbox, null);
    ViewGroup answerContainer = (ViewGroup) questionView.findViewById(R.id.garralin__view_question_checkbox_container);
    Button button = (Button) questionView.findViewById(R.id.garralin__view_question_checkbox_confirm);
    button.setText(question.getConfirmText());
    // The confirm button starts enabled only when question.isRequired() is false.
    button.setEnabled(!question.isRequired());
    SurveyStyles.applyButtonStyle(button, this.buttonStyle);
    // One listener instance, holding the container, question and button, is shared by every answer
    // view the loop creates.
    CheckboxChangeListener checkboxChangeListener = new CheckboxChangeListener(this, answerContainer, question, button);
    // Answer views are added in getAnswers() order; an empty list adds none.
    for (Answer answer : (List<Answer>) question.getAnswers()) {
      View answerView;
      // Answers with a non-empty getFreeform() are wrapped in a SurveyFreeformElement. The listener is set
      // on both the wrapper and the inner checkbox.
      if (!TextUtils.isEmpty(answer.getFreeform())) {
        SurveyFreeformElement surveyFreeformElement = new SurveyFreeformElement(context, createCheckBox(context, answer, checkboxChangeListener));
        surveyFreeformElement.applyStyle(this.buttonStyle);
        surveyFreeformElement.setOnCheckedChangeListener(checkboxChangeListener);
        answerView = surveyFreeformElement;
      } else {
        answerView = createCheckBox(context, answer, checkboxChangeListener);
      }
      // The tag and id link each view back to its Answer; two answers with the same getId() give views
      // the same id.
      answerView.setTag(answer);
      answerView.setId(answer.getId());
      answerContainer.addView(answerView);
    }
    button.setOnClickListener(new UserResponseCollector(this, question, answerContainer, delegatedClickHandler, 0));
    PresenterState presenterState = PresenterState.builder(question.getId());
    presenterState.view = questionView;
    // The saver and the restorer both hold answerContainer, so state is saved from and restored
    // into the views built above.
    presenterState.viewState = new QuestionStateSaver(20, answerContainer);
    presenterState.stateHandler = new QuestionStateRestorer(this, answerContainer);
    return presenterState.build();
  }

  /**
   * Builds one styled checkbox from dimension resources; the text size is read as a pixel size and
   * applied with COMPLEX_UNIT_PX, so it is not scaled a second time.
   */
  public final CheckBox createCheckBox(Context context, Answer answer, CheckboxChangeListener checkboxChangeListener) {
    int drawablePadding = context.getResources().getDimensionPixelSize(R.dimen.garralin__checkbox_drawable_padding);
    int padding = context.getResources().getDimensionPixelSize(R.dimen.garralin__checkbox_padding);
    CheckBox checkBox = new CheckBox(context);
    SurveyStyles.applyCheckBoxTint(checkBox, this.buttonStyle);
    checkBox.setText(answer.getText());
    checkBox.setTextColor(this.buttonStyle.textColor);
    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.garralin__checkbox_text_size));
    // The left side uses the drawable padding; top, right and bottom share the general checkbox
    // padding.
    checkBox.setPadding(drawablePadding, padding, padding, padding);
    checkBox.setOnCheckedChangeListener(checkboxChangeListener);
    return checkBox;
  }
}
