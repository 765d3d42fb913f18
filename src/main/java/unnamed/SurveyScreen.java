/*
 * Draws each step of the survey into the controller's SurveyFragment: questions through the view
 * factory's renderer for their type, messages with a button, lead-gen screens built field by
 * field, and the progress bar; it also opens links and animates the survey away. Each show method
 * clears questionContent first; questions and lead-gen screens then go through show, which records
 * their PresenterState on the fragment and restores saved input whose id matches. The controller's
 * questionShown flag is shared across calls: set after a question or lead-gen screen, cleared
 * after a message, and read to decide focus and how the container is reset.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talravel.android.R;
import com.garralin.internal.model.Message;
import com.garralin.internal.model.MessageType;
import com.garralin.internal.model.QScreen;
import com.garralin.internal.model.Question;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import prefs.LocalStorage;

/**
 * The survey view role of ScreenSurveyController: draws the interactor's steps (questions,
 * messages, lead-gen screens, progress) into the controller's fragment, and closes it.
 */
public final class SurveyScreen {
    /**
     * Gives access to the fragment, the storage context, the button style and the questionShown
     * flag that these methods read and write.
     */
    public final SurveyController controller;

    public SurveyScreen(SurveyController controller) {
        this.controller = controller;
    }

    public void closeSurvey() {
        SurveyFragment fragment = this.controller.fragment;
        // The fade waits 300 ms and runs for 300 ms, and the slide runs for 300 ms, so the task
        // posted at 600 ms runs after both animations end.
        fragment.fragmentContainer.animate().alpha(0.0F).setStartDelay(300L).setDuration(300L).start();
        // Moving down by the container's own height puts it just below its resting place, off the
        // bottom of where it was drawn.
        fragment.surveyContainer.animate().setDuration(300L).translationY((float) fragment.surveyContainer.getHeight()).setInterpolator(new IndexedInterpolator(1)).start();
        fragment.surveyContainer.postDelayed(new SurveyFragmentTask(fragment, 1), 600L);
    }

