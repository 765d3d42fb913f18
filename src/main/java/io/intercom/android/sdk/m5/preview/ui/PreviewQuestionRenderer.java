/*
 * Replays one of three composables from a ComposeHost: the preview root screen content, or a long
 * or short text survey question. Two constructors fill the same ten fields with different kinds of
 * values. Invoke casts each field back to the type its branch expects, then passes the fields, the
 * composer and the boxed flags to the replay method.
 */
package io.intercom.android.sdk.m5.preview.ui;

import app.dispatch.ComposeHost;

import app.contextmenu.functions.OneArgFunction;

import app.contextmenu.functions.TwoArgFunction;

import app.contextmenu.functions.ZeroArgFunction;

import lang.AnyFunction;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.m5.preview.model.PreviewUiState;
import io.intercom.android.sdk.survey.SurveyUiColors;
import io.intercom.android.sdk.survey.ValidationError;
import io.intercom.android.sdk.survey.model.SurveyData;
import io.intercom.android.sdk.survey.ui.models.Answer;
import io.intercom.android.sdk.survey.ui.questiontype.text.LongTextQuestionKt;
import io.intercom.android.sdk.survey.ui.questiontype.text.ShortTextQuestionKt;

public final class PreviewQuestionRenderer implements TwoArgFunction {
    // Selects which composable this instance recomposes.
    public final int switching_field;
    public final ComposeHost scope;
    /**
     * Holds a survey question model in question mode and a PreviewUiState in preview mode, which
     * is why it is typed Object.
     */
    public final Object model;
    public final Object answer;
    public final OneArgFunction onAnswerChanged;
    public final OneArgFunction onValidate;
    /**
     * Holds SurveyUiColors in question mode but a OneArgFunction in preview mode; error and
     * onAction likewise hold different types in each mode.
     */
    public final Object colors;
    public final AnyFunction onAction;
    public final Object error;
    public final int changedBits;
    public final int defaultBits;

    /**
     * The caller supplies the selector as the last argument. Parameters map by position, except
     * that the second OneArgFunction is stored in onValidate and the TwoArgFunction in onAction,
     * both after colors and error.
     */
    public PreviewQuestionRenderer(ComposeHost composeHost, SurveyData.Step.Question.QuestionModel questionModel, Answer answer, OneArgFunction oneArgFunction, SurveyUiColors surveyUiColors, ValidationError validationError, OneArgFunction oneArgFunction2, TwoArgFunction twoArgFunction, int i, int i2, int i3) {
        this.switching_field = i3;
        this.scope = composeHost;
        this.model = questionModel;
        this.answer = answer;
        this.onAnswerChanged = oneArgFunction;
        this.colors = surveyUiColors;
        this.error = validationError;
        this.onValidate = oneArgFunction2;
        this.onAction = twoArgFunction;
        this.changedBits = i;
        this.defaultBits = i2;
    }

    /**
     * Fixes the selector to 0 and stores the five callbacks in onAnswerChanged, onValidate,
     * colors, onAction and error, in parameter order. In this mode the field names therefore do
     * not describe their contents.
     */
    public PreviewQuestionRenderer(ComposeHost composeHost, PreviewUiState previewUiState, String str, OneArgFunction oneArgFunction, OneArgFunction oneArgFunction2, OneArgFunction oneArgFunction3, ZeroArgFunction zeroArgFunction, OneArgFunction oneArgFunction4, int i, int i2) {
        this.switching_field = 0;
        this.scope = composeHost;
        this.model = previewUiState;
        this.answer = str;
        this.onAnswerChanged = oneArgFunction;
        this.onValidate = oneArgFunction2;
        this.colors = oneArgFunction3;
        this.onAction = zeroArgFunction;
        this.error = oneArgFunction4;
        this.changedBits = i;
        this.defaultBits = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switching_field) {
            // Reads the fields back in the order the second constructor wrote them, restoring each
            // stored callback to its OneArgFunction or ZeroArgFunction type.
            case 0:
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposeHost composeHost = this.scope;
                PreviewUiState previewUiState = (PreviewUiState) this.model;
                String str = (String) this.answer;
                OneArgFunction oneArgFunction = this.onAnswerChanged;
                return PreviewRootScreenKt.replayPreviewRootScreenContent(composeHost, previewUiState, str, oneArgFunction, this.onValidate, (OneArgFunction) this.colors, (ZeroArgFunction) this.onAction, (OneArgFunction) this.error, this.changedBits, this.defaultBits, composer, intValue);
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return LongTextQuestionKt.replayLongTextQuestion(this.scope, (SurveyData.Step.Question.LongTextQuestionModel) this.model, (Answer) this.answer, this.onAnswerChanged, (SurveyUiColors) this.colors, (ValidationError) this.error, this.onValidate, (TwoArgFunction) this.onAction, this.changedBits, this.defaultBits, composer2, intValue2);
            // Any selector other than 0 and 1 renders the short text question, using the same
            // argument order as the long text branch.
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = (Integer) obj2;
                return ShortTextQuestionKt.replayShortTextQuestion(this.scope, (SurveyData.Step.Question.ShortTextQuestionModel) this.model, (Answer) this.answer, this.onAnswerChanged, (SurveyUiColors) this.colors, (ValidationError) this.error, this.onValidate, (TwoArgFunction) this.onAction, this.changedBits, this.defaultBits, composer3, intValue3);
        }
    }
}
