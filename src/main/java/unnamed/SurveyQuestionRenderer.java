/*
 * Draws one Intercom survey rating question in Jetpack Compose, calling the Composer by hand. An
 * outer box holds a column. The column holds the caller's content, a 16 dp spacer, then the
 * options for the question's subtype, and finally an optional row with the start and end labels.
 * Numeric options are arranged in balanced rows that fit the screen width. Star options sit in one
 * row and are highlighted up to the chosen value. Emoji options go to EmojiRatingGroup. Each node
 * is opened with startReusableNode, configured, and closed with endNode in reverse order. The
 * restart scope at the end lets the runtime call the whole function again with the same arguments.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.text.font.FontWeight;

import io.intercom.android.sdk.survey.model.SurveyData;
import io.intercom.android.sdk.survey.model.SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public abstract class SurveyQuestionRenderer {
    /**
     * Picking an option calls onOptionSelected through a remembered click action. The answer is
     * read only as InputText, whose text is compared with each option's value. contentBuilder is
     * drawn at the top of the column.
     */
    public static final void renderQuestion(Modifier modifier, io.intercom.android.sdk.survey.model.e question, SurveyAnswer answer,
            Function1 onOptionSelected, SurveyUiColors theme, Function2 contentBuilder, Composer composer, int $changed) {
        Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
        SurveyData.Step.Question.QuestionData.QuestionSubType subType = question.j;
        String endLabel = question.g;
        String startLabel = question.f;
        ArrayList ratingOptions = question.e;
        // The theme's accent color is passed to selectedColor for every highlighted option.
        long themeColor = theme.accentColor;
        // Opens a restart group with a fixed key. endRestartGroup closes it at the end, whether or
        // not the body was skipped.
        Composer composer2 = composer.startRestartGroup(-1325570147);
        // Change flags of the parameters, as tracked by the compose runtime
        int dirty = $changed | (composer2.changed(modifier) ? 4 : 2) | (composer2.changedInstance(question) ? 32 : 16)
                | (composer2.changed(answer) ? 256 : 128) | (composer2.changedInstance(onOptionSelected) ? 2048 : 1024)
                | (composer2.changed(theme) ? 16384 : 8192);
        // The mask keeps bit 0 and the low bit of each of the six argument slots (2, 16, 128,
        // 1024, 8192, 65536). The value 74898 needs bit 0 clear and each of those bits set. The
        // sixth slot, contentBuilder, is never checked here, so its unchanged bit (65536) can only
        // come from $changed. Only then, with skipping allowed, is the body skipped.
        if ((dirty & 0x12493) == 74898 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            // The outer node is a box aligned top-start that carries the caller's modifier. The
            // modifier is materialized against the current composer before it is set on the node.
            MeasurePolicy outerMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            // Long.hashCode folds the 64-bit composite key into the int that the node setter
            // stores.
            int compositeKeyHash = Long.hashCode(composer2.getCompositeKeyHashCode());
            CompositionLocalMap compositionLocals = composer2.getCurrentCompositionLocalMap();
            Modifier outerModifier = ComposedModifierKt.materializeModifier(composer2, modifier);
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            // With no applier, invalidApplier reports the error before any node is opened.
            if (composer2.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            // On first composition, getInserting is true and a new node is made from the factory.
            // Later passes reuse the existing node with useNode.
            composer2.startReusableNode();
            if (composer2.getInserting()) {
                composer2.createNode(factory);
            } else {
                composer2.useNode();
            }
            kotlin.jvm.functions.Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            // Each setter goes through InboxComposeCalls.setNode. They run in the same order for
            // every node: measure policy, composition locals, key hash, modifier.
            InboxComposeCalls.setNode(composer2, outerMeasurePolicy, setMeasurePolicy);
            kotlin.jvm.functions.Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            InboxComposeCalls.setNode(composer2, compositionLocals, setLocalMap);
            Integer keyHashValue = compositeKeyHash;
            kotlin.jvm.functions.Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            InboxComposeCalls.setNode(composer2, keyHashValue, setCompositeKeyHash);
            kotlin.jvm.functions.Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            InboxComposeCalls.setNode(composer2, outerModifier, setModifier);

            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer2, 0);
            int columnKeyHash = Long.hashCode(composer2.getCompositeKeyHashCode());
            CompositionLocalMap columnLocals = composer2.getCurrentCompositionLocalMap();
            // The bare Modifier.Companion is the modifier for the column, and the base that the
            // spacer, rows, buttons and labels below build on.
            Modifier wrappedOuterModifier = Modifier.Companion;
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer2, wrappedOuterModifier);
            if (composer2.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer2.startReusableNode();
            if (composer2.getInserting()) {
                composer2.createNode(factory);
            } else {
                composer2.useNode();
            }
            InboxComposeCalls.setNode(composer2, columnPolicy, setMeasurePolicy);
            InboxComposeCalls.setNode(composer2, columnLocals, setLocalMap);
            InboxComposeCalls.setNode(composer2, columnKeyHash, setCompositeKeyHash);
            InboxComposeCalls.setNode(composer2, columnModifier, setModifier);

            // The caller's content comes first in the column, followed by a fixed 16 dp spacer.
            contentBuilder.invoke(composer2, 6);
            SpacerKt.Spacer(InboxComposeCalls.height(wrappedOuterModifier, 16.0F), composer2, 0);

            // The subtype's ordinal selects the layout: 0, 3 and 4 give the numeric grid, 1 gives
            // stars, 2 gives emoji. Any other value throws.
            int ordinal = subType.ordinal();
            Object emptyValue = Composer.Companion.getEmpty();
            switch (ordinal) {
                case 3:
                case 4:
                case 0: {
                    // Numbers laid out in rows that fit the screen width
                    composer2.startReplaceGroup(122317012);
                    int optionsCount = ratingOptions.size();
                    // Integer division by 60 gives the column count. Example: a 411 dp wide screen
                    // gives (411 - 60) / 60 = 5.
                    int innerColumns = (composer2.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration()).screenWidthDp - 60)
                            / 60;
                    double factor = optionsCount;
                    // The options are split into the fewest rows that fit, and then spread evenly.
                    // Example: 11 options and 5 columns give ceil(11 / 5) = 3 rows and ceil(11 /
                    // 3) = 4 per row, so chunks of 4, 4 and 3. With 0 columns, the double division
                    // yields Infinity, which becomes Integer.MAX_VALUE, so each row holds one
                    // option.
                    Iterator rowIterator = CollectionsKt.chunked(ratingOptions, (int) Math.ceil(factor / (int) Math.ceil(factor / innerColumns))).iterator();
                    while (rowIterator.hasNext()) {
                        // Each chunk becomes its own full-width row, centered horizontally and
                        // vertically.
                        Iterable rowOptions = (List) rowIterator.next();
                        Modifier rowModifier = SizeKt.fillMaxWidth(wrappedOuterModifier, 1.0F);
                        MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getCenter(), centerVertically, composer2, 6);
                        int rowKeyHash = Long.hashCode(composer2.getCompositeKeyHashCode());
                        CompositionLocalMap rowLocals = composer2.getCurrentCompositionLocalMap();
                        Modifier rowNodeModifier = ComposedModifierKt.materializeModifier(composer2, rowModifier);
                        Function0 rowFactory = ComposeUiNode.Companion.getConstructor();
                        if (composer2.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                            throw null;
                        }
                        composer2.startReusableNode();
                        if (composer2.getInserting()) {
                            composer2.createNode(rowFactory);
                        } else {
                            composer2.useNode();
                        }
                        InboxComposeCalls.setNode(composer2, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                        InboxComposeCalls.setNode(composer2, rowLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        InboxComposeCalls.setNode(composer2, rowKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        InboxComposeCalls.setNode(composer2, rowNodeModifier, ComposeUiNode.Companion.getSetModifier());
                        composer2.startReplaceGroup(268602154);
                        for (RatingOption option : (Iterable<RatingOption>) rowOptions) {
                            RatingOption.NumericRatingOption numericOption = (RatingOption.NumericRatingOption) option;
                            // An option is highlighted only when the answer text exactly equals
                            // its value as a string: the answer "7" highlights only the 7.
                            boolean isSelected = answer instanceof InputText
                                    && Objects.equals(((InputText) answer).text, String.valueOf(numericOption.a()));
                            composer2.startReplaceGroup(268611604);
                            long textColor;
                            if (isSelected) {
                                textColor = SurveyQuestionParts.selectedColor(themeColor);
                            } else {
                                // surfaceColor needs the composer, and it runs in only one branch.
                                // Wrapping it in its own group keeps slot positions the same
                                // whether or not the option is selected.
                                composer2.startReplaceGroup(159743073);
                                textColor = SurveyQuestionParts.surfaceColor(composer2, 0);
                                composer2.endReplaceGroup();
                            }
                            composer2.endReplaceGroup();
                            // The border color comes from the text color. A selected option gets a
                            // 2 dp border and bold text, any other gets 1 dp and normal weight.
                            long borderColor = SurveyQuestionParts.borderColorFor(textColor);
                            float borderWidth = isSelected ? 2.0F : 1.0F;
                            FontWeight labelWeight = isSelected ? FontWeight.Companion.getBold() : FontWeight.Companion.getNormal();
                            String labelValue = String.valueOf(numericOption.a());
                            Modifier inputModifier = InboxComposeCalls.paddingAll(wrappedOuterModifier, 4.0F);
                            composer2.startReplaceGroup(-1805377731);
                            // (dirty & 0x1c00) == 2048 holds when the onOptionSelected slot
                            // carries exactly the changed flag. In that case, or when the option
                            // changed, or when nothing is remembered yet, a new click action
                            // replaces the remembered one.
                            boolean needsDelegateFunction = (dirty & 0x1c00) == 2048 | composer2.changed(numericOption);
                            // rememberedValue returns Composer.Empty on first composition. The
                            // check below then stores a fresh action, and later passes reuse that
                            // same action object.
                            Object clickValue = composer2.rememberedValue();
                            if (needsDelegateFunction || clickValue == emptyValue) {
                                clickValue = new RatingOptionClickAction(onOptionSelected, numericOption);
                                composer2.updateRememberedValue(clickValue);
                            }
                            Function0 onClick = (Function0) clickValue;
                            composer2.endReplaceGroup();
                            // The button shows the option's value as text, with 4 dp padding on
                            // every side, and is clickable through the remembered action.
                            SurveyQuestionParts.numberButton(labelValue, EmojiRatingParts.clickable(inputModifier, onClick), borderColor,
                                    borderWidth, textColor, labelWeight, 0L, 0L, composer2, 0);
                        }
                        composer2.endReplaceGroup();
                        composer2.endNode();
                    }
                    composer2.endReplaceGroup();
                    break;
                }
                // Star options are laid out in a single centered, full-width row with no wrapping.
                case 1: {
                    composer2.startReplaceGroup(124699982);
                    Modifier rowModifier = SizeKt.fillMaxWidth(wrappedOuterModifier, 1.0F);
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getCenter(), centerVertically, composer2, 6);
                    int rowKeyHash = Long.hashCode(composer2.getCompositeKeyHashCode());
                    CompositionLocalMap rowLocals = composer2.getCurrentCompositionLocalMap();
                    Modifier rowNodeModifier = ComposedModifierKt.materializeModifier(composer2, rowModifier);
                    if (composer2.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                        throw null;
                    }
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(factory);
                    } else {
                        composer2.useNode();
                    }
                    InboxComposeCalls.setNode(composer2, rowPolicy, setMeasurePolicy);
                    InboxComposeCalls.setNode(composer2, rowLocals, setLocalMap);
                    InboxComposeCalls.setNode(composer2, rowKeyHash, setCompositeKeyHash);
                    InboxComposeCalls.setNode(composer2, rowNodeModifier, setModifier);
                    composer2.startReplaceGroup(-1421319712);
                    for (RatingOption option : (ArrayList<RatingOption>) ratingOptions) {
                        RatingOption.NumericRatingOption numericOption = (RatingOption.NumericRatingOption) option;
                        // Every option up to the chosen value is highlighted
                        boolean isSelected = answer instanceof InputText
                                && numericOption.a() <= Integer.parseInt(((InputText) answer).text);
                        composer2.startReplaceGroup(-1421310379);
                        long optionColor;
                        if (isSelected) {
                            optionColor = SurveyQuestionParts.selectedColor(themeColor);
                        } else {
                            composer2.startReplaceGroup(159743073);
                            optionColor = SurveyQuestionParts.surfaceColor(composer2, 0);
                            composer2.endReplaceGroup();
                        }
                        composer2.endReplaceGroup();
                        long borderColor = SurveyQuestionParts.borderColorFor(optionColor);
                        float borderWidth = isSelected ? 2.0F : 1.0F;
                        // Each star takes 44 by 44 dp with 8 dp padding inside.
                        Modifier borderModifier = InboxComposeCalls.paddingAll(InboxComposeCalls.height(InboxComposeCalls.width(wrappedOuterModifier,
                                44.0F), 44.0F), 8.0F);
                        composer2.startReplaceGroup(268698399);
                        // This is the same reuse test as in the numeric grid. A new action is
                        // stored when the option changed, when the callback slot has the changed
                        // flag, or when nothing is remembered yet.
                        boolean needsDelegateFunction = composer2.changed(numericOption) | (dirty & 0x1c00) == 2048;
                        Object clickValue = composer2.rememberedValue();
                        if (needsDelegateFunction || clickValue == emptyValue) {
                            clickValue = new RatingOptionClickAction(numericOption, onOptionSelected);
                            composer2.updateRememberedValue(clickValue);
                        }
                        Function0 onClick = (Function0) clickValue;
                        composer2.endReplaceGroup();
                        SurveyQuestionParts.starIcon(EmojiRatingParts.clickable(borderModifier, onClick), optionColor, borderWidth, borderColor,
                                composer2, 0);
                    }
                    composer2.endReplaceGroup();
                    composer2.endNode();
                    composer2.endReplaceGroup();
                    break;
                }
                case 2: {
                    composer2.startReplaceGroup(126366697);
                    // Every option here must be an EmojiRatingOption, or the cast throws
                    // ClassCastException. collectionSizeOrDefault returns the list's size, which
                    // sets the new list's starting capacity.
                    ArrayList emojiOptions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ratingOptions, 10));
                    for (RatingOption option : (ArrayList<RatingOption>) ratingOptions) {
                        emojiOptions.add((RatingOption.EmojiRatingOption) option);
                    }
                    // dirty >> 3 & 0x3f0 moves the answer and onOptionSelected flags from
                    // bits 7 to 12 down to bits 4 to 9, the callee's second and third slots. For
                    // example, 256 becomes 32.
                    EmojiRatingOptionsKt.EmojiRatingGroup(emojiOptions, answer, onOptionSelected, composer2, dirty >> 3 & 0x3f0);
                    composer2.endReplaceGroup();
                    break;
                }
                // The empty group keeps group starts and ends paired before the exception is
                // thrown.
                default:
                    composer2.startReplaceGroup(3944733);
                    composer2.endReplaceGroup();
                    throw new NoWhenBranchMatchedException();
            }

            // This group wraps the labels row, so the slot layout stays the same whether or not
            // the row is drawn.
            composer2.startReplaceGroup(4087227);
            // The non-short-circuit & evaluates both checks. The row appears only when neither
            // label is blank. A label of only spaces counts as blank.
            if (!StringsKt.isBlank(startLabel) & !StringsKt.isBlank(endLabel)) {
                Modifier labelsModifier = InboxComposeCalls.paddingAll(SizeKt.fillMaxWidth(wrappedOuterModifier, 1.0F), 8.0F);
                MeasurePolicy labelsPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), centerVertically, composer2, 6);
                int labelsKeyHash = Long.hashCode(composer2.getCompositeKeyHashCode());
                CompositionLocalMap labelsLocals = composer2.getCurrentCompositionLocalMap();
                Modifier labelsNodeModifier = ComposedModifierKt.materializeModifier(composer2, labelsModifier);
                Function0 labelsFactory = ComposeUiNode.Companion.getConstructor();
                if (composer2.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composer2.startReusableNode();
                if (composer2.getInserting()) {
                    composer2.createNode(labelsFactory);
                } else {
                    composer2.useNode();
                }
                InboxComposeCalls.setNode(composer2, labelsPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                InboxComposeCalls.setNode(composer2, labelsLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                InboxComposeCalls.setNode(composer2, labelsKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                InboxComposeCalls.setNode(composer2, labelsNodeModifier, ComposeUiNode.Companion.getSetModifier());
                List labels;
                if (subType == SurveyData.Step.Question.QuestionData.QuestionSubType.EMOJI) {
                    // This subtype shows the two labels unchanged. The other subtypes prefix them
                    // with question.h or question.i and " - ", so h = "X" and start label "Y" give
                    // "X - Y".
                    labels = CollectionsKt.listOf(new String[]{startLabel, endLabel});
                } else {
                    labels = CollectionsKt.listOf(new String[]{question.h + " - " + startLabel, question.i + " - " + endLabel});
                }
                String startText = (String) labels.get(0);
                String endText = (String) labels.get(1);
                SurveyQuestionParts.label(startText, composer2, 0);
                SurveyQuestionParts.label(endText, composer2, 0);
                // Closes the labels row.
                composer2.endNode();
            }
            composer2.endReplaceGroup();
            // Closes the column, and the next line closes the outer box, in reverse of the order
            // they were opened.
            composer2.endNode();
            composer2.endNode();
        }
        // endRestartGroup returns null when no restart scope is recorded, so nothing is registered
        // then.
        ScopeUpdateScope scope = composer2.endRestartGroup();
        if (scope != null) {
            scope.updateScope((c, f) -> {
                // updateChangedFlags is given $changed with bit 0 set, which the skip check above
                // treats as force. This keeps the restarted call from skipping its own body.
                renderQuestion(modifier, question, answer, onOptionSelected, theme, contentBuilder, c, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                return Unit.INSTANCE;
            });
        }
    }
}
