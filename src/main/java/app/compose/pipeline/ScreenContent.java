/*
 * Packs the arguments for one of many composable screens and components into six untyped slots
 * plus two flag words. When Compose invokes it, screenId chooses the target, and each slot is cast
 * back to the type that target expects. The three constructors fill the slots in different orders,
 * so the constructor used must match the case that reads them. Cases 1 to 11 read the caller's
 * change word from p2 and return the callee's result; cases 0, 12 and the default derive both flag
 * words through updateChangedFlags and return Ff.C_2.a.
 */
package app.compose.pipeline;

import androidx.compose.runtime.Composer;

import app.action.ActionSpec;
import app.camera.SelectionHandler;
import app.composable.ComposableBlock;
import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.ThreeArgFunction;
import app.contextmenu.functions.TwoArgFunction;
import app.contextmenu.functions.ZeroArgFunction;
import app.dispatch.ComposeHost;
import app.graphics.FillStyle;
import app.graphics.SurfaceOutline;
import app.input.InputSource;
import app.runtime.CompositionLocalUtils;
import app.window.WindowScreens;
import app.window.WindowState;

import io.intercom.android.sdk.m5.conversation.states.TopAppBarUiState;
import io.intercom.android.sdk.m5.conversation.ui.components.ConversationTopAppBarKt;
import io.intercom.android.sdk.m5.conversation.ui.components.composer.CameraInputButtonKt;
import io.intercom.android.sdk.m5.conversation.ui.components.composer.CameraInputType;
import io.intercom.android.sdk.m5.conversation.ui.components.row.TicketStatusRowKt;
import io.intercom.android.sdk.m5.preview.data.IntercomPreviewArgs;
import io.intercom.android.sdk.m5.preview.ui.PreviewRootScreenKt;
import io.intercom.android.sdk.m5.preview.viewmodel.PreviewViewModel;
import io.intercom.android.sdk.survey.SurveyUiColors;
import io.intercom.android.sdk.survey.model.SurveyData;
import io.intercom.android.sdk.survey.ui.components.SurveyCtaButtonComponentKt;
import io.intercom.android.sdk.survey.ui.models.Answer;
import io.intercom.android.sdk.survey.ui.questiontype.choice.MultipleChoiceQuestionKt;
import io.intercom.android.sdk.survey.ui.questiontype.choice.SingleChoiceQuestionKt;
import io.intercom.android.sdk.survey.ui.questiontype.dropdown.DropDownQuestionKt;
import io.intercom.android.sdk.survey.ui.questiontype.files.UploadFileQuestionKt;
import io.intercom.android.sdk.survey.ui.questiontype.numericscale.NumericRatingQuestionKt;
import io.intercom.android.sdk.tickets.create.model.CreateTicketViewModel;
import io.intercom.android.sdk.tickets.create.ui.CreateTicketContentScreenKt;

import java.util.List;

public final class ScreenContent implements TwoArgFunction {
  /**
   * Selects the branch in invoke: values 0 to 12 have their own cases, and any other value falls
   * to the default, the ticket form screen with files.
   */
  public final int screenId;

  /**
   * data, title, modifier, onClick, callback and extra are untyped slots whose meaning depends on
   * screenId; a slot holding the wrong type fails with ClassCastException only when invoke runs.
   */
  public final Object data;

  public final Object title;

  public final Object modifier;

  public final Object onClick;

  public final Object callback;

  public final Object extra;

  /**
   * First flag word: forwarded as is in cases 1 to 11, and run through updateChangedFlags with bit
   * 0 set in cases 0, 12 and the default.
   */
  public final int changedFlags;

  public final int changedFlags2;

  public ScreenContent(String name, String id, String suite, ComposeHost modifier, String objId, String displayText, int $changed, int $changed1) {
    // This constructor always yields screenId 3, the ticket status row. name goes to data as the
    // status, id to title as the ticket id and suite to onClick as the text to show, then objId
    // and displayText go to callback and extra.
    this.screenId = 3;
    this.data = name;
    this.title = id;
    this.onClick = suite;
    this.modifier = modifier;
    this.callback = objId;
    this.extra = displayText;
    this.changedFlags = $changed;
    this.changedFlags2 = $changed1;
  }

