/*
 * Builds the view for one survey question, choosing the layout by questionType. Type 0 gives a
 * dropdown with a confirm button, 1 an NPS score scale, and 2 a free-text input; anything else
 * gives a red "not supported" notice. Each supported branch colours its widgets from the inherited
 * buttonStyle and wires listeners that receive the question and the DelegatingHandler. Every
 * branch returns a PresenterState keyed by the question id and holding the view, and the NPS and
 * text branches also attach a state saver and restorer.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.TintableBackgroundView;

import com.talravel.android.R;
import com.garralin.internal.model.Answer;
import com.garralin.internal.model.Question;
import com.garralin.ui.NpsView;

import java.util.ArrayList;
import java.util.List;

public final class QuestionViewFactory extends QuestionRendererFactory {

    /**
     * Fixed at construction; only 0, 1 and 2 map to real question views.
     */
    public final int questionType;

    public QuestionViewFactory(ButtonStyle buttonStyle, int questionType) {
        super(buttonStyle);
        this.questionType = questionType;
    }

    @Override
    public final PresenterState createView(Context context, Question question, DelegatingHandler delegatingHandler) {
        switch (this.questionType) {
            case 0:
                ButtonStyle buttonStyle = this.buttonStyle;
                // Inflated without a parent, so the root's layout parameters are not resolved
                // against any container here.
                View dropdownView = LayoutInflater.from(context).inflate(R.layout.garralin__view_question_dropdown, null);
                Button confirmButton = (Button) dropdownView.findViewById(R.id.garralin__view_question_dropdown_confirm);
                Spinner spinner = (Spinner) dropdownView.findViewById(R.id.garralin__view_question_dropdown_spinner);
                confirmButton.setText(question.getConfirmText());
                SurveyStyles.applyButtonStyle(confirmButton, buttonStyle);
                ArrayAdapter spinnerAdapter = new AnswerSpinnerAdapter(context, buttonStyle);
                ArrayList items = new ArrayList();
                // One AnswerItem per answer, added in the order the question returns them.
                for (Answer answer : (List<Answer>) question.getAnswers()) {
                    items.add(new AnswerItem(answer));
                }
                spinnerAdapter.addAll(items);
                spinner.setAdapter(spinnerAdapter);
                // The selection listener holds the confirm button and the click listener reads the
                // spinner, so both must be found before wiring.
                spinner.setOnItemSelectedListener(new SpinnerSelectionListener(confirmButton));
                confirmButton.setOnClickListener(new ConfirmClickListener(spinner, delegatingHandler, question));
                // The tint is applied only when the spinner implements TintableBackgroundView; otherwise its
                // default background stays.
                if (spinner instanceof TintableBackgroundView) {
                    // Order matters because ColorStateList uses the first matching state set. The
                    // pressed entry must come before the plain enabled one to get buttonColor.
                    int[][] states = {new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled}};
                    int[] colors = {buttonStyle.buttonColor, buttonStyle.borderColor};
                    TintableBackgroundView tintableView = (TintableBackgroundView) spinner;
                    tintableView.setSupportBackgroundTintList(new ColorStateList(states, colors));
                }
                PresenterState builder = PresenterState.builder(question.getId());
                builder.view = dropdownView;
                return builder.build();
            case 1:
                ButtonStyle buttonStyle2 = this.buttonStyle;
                View npsQuestionView = View.inflate(context, R.layout.garralin__view_question_nps, null);
                NpsView npsView = (NpsView) npsQuestionView.findViewById(R.id.garralin__nps_scores);
                // One Drawable instance becomes the background of every score label and of the bubble, so
                // the color filter set below changes all of them together.
                Drawable labelBackground = npsView.labelBackground;
                int textColor = buttonStyle2.textColor;
                // selectedColor is set before the loop because the loop and the bubble both read
                // it back.
                npsView.selectedColor = textColor;
                npsView.unselectedColor = buttonStyle2.mutedTextColor;
                npsView.underline.setBackgroundColor(textColor);
                for (TextView textView : npsView.scoreLabels) {
                    textView.setTextColor(npsView.selectedColor);
                    textView.setBackgroundDrawable(labelBackground);
                }
                Drawable sliderDrawable = npsView.sliderBackground;
                // SRC_ATOP recolours only the drawable's opaque pixels, keeping its shape.
                sliderDrawable.setColorFilter(buttonStyle2.buttonColor, PorterDuff.Mode.SRC_ATOP);
                labelBackground.setColorFilter(buttonStyle2.borderColor, PorterDuff.Mode.SRC_ATOP);
                npsView.bubble.setTextColor(npsView.selectedColor);
                npsView.bubble.setBackgroundDrawable(labelBackground);
                // The bubble starts hidden and takes no layout space.
                npsView.bubble.setVisibility(View.GONE);
                Button button = (Button) npsQuestionView.findViewById(R.id.garralin__nps_view_confirm);
                SurveyStyles.applyButtonStyle(button, buttonStyle2);
                button.setText(question.getConfirmText());
                button.setOnClickListener(new NpsConfirmListener(question, npsView, delegatingHandler));
                TextView minLabelView = (TextView) npsQuestionView.findViewById(R.id.garralin__nps_view_min_label);
                minLabelView.setText(question.getMinLabel());
                minLabelView.setTextColor(buttonStyle2.textColor);
                TextView maxLabelView = (TextView) npsQuestionView.findViewById(R.id.garralin__nps_view_max_label);
                maxLabelView.setText(question.getMaxLabel());
                maxLabelView.setTextColor(buttonStyle2.textColor);
                // Score changes go to a listener holding the confirm button.
                npsView.setOnScoreChangedListener(new MultiPurposeAdapter(button));
                PresenterState builder2 = PresenterState.builder(question.getId());
                builder2.view = npsQuestionView;
                // The saver and the restorer both hold the same npsView instance.
                builder2.viewState = new QuestionStateSaver(22, npsView);
                builder2.stateHandler = new QuestionStateRestorer(4, npsView);
                return builder2.build();
            case 2:
                ButtonStyle buttonStyle3 = this.buttonStyle;
                View textQuestionView = View.inflate(context, R.layout.garralin__view_question_text, null);
                EditText editText = (EditText) textQuestionView.findViewById(R.id.garralin__view_question_text_input);
                // Puts the cursor at the start and asks for focus as soon as the view is built.
                editText.setSelection(0);
                editText.requestFocus();
                // The edit text registers a global layout listener on its own view tree.
                editText.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(4, editText));
                SurveyStyles.applyEditTextStyle(editText, buttonStyle3);
                Button button2 = (Button) textQuestionView.findViewById(R.id.garralin__view_question_text_confirm);
                SurveyStyles.applyButtonStyle(button2, buttonStyle3);
                button2.setText(question.getConfirmText());
                button2.setOnClickListener(new TextConfirmListener(editText, button2, delegatingHandler, question));
                // The confirm button starts disabled exactly when question.isRequired() returns true.
                button2.setEnabled(!question.isRequired());
                // On each text change, the ButtonEnabler receives the question and the confirm
                // button.
                editText.addTextChangedListener(new ButtonEnabler(question, button2, 1));
                PresenterState builder3 = PresenterState.builder(question.getId());
                builder3.view = textQuestionView;
                builder3.viewState = new QuestionStateSaver(26, editText);
                builder3.stateHandler = new QuestionStateRestorer(8, editText);
                return builder3.build();
            default:
                // Reached for every questionType other than 0, 1 and 2. It shows the question id
                // in red text.
                TextView notice = new TextView(context, null);
                notice.setText("We're sorry! Question with id " + question.getId() + " is not supported yet");
                notice.setTextColor(Color.RED);
                PresenterState builder4 = PresenterState.builder(question.getId());
                builder4.view = notice;
                return builder4.build();
        }
    }
}