    public void openUrl(String url) {
        LocalStorage storage = this.controller.storage;
        // A null url returns before any intent is built, so nothing is launched.
        if (url == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // startActivity needs FLAG_ACTIVITY_NEW_TASK when storage.context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        storage.context.startActivity(intent);
    }

    public void setProgress(float progress) {
        // The value is passed straight to the progress bar; no range is checked here.
        this.controller.fragment.progressBar.setProgress(progress);
    }

    /**
     * Builds one text field per question, ties the required ones to the confirm button, and hands
     * the answers to ResponseSubmitter on click.
     */
    public void showLeadGenScreen(QScreen screen, ArrayList questions) {
        SurveyFragment fragment = controller.fragment;
        fragment.questionTitleBottom.setVisibility(View.GONE);
        fragment.animateLogoIn();
        fragment.questionContent.removeAllViews();
        fragment.questionTitleTop.setText(LockState.format(screen.getTitle()));
        String fontStyle = screen.getTitleStyle();
        SurveyFragment.setFontStyle(fragment.questionTitleTop, fontStyle);
        Context context = fragment.requireContext();
        DelegatingHandler submitAction = new DelegatingHandler(fragment);
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied;
        // the view is attached later by show.
        View view = LayoutInflater.from(context).inflate(R.layout.garralin__view_question_lead_gen, null);
        Button confirmButton = (Button) view.findViewById(R.id.garralin__view_question_lead_gen_confirm);
        confirmButton.setText(screen.getButtonText());
        ButtonStyle style = controller.buttonStyle;
        SurveyStyles.applyButtonStyle(confirmButton, style);
        ViewGroup inputFields = (ViewGroup) view.findViewById(R.id.garralin__view_question_lead_gen_input_fields);
        LeadGenInputCollector collector = new LeadGenInputCollector();
        ArrayList requiredFields = new ArrayList<>();

        for (Question question : (ArrayList<Question>) questions) {
            // Full width, wrapped height and an 8 dp top margin converted to pixels; at a density
            // of 2.0 the margin is 16 px, and the int cast drops any fraction.
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, context.getResources().getDisplayMetrics()), 0, 0);
            TextInputLayout inputLayout = new TextInputLayout(context);
            inputLayout.setLayoutParams(params);
            TextInputEditText input = new TextInputEditText(context);
            String hint = question.getTitle();
            // Required questions are marked with " *" after the hint.
            if (question.isRequired()) {
                hint = hint.concat(" *");
            }

            input.setHint(hint);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            // Names get capitalised words, phone a phone keypad, email the email variation; any
            // other field, or a null one, keeps the plain text type set above.
            String fieldType = question.getField();
            if (!"first_name".equals(fieldType) && !"last_name".equals(fieldType)) {
                if ("phone".equals(fieldType)) {
                    input.setInputType(InputType.TYPE_CLASS_PHONE);
                } else if ("email".equals(fieldType)) {
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
            } else {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            }

            // One line per field, since each answer is a single value.
            input.setMaxLines(1);
            inputLayout.addView(input);
            int hintColor = style.hintColor;
            int focusedHintColor = style.focusedHintColor;

            // TextInputLayout has no public setter for these colors
            try {
                Field defaultColorField = TextInputLayout.class.getDeclaredField("mDefaultTextColor");
                defaultColorField.setAccessible(true);
                // A single state set of {0} matches every state, so the hint takes this one colour
                // whatever the field's state. If only the second lookup fails, the default colour
                // is already changed and the focused one is not.
                defaultColorField.set(inputLayout, new ColorStateList(new int[][]{new int[]{0}}, new int[]{hintColor}));
                Field focusedColorField = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
                focusedColorField.setAccessible(true);
                focusedColorField.set(inputLayout, new ColorStateList(new int[][]{new int[]{0}}, new int[]{focusedHintColor}));
            } catch (Exception ignored) {
                // keep the default colors
            }

            SurveyStyles.applyEditTextStyle(input, style);
            inputFields.addView(inputLayout);
            // The confirm button starts disabled once any field is required. Every listener shares
            // the same requiredFields list, so each one also sees fields added after it.
            if (question.isRequired()) {
                confirmButton.setEnabled(false);
                // getEditText returns the input added to this layout above, so the list holds the
                // very views the listeners watch.
                requiredFields.add(inputLayout.getEditText());
                inputLayout.getEditText().addTextChangedListener(new ButtonEnabler(requiredFields, confirmButton, 0));
            }

            // Every field is registered under its question id, required or not, so the collector
            // can read all answers.
            collector.register(question.getId(), inputLayout);
        }

        // The listener gets the questions, the collector and submitAction, so it can read every
        // field and pass the result to the fragment.
        confirmButton.setOnClickListener(new ResponseSubmitter(questions, collector, confirmButton, submitAction));
        // The screen id becomes the presenter id that show compares with the saved state's id
        // before restoring input.
        PresenterState builder = PresenterState.builder(screen.getId());
        builder.view = view;
        // One LeadGenState, built over the same questions and collector the submit listener reads,
        // serves both as the view state and as the handler that restores saved input.
        LeadGenState state = new LeadGenState(questions, collector);
        builder.viewState = state;
        builder.stateHandler = state;
        show(fragment, builder.build());
        // The first field takes the focus only when a step was already on screen before this one.
        if (controller.questionShown) {
            View firstInput = SurveyFragment.findEditText(fragment.questionContent);
            if (firstInput != null) {
                firstInput.postDelayed(firstInput::requestFocus, 600L);
            }
        }
        // Set only after the focus check, so that check sees the value left by the previous step.
        controller.questionShown = true;
    }

    public void showMessage(Message message) {
        // The previous flag is read before it is cleared at the end, because the container reset
        // task needs the old value.
        boolean questionShown = controller.questionShown;

        SurveyFragment fragment = controller.fragment;
        // A message goes through no PresenterState, so the fragment's reference is cleared instead
        // of still pointing at the previous step.
        fragment.presenterState = null;
        fragment.questionTitleTop.setText(null);
        fragment.questionTitleBottom.setVisibility(View.GONE);
        // post runs the reset later on the UI thread, after this method has rebuilt the content.
        fragment.surveyContainer.post(new ContainerResetTask(fragment, questionShown));
        fragment.questionContent.removeAllViews();
        ViewGroup content = fragment.questionContent;
        SurveyViewFactory viewFactory = fragment.viewFactory;
        Context context = fragment.requireContext();
        MultiPurposeAdapter adapter = new MultiPurposeAdapter(fragment);
        MessageRenderer messageRenderer = viewFactory.messageRenderer;
        View view = LayoutInflater.from(context).inflate(R.layout.garralin__view_message, null);
        TextView messageText = (TextView) view.findViewById(R.id.garralin__view_message_text);
        messageText.setText(LockState.format(message.getText()));
        // Messages take their style from the message renderer, not from the controller's button
        // style used by lead-gen screens.
        ButtonStyle style = messageRenderer.style;
        messageText.setTextColor(style.textColor);
        // Lets long message text scroll inside its TextView instead of being cut off.
        messageText.setMovementMethod(new ScrollingMovementMethod());
        Button ctaButton = (Button) view.findViewById(R.id.garralin__view_message_cta);
        SurveyStyles.applyButtonStyle(ctaButton, style);
        // Regular and unknown messages show the platform OK label, call-to-action messages show
        // their own label, and any other type keeps the text from the layout.
        if (message.getType() != MessageType.REGULAR && message.getType() != MessageType.UNKNOWN) {
            if (message.getType() == MessageType.CALL_TO_ACTION) {
                ctaButton.setText(message.getAction().getLabel());
            }
        } else {
            ctaButton.setText(android.R.string.ok);
        }
        ctaButton.setOnClickListener(new MessageClickListener(adapter, message));
        content.addView(view);
        // A lead-gen screen shown right after a message therefore gives no field the focus.
        controller.questionShown = false;
    }

