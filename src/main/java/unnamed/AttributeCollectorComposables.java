package unnamed;

import androidx.compose.runtime.Composer;

import com.talravel.android.R;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Renders an attribute-collector question: the title, one option row per string in the question's
 * option list, then an optional free-text "other" row.
 */
public abstract class AttributeCollectorComposables {

    public static final void renderAttributeCollector(
            final LayoutState layoutState,
            final io.intercom.android.sdk.survey.model.h questionModel,
            final TextRange3 textEditor,
            final Function1 updateTextEditor,
            final SurveyColorScheme surveyUiColors,
            final Function2 QuestionTitle,
            Composer composer,
            final int i) {
        // getClass() is used as a null check, so these three arguments must be non-null.
        // textEditor may be null; it then never matches any option.
        questionModel.getClass();
        updateTextEditor.getClass();
        surveyUiColors.getClass();
        final long l = surveyUiColors.accentColor;
        composer = composer.startRestartGroup(-538592394);
        // Each argument takes a 3-bit slot in the change mask, starting at bit 1. The value 4
        // means the argument changed and 2 means it is the same. For example, a changed
        // surveyUiColors (slot 4) sets bit 14, which is 16384.
        int i2 = i | (composer.changed(layoutState) ? 4 : 2) | (composer.changedInstance(questionModel) ? 32 : 16) | (composer.changed(textEditor) ? 256 : 128) | (composer.changedInstance(updateTextEditor) ? 2048 : 1024) | (composer.changed(surveyUiColors) ? 16384 : 8192);
        // The body is skipped only if bit 0 is clear and every argument is flagged "same", and the
        // composer allows skipping. That includes QuestionTitle, whose flag (bit 16) can only come
        // from the caller's i.
        if ((0x12493 & i2) == 74898 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            final TextEditor textEditor2 = (TextEditor) composer.consume(AppLocals.textEditor);
            MeasurePolicy measurePolicy = BoxLayout.boxPolicy(LayoutHelper.TOP_START, false);
            int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            LocalValueMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            LayoutState layoutState2 = ScopeFactory.resolve(layoutState, composer);
            // Nodes cannot be emitted without an applier, so composition stops here rather than
            // building a partial tree.
            if (composer.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            // The outer box node is created on first insertion and reused on later passes. Its
            // setters run in the same order each time.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(NodeSetters.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, measurePolicy, NodeSetters.SET_MEASURE_POLICY);
            NodeUpdater.set(composer, currentCompositionLocalMap, NodeSetters.SET_LOCAL_MAP);
            NodeUpdater.set(composer, Integer.valueOf(compositeKeyHash), NodeSetters.SET_COMPOSITE_KEY_HASH);
            NodeUpdater.apply(composer, NodeSetters.NODE_CALLBACK);
            NodeUpdater.set(composer, layoutState2, NodeSetters.SET_MODIFIER);
            // Holds whether the "other" row is selected. It starts false and survives
            // recomposition. Only the lambdas built below change it.
            composer.startReplaceGroup(924114601);
            Object objRememberedValue = composer.rememberedValue();
            if (objRememberedValue == ComposerDefaults.EMPTY) {
                objRememberedValue = StateFactory.createState(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue);
            }
            BooleanState mutableState = (BooleanState) objRememberedValue;
            composer.endReplaceGroup();
            // A column inside the box stacks the title and option rows vertically.
            ColumnPolicy boxScopeInstance = ColumnLayout.columnPolicy(CharExtensions.TOP, LayoutHelper.BIAS_TOP, composer, 0);
            compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            LayoutState layoutState3 = ScopeFactory.resolve(Modifier2.INSTANCE, composer);
            if (composer.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(NodeSetters.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, boxScopeInstance, NodeSetters.SET_MEASURE_POLICY);
            NodeUpdater.set(composer, currentCompositionLocalMap, NodeSetters.SET_LOCAL_MAP);
            NodeHelpers.setKeyHash(compositeKeyHash, composer, NodeSetters.SET_COMPOSITE_KEY_HASH, composer, NodeSetters.NODE_CALLBACK);
            NodeUpdater.set(composer, layoutState3, NodeSetters.SET_MODIFIER);
            QuestionTitle.invoke(composer, 6);
            // Every startReplaceGroup below has a matching end on every path. Unbalanced groups
            // corrupt the slot table.
            composer.startReplaceGroup(891864023);
            for (String str : (List<String>) questionModel.e) {
                AppHelpers2.LayoutContainer(androidx.compose.foundation.layout.b.d(Modifier2.INSTANCE, 8.0F), composer);
                // An option counts as selected only when the editor holds InputText whose text
                // equals the option string exactly.
                boolean selected = (textEditor instanceof InputText) && StringUtils.equal(((InputText) textEditor).text, str);
                composer.startReplaceGroup(891870283);
                long optionColor;
                if (selected) {
                    optionColor = StreamUtils.toSelected(l);
                } else {
                    composer.startReplaceGroup(159743073);
                    ThemeSpec theme = (ThemeSpec) composer.consume(ThemeLocal.CURRENT);
                    composer.endReplaceGroup();
                    optionColor = theme.surface.value;
                }
                composer.endReplaceGroup();
                composer.startReplaceGroup(159743073);
                ThemeSpec theme = (ThemeSpec) composer.consume(ThemeLocal.CURRENT);
                composer.endReplaceGroup();
                // The border is the theme outline at 10% alpha, whether or not the row is
                // selected.
                long color = ParsedColor.withAlpha(0.1F, theme.outline.value);
                TextWeight typeface = selected ? TextWeight.STRONG : TextWeight.NORMAL;
                long jX = StreamUtils.toContent(optionColor);
                long jB = ParsedColor.withAlpha(SurveyDatePickerComposables.selectionAlpha(selected, composer), jX);
                composer.startReplaceGroup(-1189227411);
                // "true" and "false" options are shown with localized labels
                String label;
                if (StringUtils.equal(str, "true")) {
                    composer.startReplaceGroup(-1210053781);
                    label = PendingIntentFactory.resolveString(composer, R.string.intercom_attribute_collector_positive);
                    composer.endReplaceGroup();
                } else if (StringUtils.equal(str, "false")) {
                    composer.startReplaceGroup(-1210051125);
                    label = PendingIntentFactory.resolveString(composer, R.string.intercom_attribute_collector_negative);
                    composer.endReplaceGroup();
                } else {
                    // Any other string is shown verbatim. The empty group keeps this branch's
                    // group key distinct from the two localized branches.
                    composer.startReplaceGroup(-1210048618);
                    composer.endReplaceGroup();
                    label = str;
                }
                composer.endReplaceGroup();
                composer.startReplaceGroup(-201412627);
                // This uses a non-short-circuit OR, so every changed() call runs on every pass and
                // the remembered slots stay in step. The click handler is rebuilt when the editor,
                // updateTextEditor (bit 11), or the option string changes.
                boolean changed = composer.changedInstance(textEditor2) | (i2 & 0x1c00) == 2048 | composer.changed(str);
                Object rememberedClick = composer.rememberedValue();
                if (changed || rememberedClick == ComposerDefaults.EMPTY) {
                    rememberedClick = new DispatchLambda2(textEditor2, mutableState, updateTextEditor, str, 15);
                    composer.updateRememberedValue(rememberedClick);
                }
                Function1 function1 = (Function1) rememberedClick;
                composer.endReplaceGroup();
                Logger4.renderOption(selected, function1, label, color, 1.0F, optionColor, typeface, jB, composer, 24576, 0);
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(891905967);
            // free-text "other" option
            if (questionModel.f) {
                AppHelpers2.LayoutContainer(androidx.compose.foundation.layout.b.d(Modifier2.INSTANCE, 8.0F), composer);
                // Selection of the "other" row comes from the remembered state, not from
                // textEditor. It can be selected while the text is empty.
                boolean zBooleanValue = ((Boolean) mutableState.getValue()).booleanValue();
                composer.startReplaceGroup(891911979);
                long jZ;
                if (zBooleanValue) {
                    jZ = StreamUtils.toSelected(l);
                } else {
                    composer.startReplaceGroup(159743073);
                    ThemeSpec theme = (ThemeSpec) composer.consume(ThemeLocal.CURRENT);
                    composer.endReplaceGroup();
                    jZ = theme.surface.value;
                }
                composer.endReplaceGroup();
                long jY = StreamUtils.toBorder(jZ);
                // A selected "other" row gets a 2-wide border, an unselected one a 1-wide border.
                float width = zBooleanValue ? 2.0f : 1.0f;
                TextWeight typeface2 = zBooleanValue ? TextWeight.STRONG : TextWeight.NORMAL;
                // Any InputText is shown as the "other" text, even if it also equals a listed
                // option.
                String otherText = textEditor instanceof InputText ? ((InputText) textEditor).text : "";
                composer.startReplaceGroup(891929777);
                Object selftextAll = composer.rememberedValue();
                // mutableState is the same remembered object on every pass, so only a changed
                // updateTextEditor forces a new handler.
                if ((i2 & 0x1c00) == 2048 || selftextAll == ComposerDefaults.EMPTY) {
                    selftextAll = new OtherToggleAction(mutableState, updateTextEditor);
                    composer.updateRememberedValue(selftextAll);
                }
                Function0 checkboxHeaderClicked = (Function0) selftextAll;
                composer.endReplaceGroup();
                composer.startReplaceGroup(891936368);
                Object selftextAll2 = composer.rememberedValue();
                if ((i2 & 0x1c00) == 2048 || selftextAll2 == ComposerDefaults.EMPTY) {
                    selftextAll2 = new ForwardingLambda(13, updateTextEditor);
                    composer.updateRememberedValue(selftextAll2);
                }
                Function1 otherTextChanged = (Function1) selftextAll2;
                composer.endReplaceGroup();
                // This shifts the surveyUiColors slot (bits 13–15) down into the callee's
                // second-argument slot (bits 4–6). For example, 16384 >> 9 = 32.
                AppHelpers.MultiSelectOtherOption(zBooleanValue, surveyUiColors, otherText, checkboxHeaderClicked, otherTextChanged, jY, width, jZ, typeface2, 0L, composer, (i2 >> 9) & 0x70);
            }
            composer.endReplaceGroup();
            // The column node is closed first, then the box. Both must close on every non-skipped
            // pass.
            composer.endNode();
            composer.endNode();
        }
        // If a restart scope exists, it re-invokes this function with the same arguments and the
        // original i.
        UpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            RestartLambda block = new RestartLambda(layoutState, questionModel, textEditor, updateTextEditor, surveyUiColors, QuestionTitle, i, 3);
            UpdateScopeImpl scopeUpdateScope = (UpdateScopeImpl) endRestartGroup;
            scopeUpdateScope.block = block;
        }
    }
}
