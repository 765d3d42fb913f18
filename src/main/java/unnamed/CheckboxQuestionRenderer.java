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

/**
 * Builds a checkbox question: one checkbox per answer inside a container, plus a confirm button.
 */
public final class CheckboxQuestionRenderer extends QuestionRendererFactory {

  public CheckboxQuestionRenderer(ButtonStyle buttonStyle) {
    super(buttonStyle);
  }

  @Override
  public final PresenterState createView(Context context, Question question, DelegatingHandler delegatedClickHandler) {
    ViewGroup viewGroup = (ViewGroup) View.inflate(context, R.layout.garralin__view_question_checkbox, null);
    ViewGroup viewGroup2 = (ViewGroup) viewGroup.findViewById(R.id.garralin__view_question_checkbox_container);
    Button button = (Button) viewGroup.findViewById(R.id.garralin__view_question_checkbox_confirm);
    button.setText(question.getConfirmText());
    // The confirm button starts enabled only when question.isRequired() is false.
    button.setEnabled(!question.isRequired());
    SurveyStyles.applyButtonStyle(button, this.buttonStyle);
    // One listener is shared by all checkboxes and the button. It is created before the loop so
    // every box gets it.
    CheckboxChangeListener checkboxChangeListener = new CheckboxChangeListener(this, viewGroup2, question, button);
    for (Answer answer : (List<Answer>) question.getAnswers()) {
      View createCheckBox;
      // Answers with a non-empty getFreeform() are wrapped in a SurveyFreeformElement. The listener is set
      // on both the wrapper and the inner checkbox.
      if (!TextUtils.isEmpty(answer.getFreeform())) {
        SurveyFreeformElement surveyFreeformElement = new SurveyFreeformElement(context, createCheckBox(context, answer, checkboxChangeListener));
        surveyFreeformElement.applyStyle(this.buttonStyle);
        surveyFreeformElement.setOnCheckedChangeListener(checkboxChangeListener);
        createCheckBox = surveyFreeformElement;
      } else {
        createCheckBox = createCheckBox(context, answer, checkboxChangeListener);
      }
      // The tag and id link each view back to its Answer; two answers with the same getId() give views
      // the same id.
      createCheckBox.setTag(answer);
      createCheckBox.setId(answer.getId());
      viewGroup2.addView(createCheckBox);
    }
    button.setOnClickListener(new UserResponseCollector(this, question, viewGroup2, delegatedClickHandler, 0));
    // The restorer and saver act on the answer container, not on the root view.
    PresenterState presenterState = PresenterState.builder(question.getId());
    presenterState.view = viewGroup;
    presenterState.viewState = new QuestionStateSaver(20, viewGroup2);
    presenterState.stateHandler = new QuestionStateRestorer(this, viewGroup2);
    return presenterState.build();
  }

  public final CheckBox createCheckBox(Context context, Answer answer, CheckboxChangeListener checkboxChangeListener) {
    int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.garralin__checkbox_drawable_padding);
    int dimensionPixelSize2 = context.getResources().getDimensionPixelSize(R.dimen.garralin__checkbox_padding);
    CheckBox appCompatCheckBox = new CheckBox(context);
    SurveyStyles.applyCheckBoxTint(appCompatCheckBox, this.buttonStyle);
    appCompatCheckBox.setText(answer.getText());
    appCompatCheckBox.setTextColor(this.buttonStyle.textColor);
    appCompatCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.garralin__checkbox_text_size));
    // The left side uses the drawable padding; the other three sides use the checkbox padding.
    appCompatCheckBox.setPadding(dimensionPixelSize, dimensionPixelSize2, dimensionPixelSize2, dimensionPixelSize2);
    appCompatCheckBox.setOnCheckedChangeListener(checkboxChangeListener);
    return appCompatCheckBox;
  }
}