    public void showQuestion(Question question) {
        SurveyFragment fragment = controller.fragment;
        fragment.animateLogoIn();
        fragment.questionContent.removeAllViews();
        String title = LockState.format(question.getTitle());
        String subtitle = LockState.format(question.getDescription());
        // The size is set to 22 before the branches, so a title from an earlier step cannot keep
        // its size when setFontSizePx is given no new one to apply.
        fragment.questionTitleTop.setTextSize(22.0F);
        // With no subtitle only the top title is shown. With "before", the top view holds the
        // subtitle and the bottom view the title; with "after", it is the other way round.
        if (subtitle == null || subtitle.length() <= 0) {
            fragment.questionTitleBottom.setVisibility(View.GONE);
            fragment.questionTitleTop.setText(title);
            SurveyFragment.setFontStyle(fragment.questionTitleTop, question.getTitleStyle());
            SurveyFragment.setFontSizePx(fragment.questionTitleTop, question.getTitleSize());
        } else if ("before".equals(question.getDescriptionPlacement())) {
            fragment.questionTitleBottom.setVisibility(View.VISIBLE);
            fragment.questionTitleBottom.setText(title);
            SurveyFragment.setFontStyle(fragment.questionTitleBottom, question.getTitleStyle());
            SurveyFragment.setFontSizePx(fragment.questionTitleBottom, question.getTitleSize());
            fragment.questionTitleTop.setText(subtitle);
            SurveyFragment.setFontStyle(fragment.questionTitleTop, question.getDescriptionStyle());
            SurveyFragment.setFontSizePx(fragment.questionTitleTop, question.getDescriptionSize());
        } else if ("after".equals(question.getDescriptionPlacement())) {
            fragment.questionTitleBottom.setVisibility(View.VISIBLE);
            fragment.questionTitleBottom.setText(subtitle);
            SurveyFragment.setFontStyle(fragment.questionTitleBottom, question.getDescriptionStyle());
            SurveyFragment.setFontSizePx(fragment.questionTitleBottom, question.getDescriptionSize());
            fragment.questionTitleTop.setText(title);
            SurveyFragment.setFontStyle(fragment.questionTitleTop, question.getTitleStyle());
            SurveyFragment.setFontSizePx(fragment.questionTitleTop, question.getTitleSize());
        }
        SurveyViewFactory viewFactory = fragment.viewFactory;
        Context context = fragment.requireContext();
        // Handler bound to the fragment; the renderer receives it to report the answer back.
        DelegatingHandler handler = new DelegatingHandler(fragment);
        // A renderer must be registered for question.getType(); a missing one throws
        // NullPointerException here.
        show(fragment, ((QuestionRenderer) ((HashMap) viewFactory.renderers).get(question.getType())).render(context, question, handler));
        // Marks that a question is on screen, so a following lead-gen screen moves focus to its
        // first field.
        controller.questionShown = true;
    }

    /**
     * Puts the presenter's view on the fragment; saved input is restored only when the saved state
     * belongs to this presenter's id.
     */
    private static void show(SurveyFragment fragment, PresenterState presenter) {
        // The state is stored before the view is attached, so the fragment already refers to the
        // new presenter once the view appears.
        fragment.presenterState = presenter;
        fragment.questionContent.addView(presenter.view);
        SavedViewState savedState = fragment.savedViewState;
        if (savedState != null && presenter.id == savedState.id) {
            ViewStateHandler stateHandler = presenter.stateHandler;
            if (stateHandler != null) {
                stateHandler.restore(savedState.state);
            }
        }
    }
}
