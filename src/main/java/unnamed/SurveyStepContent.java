/*
 * Composable body for one survey step. It emits a top-aligned column node and, inside it, picks a
 * renderer by the runtime type of the question held in onAction, passing the shared modifier,
 * shape, colors and footer. Each branch sits in its own replace group with a distinct key, so a
 * change of question type replaces that part of the composition instead of reusing its slots. Only
 * the two choice renderers get the validation error and onValueChange, and only the j branch gets
 * onSkip and a footer built from the step's state and timestamp.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SurveyStepContent implements ContentRenderer {
    public final ResultState onAction;
    public final LayoutState modifier;
    public final Function1 shape;
    public final SurveyColors colors;
    public final ModifierState footer;
    public final Function1 onValueChange;
    public final Function1 onSkip;
    public final SurveyStateHolder state;
    public final long timestamp;

    public SurveyStepContent(ResultState onAction, LayoutState modifier, Function1 shape, SurveyColors colors, ModifierState footer, Function1 onValueChange, Function1 onSkip, SurveyStateHolder state, long timestamp) {
        this.onAction = onAction;
        this.modifier = modifier;
        this.shape = shape;
        this.colors = colors;
        this.footer = footer;
        this.onValueChange = onValueChange;
        this.onSkip = onSkip;
        this.state = state;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ComposeScope $this$SurveyContentItem = (ComposeScope) obj;
        Composer $composer = (Composer) obj2;
        int $changed = ((Number) obj3).intValue();
        $this$SurveyContentItem.getClass();
        // Skips only when ($changed & 17) is 16 and the composer allows skipping. For example, 16
        // or 18 skips, while 17 or 0 recomposes.
        if (($changed & 17) == 16 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // The column node is measured with top arrangement and top bias and uses an empty
            // modifier. It is created on first insertion, reused afterwards, and then given its
            // policy, locals, key hash and modifier.
            ColumnMeasurePolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(CharExtensions.VERTICAL_TOP, LayoutHelper.BIAS_TOP, $composer, 0);
            int compositeKeyHashCode = Long.hashCode($composer.getCompositeKeyHashCode());
            CompositionLocals localMap = $composer.getCurrentCompositionLocalMap();
            LayoutState materializedModifier = ScopeFactory.materialize(Modifier2.EMPTY, $composer);
            UiNodeDescriptor.COMPANION.getClass();
            LocalDefaultFactory nodeFactory = UiNodeOperations.CONSTRUCTOR;
            if ($composer.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            $composer.startReusableNode();
            if ($composer.getInserting()) {
                $composer.createNode(nodeFactory);
            } else {
                $composer.useNode();
            }
            NodeUpdater.set($composer, columnPolicy, UiNodeOperations.SET_MEASURE_POLICY);
            NodeUpdater.set($composer, localMap, UiNodeOperations.SET_LOCALS);
            NodeUpdater.set($composer, compositeKeyHashCode, UiNodeOperations.SET_COMPOSITE_KEY_HASH);
            NodeUpdater.init($composer, UiNodeOperations.INIT_NODE);
            NodeUpdater.set($composer, materializedModifier, UiNodeOperations.SET_MODIFIER);
            // questionState supplies both the question model and the current answer, which every
            // non-empty branch passes on.
            ResultState questionState = this.onAction;
            io.intercom.android.sdk.survey.model.f question = questionState.questionModel;
            // Branches are tested from top to bottom, so a question that matches an earlier type
            // never reaches a later check.
            if (question instanceof io.intercom.android.sdk.survey.model.b) {
                $composer.startReplaceGroup(1477468483);
                DropdownQuestionRenderer.render(this.modifier, (io.intercom.android.sdk.survey.model.b) question, questionState.getAnswer(), this.shape, this.colors, this.footer, $composer, 196608, 0);
                $composer.endReplaceGroup();
            } else if (question instanceof io.intercom.android.sdk.survey.model.g) {
                $composer.startReplaceGroup(1477907970);
                // Only this renderer and the multiple-choice one show questionState's validation
                // error and report edits through onValueChange.
                SingleChoiceQuestionRenderer.render(this.modifier, (io.intercom.android.sdk.survey.model.g) question, questionState.getAnswer(), this.shape, this.colors, questionState.getValidationError(), this.onValueChange, this.footer, $composer, 12582912, 0);
                $composer.endReplaceGroup();
            } else if (question instanceof io.intercom.android.sdk.survey.model.c) {
                $composer.startReplaceGroup(1478470403);
                MultipleChoiceQuestionRenderer.render(this.modifier, (io.intercom.android.sdk.survey.model.c) question, questionState.getAnswer(), this.shape, this.colors, questionState.getValidationError(), this.onValueChange, this.footer, $composer, 12582912);
                $composer.endReplaceGroup();
            } else if (question instanceof io.intercom.android.sdk.survey.model.e) {
                $composer.startReplaceGroup(1479033177);
                SurveyQuestionRenderer.renderQuestion(this.modifier, (io.intercom.android.sdk.survey.model.e) question, questionState.getAnswer(), this.shape, this.colors, this.footer, $composer, 196608);
                $composer.endReplaceGroup();
            } else if (question instanceof io.intercom.android.sdk.survey.model.h) {
                $composer.startReplaceGroup(1479481499);
                AttributeCollectorComposables.renderAttributeCollector(this.modifier, (io.intercom.android.sdk.survey.model.h) question, questionState.getAnswer(), this.shape, this.colors, this.footer, $composer, 196608);
                $composer.endReplaceGroup();
            } else if (question instanceof io.intercom.android.sdk.survey.model.d) {
                $composer.startReplaceGroup(1479930007);
                RatingQuestionRenderer.render(this.modifier, (io.intercom.android.sdk.survey.model.d) question, questionState.getAnswer(), this.shape, this.colors, this.footer, $composer, 196608);
                $composer.endReplaceGroup();
            } else if (question instanceof io.intercom.android.sdk.survey.model.a) {
                $composer.startReplaceGroup(1480376314);
                // The date picker is the only renderer here that gets no colors argument.
                SurveyDatePickerComposables.DatePickerQuestion(this.modifier, (io.intercom.android.sdk.survey.model.a) question, questionState.getAnswer(), this.shape, this.footer, $composer, 24576, 0);
                $composer.endReplaceGroup();
            } else if (question instanceof io.intercom.android.sdk.survey.model.j) {
                $composer.startReplaceGroup(1480765519);
                io.intercom.android.sdk.survey.model.j typedQuestion = (io.intercom.android.sdk.survey.model.j) question;
                QuestionAnswer commonState = questionState.getAnswer();
                // The footer lambda is remembered under a fixed key and built from the question
                // state, the step's state holder and the timestamp. This branch passes onSkip in
                // place of the shared footer.
                ModifierState footerContent = ComposableLambdas.rememberLambda(-1590070470, new QuestionFooterContent(questionState, this.state, this.timestamp), $composer);
                FooterQuestionRenderer.render(this.modifier, typedQuestion, commonState, this.shape, this.onSkip, footerContent, $composer, 196608, 0);
                $composer.endReplaceGroup();
            } else if (Equality.areEqual(question, io.intercom.android.sdk.survey.model.i.e)) {
                $composer.startReplaceGroup(1481357340);
                $composer.endReplaceGroup();
            } else {
                $composer.startReplaceGroup(1481416395);
                $composer.endReplaceGroup();
            }
            // Closes the column node opened by startReusableNode, after whichever branch ran.
            $composer.endNode();
        }
        return Unit.INSTANCE;
    }
}
