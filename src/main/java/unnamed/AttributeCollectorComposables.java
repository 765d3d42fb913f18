/*
 * Draws a single-choice survey question with Compose: a Box holding a Column with the caller's
 * title slot, one selectable row per string in questionModel.e, and, when questionModel.f is true,
 * a free-text "other" row. The current answer decides which listed row is highlighted. A
 * remembered boolean state decides whether the "other" row is selected. Each user action is
 * reported through onAnswer as an InputText, or as DefaultState.INSTANCE when "other" is turned
 * off. The function never stores the answer itself, so the caller must pass the new answer back on
 * the next composition. Nodes, groups and remembered slots must open and close in the same order
 * on every pass.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;

import com.talravel.android.R;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class AttributeCollectorComposables {

    /**
     * $changed carries the caller's per-argument change flags in 3-bit slots, one slot per
     * argument starting at bit 1, with bit 0 forcing the body to run.
     */
    public static final void renderAttributeCollector(
            final Modifier modifier,
            final io.intercom.android.sdk.survey.model.h questionModel,
            final SurveyAnswer answer,
            final Function1 onAnswer,
            final SurveyUiColors surveyUiColors,
            final Function2 QuestionTitle,
            Composer composer,
            final int $changed) {
        // getClass() is used as a null check, so these three arguments must be non-null.
        // answer may be null; it then never matches any option.
        questionModel.getClass();
        onAnswer.getClass();
        surveyUiColors.getClass();
        final long accentColor = surveyUiColors.accentColor;
        composer = composer.startRestartGroup(-538592394);
        // Each probed argument fills its own 3-bit slot with a "changed" or a "same" value:
        // modifier gives 4 or 2, and onAnswer gives 2048 or 1024. QuestionTitle's slot (bits
        // 16-18) is not probed here and keeps whatever the caller passed.
        int dirty = $changed | (composer.changed(modifier) ? 4 : 2) | (composer.changedInstance(questionModel) ? 32 : 16) | (composer.changed(answer) ? 256 : 128) | (composer.changedInstance(onAnswer) ? 2048 : 1024) | (composer.changed(surveyUiColors) ? 16384 : 8192);
        // The body is skipped only if bit 0 is clear and every argument is flagged "same", and the
        // composer allows skipping. That includes QuestionTitle, whose flag (bit 16) can only come
        // from the caller's $changed.
        if ((0x12493 & dirty) == 74898 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The focus manager is read once per composition and captured by every option's click
            // handler, which is rebuilt when this instance changes.
            final FocusManager focusManager = composer.consume(CompositionLocalsKt.getLocalFocusManager());
            // The outer Box stacks its child at top start; false means min constraints are not
            // passed down to the child.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, modifier);
            // Emitting a UI node needs an applier; without one, invalidApplier raises an error
            // before any node is started.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            // On recomposition the existing node is reused, and a node is only created while
            // inserting. The four setNode calls then push the measure policy, locals, key hash and
            // modifier onto it. This node stays open until the second endNode.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            InboxComposeCalls.setNode(composer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            InboxComposeCalls.setNode(composer, currentCompositionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            InboxComposeCalls.setNode(composer, Integer.valueOf(compositeKeyHash), ComposeUiNode.Companion.getSetCompositeKeyHash());
            InboxComposeCalls.setNode(composer, materializedModifier, ComposeUiNode.Companion.getSetModifier());
            // A boolean state remembered in this group, false on first composition, records
            // whether the "other" row is selected. It survives recompositions and is never derived
            // from answer, so an incoming answer whose text matches no option still leaves it
            // false until the user taps "other".
            composer.startReplaceGroup(924114601);
            Object objRememberedValue = composer.rememberedValue();
            if (objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(objRememberedValue);
            }
            MutableState mutableState = (MutableState) objRememberedValue;
            composer.endReplaceGroup();
            // The inner Column lays out the title and rows top to bottom, start-aligned; it is
            // closed by the first endNode.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, Modifier.Companion);
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            InboxComposeCalls.setNode(composer, columnPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            InboxComposeCalls.setNode(composer, currentCompositionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            InboxComposeCalls.setNode(composer, compositeKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            InboxComposeCalls.setNode(composer, columnModifier, ComposeUiNode.Companion.getSetModifier());
            // The title slot is composed first, so it sits above every option.
            QuestionTitle.invoke(composer, 6);
            composer.startReplaceGroup(891864023);
            // An 8 dp spacer comes before each option, including the first, which separates it
            // from the title.
            for (String option : questionModel.e) {
                SpacerKt.Spacer(InboxComposeCalls.height(Modifier.Companion, 8.0F), composer, 0);
                // Matching uses the exact raw option text. For example, option "true" is selected
                // by InputText("true") even though its label is localized. A null answer or any
                // non-InputText answer selects nothing.
                boolean selected = (answer instanceof InputText) && Objects.equals(((InputText) answer).text, option);
                // Replace groups wrap each branch that calls a composable, so the slot table keeps
                // the same shape whichever branch runs.
                composer.startReplaceGroup(891870283);
                long optionColor;
                if (selected) {
                    optionColor = SurveyQuestionParts.selectedColor(accentColor);
                } else {
                    composer.startReplaceGroup(159743073);
                    optionColor = SurveyQuestionParts.surfaceColor(composer, 0);
                    composer.endReplaceGroup();
                }
                composer.endReplaceGroup();
                composer.startReplaceGroup(159743073);
                long outline = SurveyQuestionParts.outlineColor(composer, 0);
                composer.endReplaceGroup();
                // The row border is the theme outline colour at 10% alpha, the same for selected
                // and unselected rows.
                long color = InboxComposeCalls.withAlpha(0.1F, outline);
                FontWeight fontWeight = selected ? FontWeight.Companion.getBold() : FontWeight.Companion.getNormal();
                long contentColor = SurveyQuestionParts.contentColorFor(optionColor);
                // Text uses the content colour for the row background, at full alpha when selected
                // and 0.6 otherwise.
                long textColor = InboxComposeCalls.withAlpha(selectionAlpha(selected, composer), contentColor);
                composer.startReplaceGroup(-1189227411);
                // "true" and "false" options are shown with localized labels
                String label;
                if (Objects.equals(option, "true")) {
                    composer.startReplaceGroup(-1210053781);
                    label = StringResources_androidKt.stringResource(R.string.intercom_attribute_collector_positive, composer, 0);
                    composer.endReplaceGroup();
                } else if (Objects.equals(option, "false")) {
                    composer.startReplaceGroup(-1210051125);
                    label = StringResources_androidKt.stringResource(R.string.intercom_attribute_collector_negative, composer, 0);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1210048618);
                    composer.endReplaceGroup();
                    label = option;
                }
                composer.endReplaceGroup();
                composer.startReplaceGroup(-201412627);
                // The handler is rebuilt when focusManager, onAnswer or this option changes;
                // onAnswer counts as changed only when its slot in dirty reads exactly 2048. The
                // non-short-circuit | makes both changed() calls run on every pass, which keeps
                // the remembered slots in step.
                boolean changed = composer.changedInstance(focusManager) | (dirty & 0x1c00) == 2048 | composer.changed(option);
                Object rememberedClick = composer.rememberedValue();
                if (changed || rememberedClick == Composer.Companion.getEmpty()) {
                    // A chosen option closes the keyboard, leaves "other" and is the answer.
                    rememberedClick = (Function1) checked -> {
                        focusManager.clearFocus(false);
                        mutableState.setValue(Boolean.FALSE);
                        onAnswer.invoke(new InputText(option));
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(rememberedClick);
                }
                Function1 onOptionClick = (Function1) rememberedClick;
                composer.endReplaceGroup();
                // Listed rows always get border width 1, unlike the "other" row.
                SurveyQuestionParts.optionRow(selected, onOptionClick, label, color, 1.0F, optionColor, fontWeight, textColor, composer, 0);
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(891905967);
            // free-text "other" option
            if (questionModel.f) {
                SpacerKt.Spacer(InboxComposeCalls.height(Modifier.Companion, 8.0F), composer, 0);
                // Selection of the "other" row comes from the remembered state, not from
                // answer. It can be selected while the text is empty.
                boolean otherSelected = ((Boolean) mutableState.getValue()).booleanValue();
                composer.startReplaceGroup(891911979);
                long otherRowColor;
                if (otherSelected) {
                    otherRowColor = SurveyQuestionParts.selectedColor(accentColor);
                } else {
                    composer.startReplaceGroup(159743073);
                    otherRowColor = SurveyQuestionParts.surfaceColor(composer, 0);
                    composer.endReplaceGroup();
                }
                composer.endReplaceGroup();
                long otherBorderColor = SurveyQuestionParts.borderColorFor(otherRowColor);
                // A selected "other" row gets a border of width 2; otherwise the width is 1.
                float width = otherSelected ? 2.0f : 1.0f;
                FontWeight fontWeight = otherSelected ? FontWeight.Companion.getBold() : FontWeight.Companion.getNormal();
                // The field shows answer's text whenever answer is an InputText, including text
                // set by tapping a listed option; any other answer shows an empty field.
                String otherText = answer instanceof InputText ? ((InputText) answer).text : "";
                composer.startReplaceGroup(891929777);
                Object rememberedOtherClick = composer.rememberedValue();
                // mutableState is the same remembered object on every pass, so only a changed
                // onAnswer forces a new handler.
                if ((dirty & 0x1c00) == 2048 || rememberedOtherClick == Composer.Companion.getEmpty()) {
                    // "other" chosen starts an empty typed answer; left, there is no answer.
                    rememberedOtherClick = (Function0) () -> {
                        // The state is read at click time, not captured, so two quick taps toggle
                        // on and then off.
                        boolean other = !((Boolean) mutableState.getValue()).booleanValue();
                        mutableState.setValue(other);
                        onAnswer.invoke(other ? new InputText("") : DefaultState.INSTANCE);
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(rememberedOtherClick);
                }
                Function0 checkboxHeaderClicked = (Function0) rememberedOtherClick;
                composer.endReplaceGroup();
                composer.startReplaceGroup(891936368);
                Object rememberedOtherTextChange = composer.rememberedValue();
                if ((dirty & 0x1c00) == 2048 || rememberedOtherTextChange == Composer.Companion.getEmpty()) {
                    // Each edit replaces the whole answer with the new text and leaves the
                    // selection state as it is.
                    rememberedOtherTextChange = (Function1) text -> onAnswer.invoke(new InputText((String) text));
                    composer.updateRememberedValue(rememberedOtherTextChange);
                }
                Function1 otherTextChanged = (Function1) rememberedOtherTextChange;
                composer.endReplaceGroup();
                SurveyQuestionParts.otherOption(otherSelected, surveyUiColors, otherText, checkboxHeaderClicked, otherTextChanged, otherBorderColor, width, otherRowColor, fontWeight, 0L, composer, 0);
            }
            composer.endReplaceGroup();
            // The Column is closed first and then the Box, the reverse of the order in which they
            // were opened.
            composer.endNode();
            composer.endNode();
        }
        // If a restart scope exists, it re-invokes this function with the same arguments and the
        // original $changed.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((c, f) -> {
                // ORing in 1 sets bit 0, which updateChangedFlags keeps, so the skip test fails
                // and a restart always runs the body.
                renderAttributeCollector(modifier, questionModel, answer, onAnswer, surveyUiColors, QuestionTitle, c, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Returns 1.0 for a selected row and 0.6 otherwise. The replace group only keeps the
     * composer's group structure balanced, since no composable runs inside it.
     */
    public static final float selectionAlpha(boolean isSelected, Composer composer) {
        composer.startReplaceGroup(2064501839);
        float value = isSelected ? 1.0F : 0.6F;
        composer.endReplaceGroup();
        return value;
    }
}