  public ScreenContent(Object item, Object key, Object selectedValue, Object onValueSelected, Object title, Object onDismiss, int minWidthPx, int changed1, int kind) {
    // In the generic constructor, kind picks the case and arguments map by position, so the
    // parameter named title lands in callback, onDismiss in extra and minWidthPx in changedFlags.
    this.screenId = kind;
    this.modifier = item;
    this.data = key;
    this.title = selectedValue;
    this.onClick = onValueSelected;
    this.callback = title;
    this.extra = onDismiss;
    this.changedFlags = minWidthPx;
    this.changedFlags2 = changed1;
  }

  public ScreenContent(WindowState windowState, String title, ComposeHost modifier, OneArgFunction onSubmit, ActionSpec onAction, Object isLoading, int $changed, int $changed1, int kind) {
    // Fills the slots read by case 12 and the default: data must be a WindowState and title a
    // String, while onSubmit goes to onClick and onAction to callback.
    this.screenId = kind;
    this.data = windowState;
    this.title = title;
    this.modifier = modifier;
    this.onClick = onSubmit;
    this.callback = onAction;
    this.extra = isLoading;
    this.changedFlags = $changed;
    this.changedFlags2 = $changed1;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    switch (screenId) {
      case 0: {
        Composer $composer = (Composer) p1;
        // Sets the lowest bit on the first word only. Both words pass through updateChangedFlags,
        // as in case 12 and default.
        int $changed = CompositionLocalUtils.updateChangedFlags(changedFlags | 1);
        RecordingOptions options = (RecordingOptions) title;
        ThreeArgFunction content = (ThreeArgFunction) extra;
        int $changed1 = CompositionLocalUtils.updateChangedFlags(changedFlags2);
        // The record call takes modifier first, then data as the SurfaceOutline, title as the
        // options, onClick as the ToggleStyle, callback as the input source and extra as the
        // three-argument content lambda.
        RecordingState.record((ComposeHost) modifier, (SurfaceOutline) data, options, (ToggleStyle) onClick, (InputSource) callback, content, $composer, $changed, $changed1);
        return Ff.C_2.a;
      }
      case 1: {
        Composer $composer = (Composer) p1;
        // Cases 1 to 11 unbox p2 as the caller's change word; a null p2 throws
        // NullPointerException, and a non-Integer throws ClassCastException.
        int $changed = (Integer) p2;
        TopAppBarUiState uiState = (TopAppBarUiState) modifier;
        int flags = changedFlags;
        int flags2 = changedFlags2;
        // The two stored flag words go to the callee unchanged, ahead of the Composer and
        // $changed, and the callee's return value becomes this method's result.
        return ConversationTopAppBarKt.d(uiState, (ZeroArgFunction) data, (ZeroArgFunction) title, (ZeroArgFunction) onClick, (OneArgFunction) callback, (OneArgFunction) extra, flags, flags2, $composer, $changed);
      }
      case 2: {
        Composer $composer = (Composer) p1;
        int $changed = (Integer) p2;
        CameraInputType type = (CameraInputType) data;
        OneArgFunction onTypeClick = (OneArgFunction) title;
        TwoArgFunction onItemClicked = (TwoArgFunction) extra;
        int flags = changedFlags;
        int flags2 = changedFlags2;
        // modifier comes first here, then data as the camera input type; title is the one-argument
        // type click handler, onClick and callback are the zero-argument callbacks, and extra is
        // the two-argument item handler.
        return CameraInputButtonKt.e((ComposeHost) modifier, type, onTypeClick, (ZeroArgFunction) onClick, (ZeroArgFunction) callback, onItemClicked, flags, flags2, $composer, $changed);
      }
      case 3: {
        Composer $composer = (Composer) p1;
        int $changed = (Integer) p2;
        String status = (String) data;
        String ticketId = (String) title;
        String textToShow = (String) onClick;
        int flags = changedFlags;
        int flags2 = changedFlags2;
        // The three leading strings come from data, title and onClick, with modifier fourth and
        // the two trailing strings from callback and extra.
        return TicketStatusRowKt.b(status, ticketId, textToShow, (ComposeHost) modifier, (String) callback, (String) extra, flags, flags2, $composer, $changed);
      }
      case 4: {
        Composer $composer = (Composer) p1;
        int $changed = (Integer) p2;
        IntercomPreviewArgs intercomPreviewArgs = (IntercomPreviewArgs) data;
        OneArgFunction first = (OneArgFunction) onClick;
        OneArgFunction second = (OneArgFunction) callback;
        OneArgFunction third = (OneArgFunction) extra;
        int flags = changedFlags;
        int flags2 = changedFlags2;
        // title holds the PreviewViewModel, and onClick, callback and extra hold the three
        // one-argument callbacks, passed in that order.
        return PreviewRootScreenKt.g((ComposeHost) modifier, intercomPreviewArgs, (PreviewViewModel) title, first, second, third, flags, flags2, $composer, $changed);
      }
      case 5: {
        Composer $composer = (Composer) p1;
        int $changed = (Integer) p2;
        String ctaText = (String) data;
        SurveyUiColors surveyUiColors = (SurveyUiColors) extra;
        int flags = changedFlags;
        int flags2 = changedFlags2;
        // title must hold a List, passed as the third argument after the CTA text; extra carries
        // the survey colors.
        return SurveyCtaButtonComponentKt.b((ComposeHost) modifier, ctaText, (List) title, (ZeroArgFunction) onClick, (OneArgFunction) callback, surveyUiColors, flags, flags2, $composer, $changed);
      }
      case 6: {
        Composer $composer = (Composer) p1;
        int $changed = (Integer) p2;
        SurveyData.Step.Question.MultipleChoiceQuestionModel questionModel = (SurveyData.Step.Question.MultipleChoiceQuestionModel) data;
        OneArgFunction onAnswer = (OneArgFunction) onClick;
        SurveyUiColors surveyUiColors = (SurveyUiColors) callback;
        int flags = changedFlags;
        int flags2 = changedFlags2;
        // Cases 6 to 10 share one slot layout: data is the question model, title the current
        // Answer, onClick the answer callback and extra a two-argument content lambda.
        return MultipleChoiceQuestionKt.d((ComposeHost) modifier, questionModel, (Answer) title, onAnswer, surveyUiColors, (TwoArgFunction) extra, flags, flags2, $composer, $changed);
      }
      case 7: {
        Composer $composer = (Composer) p1;
        int $changed = (Integer) p2;
        SurveyData.Step.Question.SingleChoiceQuestionModel questionModel = (SurveyData.Step.Question.SingleChoiceQuestionModel) data;
        OneArgFunction onAnswer = (OneArgFunction) onClick;
        SurveyUiColors surveyUiColors = (SurveyUiColors) callback;
        int flags = changedFlags;
        int flags2 = changedFlags2;
        return SingleChoiceQuestionKt.g((ComposeHost) modifier, questionModel, (Answer) title, onAnswer, surveyUiColors, (TwoArgFunction) extra, flags, flags2, $composer, $changed);
      }
      case 8: {
        Composer $composer = (Composer) p1;
        int $changed = (Integer) p2;
        SurveyData.Step.Question.DropDownQuestionModel questionModel = (SurveyData.Step.Question.DropDownQuestionModel) data;
        OneArgFunction onAnswer = (OneArgFunction) onClick;
        SurveyUiColors surveyUiColors = (SurveyUiColors) callback;
        int flags = changedFlags;
        int flags2 = changedFlags2;
        return DropDownQuestionKt.e((ComposeHost) modifier, questionModel, (Answer) title, onAnswer, surveyUiColors, (TwoArgFunction) extra, flags, flags2, $composer, $changed);
      }
      case 9: {
        Composer $composer = (Composer) p1;
        int $changed = (Integer) p2;
        SurveyData.Step.Question.UploadFileQuestionModel questionModel = (SurveyData.Step.Question.UploadFileQuestionModel) data;
        OneArgFunction onAnswer = (OneArgFunction) onClick;
        int flags = changedFlags;
        int flags2 = changedFlags2;
        // Unlike cases 6, 7, 8 and 10, callback here must be a one-argument function rather than
        // SurveyUiColors.
        return UploadFileQuestionKt.a((ComposeHost) modifier, questionModel, (Answer) title, onAnswer, (OneArgFunction) callback, (TwoArgFunction) extra, flags, flags2, $composer, $changed);
      }
      case 10: {
        Composer $composer = (Composer) p1;
        int $changed = (Integer) p2;
        SurveyData.Step.Question.NumericRatingQuestionModel questionModel = (SurveyData.Step.Question.NumericRatingQuestionModel) data;
        OneArgFunction onAnswer = (OneArgFunction) onClick;
        SurveyUiColors surveyUiColors = (SurveyUiColors) callback;
        int flags = changedFlags;
        int flags2 = changedFlags2;
        return NumericRatingQuestionKt.e((ComposeHost) modifier, questionModel, (Answer) title, onAnswer, surveyUiColors, (TwoArgFunction) extra, flags, flags2, $composer, $changed);
      }
      case 11: {
        Composer $composer = (Composer) p1;
        int $changed = (Integer) p2;
        CreateTicketViewModel.CreateTicketFormUiState.Content content = (CreateTicketViewModel.CreateTicketFormUiState.Content) data;
        ZeroArgFunction onSubmit = (ZeroArgFunction) title;
        ZeroArgFunction onClose = (ZeroArgFunction) onClick;
        OneArgFunction onTitleChanged = (OneArgFunction) callback;
        OneArgFunction onDescriptionChanged = (OneArgFunction) extra;
        int flags = changedFlags;
        int flags2 = changedFlags2;
        // data holds the form content state, title and onClick hold the submit and close
        // callbacks, and callback and extra hold the title and description change handlers.
        return CreateTicketContentScreenKt.c((ComposeHost) modifier, content, onSubmit, onClose, onTitleChanged, onDescriptionChanged, flags, flags2, $composer, $changed);
      }
      case 12: {
        Composer $composer = (Composer) p1;
        // Same flag handling as case 0, where the second word also passes through
        // updateChangedFlags.
        int $changed = CompositionLocalUtils.updateChangedFlags(changedFlags | 1);
        int $changed1 = CompositionLocalUtils.updateChangedFlags(changedFlags2);
        WindowState windowState = (WindowState) data;
        ActionSpec action = (ActionSpec) callback;
        FillStyle fill = (FillStyle) extra;
        // title is passed as the form title String and onClick as a one-argument function; extra
        // must be a FillStyle.
        WindowScreens.TicketFormScreen(windowState, (String) title, (ComposeHost) modifier, (OneArgFunction) onClick, action, fill, $composer, $changed, $changed1);
        return Ff.C_2.a;
      }
      default: {
        Composer $composer = (Composer) p1;
        int $changed = CompositionLocalUtils.updateChangedFlags(changedFlags | 1);
        int $changed1 = CompositionLocalUtils.updateChangedFlags(changedFlags2);
        WindowState windowState = (WindowState) data;
        ComposableBlock block = (ComposableBlock) extra;
        // Differs from case 12 in that onClick must be a SelectionHandler and extra a
        // ComposableBlock.
        WindowScreens.TicketFormScreenWithFiles(windowState, (String) title, (ComposeHost) modifier, (SelectionHandler) onClick, (ActionSpec) callback, block, $composer, $changed, $changed1);
        return Ff.C_2.a;
      }
    }
  }
}
