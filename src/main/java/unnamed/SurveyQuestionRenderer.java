package unnamed;

import android.content.res.Configuration;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import io.intercom.android.sdk.survey.model.SurveyData;
import io.intercom.android.sdk.survey.model.SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Renders a rating question as a box holding one column: the header from contentBuilder, a 16dp
 * spacer, the options for the question's subtype, and, when both end labels are set, a row of two
 * labels.
 */
public abstract class SurveyQuestionRenderer {
    public static final void renderQuestion(LayoutState modifier, io.intercom.android.sdk.survey.model.e question, TextRange3 answer,
            Function1 onOptionSelected, ColorsHolder theme, Function2 contentBuilder, Composer composer, int $changed) {
        TextStyleHolder textStyle = LayoutHelper.rowAlignment;
        SurveyData.Step.Question.QuestionData.QuestionSubType subType = question.j;
        String endLabel = question.g;
        String startLabel = question.f;
        ArrayList ratingOptions = question.e;
        long themeColor = theme.color;
        // Everything up to endRestartGroup is one restartable group, and the key must stay fixed
        // so the runtime can match this call across recompositions.
        Composer objectOperator1 = composer.startRestartGroup(-1325570147);
        // Change flags of the parameters, as tracked by the compose runtime
        int compressed = $changed | (objectOperator1.changed(modifier) ? 4 : 2) | (objectOperator1.changedInstance(question) ? 32 : 16)
                | (objectOperator1.changed(answer) ? 256 : 128) | (objectOperator1.changedInstance(onOptionSelected) ? 2048 : 1024)
                | (objectOperator1.changed(theme) ? 16384 : 8192);
        // 0x12493 is 74899. Skipping needs bit 0 clear and bits 2, 16, 128, 1024, 8192 and 65536
        // set, which is one bit per parameter slot, and the composer must also allow it.
        if ((compressed & 0x12493) == 74898 && objectOperator1.getSkipping()) {
            objectOperator1.skipToGroupEnd();
        } else {
            BoxPolicy outerMeasurePolicy = BoxLayout.measurePolicy(LayoutHelper.boxAlignment, false);
            int compositeKeyHash = Long.hashCode(objectOperator1.getCompositeKeyHashCode());
            LocalDefaultFactory compositionLocals = objectOperator1.getCurrentCompositionLocalMap();
            LayoutState outerModifier = ScopeFactory.materialize(modifier, objectOperator1);
            NodeFactory factory = ComposeNodes.constructor;
            // The applier check comes before any node is started. If invalidApplier ever returns,
            // throw null still ends the call with a NullPointerException.
            if (objectOperator1.getApplier() == null) {
                AndroidHelpers.invalidApplier();
                throw null;
            }
            objectOperator1.startReusableNode();
            // The first composition creates the node, and later ones reuse the existing node and
            // only update it.
            if (objectOperator1.getInserting()) {
                objectOperator1.createNode(factory);
            } else {
                objectOperator1.useNode();
            }
            DefaultContent setMeasurePolicy = ComposeNodes.setMeasurePolicy;
            // Every node here gets its measure policy, locals, key hash and modifier in this same
            // order.
            ComposerSetters.set(objectOperator1, outerMeasurePolicy, setMeasurePolicy);
            DefaultContent setLocalMap = ComposeNodes.setLocalMap;
            ComposerSetters.set(objectOperator1, compositionLocals, setLocalMap);
            Integer keyHashValue = compositeKeyHash;
            DefaultContent setCompositeKeyHash = ComposeNodes.setCompositeKeyHash;
            ComposerSetters.set(objectOperator1, keyHashValue, setCompositeKeyHash);
            MultiCaseFunction1 applyKeyHash = ComposeNodes.applyKeyHash;
            ComposerSetters.update(objectOperator1, applyKeyHash);
            DefaultContent setModifier = ComposeNodes.setModifier;
            ComposerSetters.set(objectOperator1, outerModifier, setModifier);

            // This column sits inside the box and is closed by the second-to-last endNode.
            ColumnPolicy columnPolicy = MeasureHelper.columnPolicy(CharExtensions.columnArrangement, LayoutHelper.columnAlignment, objectOperator1, 0);
            int columnKeyHash = Long.hashCode(objectOperator1.getCompositeKeyHashCode());
            LocalDefaultFactory columnLocals = objectOperator1.getCurrentCompositionLocalMap();
            Modifier2 wrappedOuterModifier = Modifier2.INSTANCE;
            LayoutState columnModifier = ScopeFactory.materialize(wrappedOuterModifier, objectOperator1);
            if (objectOperator1.getApplier() == null) {
                AndroidHelpers.invalidApplier();
                throw null;
            }
            objectOperator1.startReusableNode();
            if (objectOperator1.getInserting()) {
                objectOperator1.createNode(factory);
            } else {
                objectOperator1.useNode();
            }
            ComposerSetters.set(objectOperator1, columnPolicy, setMeasurePolicy);
            ComposerSetters.set(objectOperator1, columnLocals, setLocalMap);
            AppHelpers2.updateKeyHash(columnKeyHash, objectOperator1, setCompositeKeyHash, objectOperator1, applyKeyHash);
            ComposerSetters.set(objectOperator1, columnModifier, setModifier);

            // The header content receives 6 as its change flags.
            contentBuilder.invoke(objectOperator1, 6);
            Spacers.spacer(androidx.compose.foundation.layout.b.d(wrappedOuterModifier, 16.0F), objectOperator1);

            // Ordinals 0, 3 and 4 draw numbered buttons in rows, and 1 draws a single row of
            // icons. Ordinal 2 hands emoji options to EmojiRatingOptionsKt, and any other ordinal
            // throws.
            int ordinal = subType.ordinal();
            CompositionKey emptyValue = CompositionKeys.EMPTY;
            switch (ordinal) {
                case 3:
                case 4:
                case 0: {
                    // Numbers laid out in rows that fit the screen width
                    objectOperator1.startReplaceGroup(122317012);
                    int optionsCount = ratingOptions.size();
                    // Columns per row come from the screen width, so 360dp gives (360 - 60) / 60 =
                    // 5. Widths from 60 to 119dp give 0, and the double division below then puts
                    // one option in each row.
                    int innerColumns = (((Configuration) objectOperator1.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).screenWidthDp - 60)
                            / 60;
                    double factor = optionsCount;
                    // Rows are balanced rather than filled. With 11 options and 5 columns, ceil(11
                    // / 5) = 3 rows are needed, so the chunk size is ceil(11 / 3) = 4, which gives
                    // rows of 4, 4 and 3 instead of 5, 5 and 1. With no options the size works out
                    // to 0.
                    Iterator rowIterator = CollectionChunks.chunked(ratingOptions, (int) Math.ceil(factor / (int) Math.ceil(factor / innerColumns))).iterator();
                    while (rowIterator.hasNext()) {
                        Iterable rowOptions = (List) rowIterator.next();
                        LayoutState rowModifier = androidx.compose.foundation.layout.b.c(wrappedOuterModifier, 1.0F);
                        RowPolicy rowStyle = RowLayouts.rowPolicy(StringUtils.centered, textStyle, objectOperator1, 6);
                        int rowKeyHash = Long.hashCode(objectOperator1.getCompositeKeyHashCode());
                        LocalDefaultFactory rowLocals = objectOperator1.getCurrentCompositionLocalMap();
                        LayoutState rowNodeModifier = ScopeFactory.materialize(rowModifier, objectOperator1);
                        NodeFactory rowFactory = ComposeNodes.constructor;
                        if (objectOperator1.getApplier() == null) {
                            AndroidHelpers.invalidApplier();
                            throw null;
                        }
                        objectOperator1.startReusableNode();
                        if (objectOperator1.getInserting()) {
                            objectOperator1.createNode(rowFactory);
                        } else {
                            objectOperator1.useNode();
                        }
                        ComposerSetters.set(objectOperator1, rowStyle, ComposeNodes.setMeasurePolicy);
                        ComposerSetters.set(objectOperator1, rowLocals, ComposeNodes.setLocalMap);
                        ComposerSetters.set(objectOperator1, rowKeyHash, ComposeNodes.setCompositeKeyHash);
                        ComposerSetters.update(objectOperator1, ComposeNodes.applyKeyHash);
                        ComposerSetters.set(objectOperator1, rowNodeModifier, ComposeNodes.setModifier);
                        objectOperator1.startReplaceGroup(268602154);
                        for (RatingOption option : (Iterable<RatingOption>) rowOptions) {
                            RatingOption.NumericRatingOption numericOption = (RatingOption.NumericRatingOption) option;
                            // An option counts as selected only when the answer is InputText and
                            // its value equals the option's number written as a string.
                            boolean isSelected = answer instanceof InputText
                                    && StringUtils.areEqual(((InputText) answer).value, String.valueOf(numericOption.a()));
                            objectOperator1.startReplaceGroup(268611604);
                            long textColor;
                            if (isSelected) {
                                textColor = StreamUtils.resolveColor(themeColor);
                            } else {
                                // The palette is read in its own group, which is entered only for
                                // unselected options.
                                objectOperator1.startReplaceGroup(159743073);
                                ThemePalette palette = (ThemePalette) objectOperator1.consume(ThemeLocals.palette);
                                objectOperator1.endReplaceGroup();
                                textColor = palette.border.color;
                            }
                            objectOperator1.endReplaceGroup();
                            long borderColor = StreamUtils.contentColorFor(textColor);
                            float borderWidth = isSelected ? 2.0F : 1.0F;
                            TextColorStyle labelWeight = isSelected ? TextColorStyle.bold : TextColorStyle.normal;
                            String labelValue = String.valueOf(numericOption.a());
                            LayoutState inputModifier = PaddingModifiers.padding(wrappedOuterModifier, 4.0F);
                            objectOperator1.startReplaceGroup(-1805377731);
                            // (compressed & 0x1c00) == 2048 holds when the onOptionSelected slot
                            // carries exactly the changed flag. In that case, or when the option
                            // changed, or when nothing is remembered yet, a new click action
                            // replaces the remembered one.
                            boolean needsDelegateFunction = (compressed & 0x1c00) == 2048 | objectOperator1.changed(numericOption);
                            Object clickValue = objectOperator1.rememberedValue();
                            // emptyValue is the runtime's marker for a slot that has no remembered
                            // value yet.
                            if (needsDelegateFunction || clickValue == emptyValue) {
                                clickValue = new RatingOptionClickAction(onOptionSelected, numericOption);
                                objectOperator1.updateRememberedValue(clickValue);
                            }
                            Function0 onClick = (Function0) clickValue;
                            objectOperator1.endReplaceGroup();
                            RatingButtons.numberButton(labelValue, OptionKeyMapper.clickable(inputModifier, false, null, null, onClick, 15), borderColor,
                                    borderWidth, textColor, labelWeight, 0L, 0L, objectOperator1, 0);
                        }
                        objectOperator1.endReplaceGroup();
                        objectOperator1.endNode();
                    }
                    objectOperator1.endReplaceGroup();
                    break;
                }
                case 1: {
                    // This is one row holding every option, and it never wraps by screen width.
                    objectOperator1.startReplaceGroup(124699982);
                    LayoutState rowModifier = androidx.compose.foundation.layout.b.c(wrappedOuterModifier, 1.0F);
                    RowPolicy rowStyle = RowLayouts.rowPolicy(CharExtensions.numericRowArrangement, textStyle, objectOperator1, 6);
                    int rowKeyHash = Long.hashCode(objectOperator1.getCompositeKeyHashCode());
                    LocalDefaultFactory rowLocals = objectOperator1.getCurrentCompositionLocalMap();
                    LayoutState rowNodeModifier = ScopeFactory.materialize(rowModifier, objectOperator1);
                    if (objectOperator1.getApplier() == null) {
                        AndroidHelpers.invalidApplier();
                        throw null;
                    }
                    objectOperator1.startReusableNode();
                    if (objectOperator1.getInserting()) {
                        objectOperator1.createNode(factory);
                    } else {
                        objectOperator1.useNode();
                    }
                    ComposerSetters.set(objectOperator1, rowStyle, setMeasurePolicy);
                    ComposerSetters.set(objectOperator1, rowLocals, setLocalMap);
                    AppHelpers2.updateKeyHash(rowKeyHash, objectOperator1, setCompositeKeyHash, objectOperator1, applyKeyHash);
                    ComposerSetters.set(objectOperator1, rowNodeModifier, setModifier);
                    objectOperator1.startReplaceGroup(-1421319712);
                    for (RatingOption option : (ArrayList<RatingOption>) ratingOptions) {
                        // Integer.parseInt throws NumberFormatException when the InputText value
                        // is not an integer. With options 1 to 5, an answer of "3" lights 1, 2 and
                        // 3.
                        RatingOption.NumericRatingOption numericOption = (RatingOption.NumericRatingOption) option;
                        // Every option up to the chosen value is highlighted
                        boolean isSelected = answer instanceof InputText
                                && numericOption.a() <= Integer.parseInt(((InputText) answer).value);
                        objectOperator1.startReplaceGroup(-1421310379);
                        long optionColor;
                        if (isSelected) {
                            optionColor = StreamUtils.resolveColor(themeColor);
                        } else {
                            objectOperator1.startReplaceGroup(159743073);
                            ThemePalette palette = (ThemePalette) objectOperator1.consume(ThemeLocals.palette);
                            objectOperator1.endReplaceGroup();
                            optionColor = palette.border.color;
                        }
                        objectOperator1.endReplaceGroup();
                        long borderColor = StreamUtils.contentColorFor(optionColor);
                        float borderWidth = isSelected ? 2.0F : 1.0F;
                        LayoutState borderModifier = PaddingModifiers.padding(androidx.compose.foundation.layout.b.d(androidx.compose.foundation.layout.b.n(wrappedOuterModifier,
                                44.0F), 44.0F), 8.0F);
                        objectOperator1.startReplaceGroup(268698399);
                        // The click action is rebuilt under the same rule as the numbered buttons:
                        // the callback slot shows changed, the option changed, or nothing is
                        // remembered yet.
                        boolean needsDelegateFunction = objectOperator1.changed(numericOption) | (compressed & 0x1c00) == 2048;
                        Object clickValue = objectOperator1.rememberedValue();
                        if (needsDelegateFunction || clickValue == emptyValue) {
                            clickValue = new RatingOptionClickAction(numericOption, onOptionSelected);
                            objectOperator1.updateRememberedValue(clickValue);
                        }
                        Function0 onClick = (Function0) clickValue;
                        objectOperator1.endReplaceGroup();
                        StarRating.icon(OptionKeyMapper.clickable(borderModifier, false, null, null, onClick, 15), optionColor, borderWidth, borderColor,
                                objectOperator1, 0);
                    }
                    objectOperator1.endReplaceGroup();
                    objectOperator1.endNode();
                    objectOperator1.endReplaceGroup();
                    break;
                }
                case 2: {
                    objectOperator1.startReplaceGroup(126366697);
                    // The list is presized from ratingOptions, with 10 as the fallback. Each
                    // element is cast to EmojiRatingOption, so any other option type throws
                    // ClassCastException.
                    ArrayList emojiOptions = new ArrayList<>(CollectionSizes.sizeOrDefault(ratingOptions, 10));
                    for (RatingOption option : (ArrayList<RatingOption>) ratingOptions) {
                        emojiOptions.add((RatingOption.EmojiRatingOption) option);
                    }
                    // compressed >> 3 & 0x3f0 moves the answer and onOptionSelected flags from
                    // bits 7 to 12 down to bits 4 to 9, the callee's second and third slots. For
                    // example, 256 becomes 32.
                    EmojiRatingOptionsKt.render(emojiOptions, answer, onOptionSelected, objectOperator1, compressed >> 3 & 0x3f0);
                    objectOperator1.endReplaceGroup();
                    break;
                }
                default:
                    throw MessageFormatter.noBranch(objectOperator1, 3944733);
            }

            objectOperator1.startReplaceGroup(4087227);
            // The non-short-circuit & means both labels are always tested, and the row appears
            // only when neither is blank.
            if (!StringSplitter.isBlank(startLabel) & !StringSplitter.isBlank(endLabel)) {
                LayoutState labelsModifier = PaddingModifiers.padding(androidx.compose.foundation.layout.b.c(wrappedOuterModifier, 1.0F), 8.0F);
                RowPolicy labelsPolicy = RowLayouts.rowPolicy(CharExtensions.labelRowArrangement, textStyle, objectOperator1, 6);
                int labelsKeyHash = Long.hashCode(objectOperator1.getCompositeKeyHashCode());
                LocalDefaultFactory labelsLocals = objectOperator1.getCurrentCompositionLocalMap();
                LayoutState labelsNodeModifier = ScopeFactory.materialize(labelsModifier, objectOperator1);
                NodeFactory labelsFactory = ComposeNodes.constructor;
                if (objectOperator1.getApplier() == null) {
                    AndroidHelpers.invalidApplier();
                    throw null;
                }
                objectOperator1.startReusableNode();
                if (objectOperator1.getInserting()) {
                    objectOperator1.createNode(labelsFactory);
                } else {
                    objectOperator1.useNode();
                }
                ComposerSetters.set(objectOperator1, labelsPolicy, ComposeNodes.setMeasurePolicy);
                ComposerSetters.set(objectOperator1, labelsLocals, ComposeNodes.setLocalMap);
                ComposerSetters.set(objectOperator1, labelsKeyHash, ComposeNodes.setCompositeKeyHash);
                ComposerSetters.update(objectOperator1, ComposeNodes.applyKeyHash);
                ComposerSetters.set(objectOperator1, labelsNodeModifier, ComposeNodes.setModifier);
                List labels;
                // Emoji labels are shown as given. Other subtypes prefix question.h and
                // question.i, so an h of 1 with "Poor" reads "1 - Poor".
                if (subType == SurveyData.Step.Question.QuestionData.QuestionSubType.EMOJI) {
                    labels = BlockListFactory.listOf(new String[]{startLabel, endLabel});
                } else {
                    labels = BlockListFactory.listOf(new String[]{question.h + " - " + startLabel, question.i + " - " + endLabel});
                }
                String startText = (String) labels.get(0);
                String endText = (String) labels.get(1);
                TextLayouts.text(startText, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, objectOperator1, 0, 0, 262142);
                TextLayouts.text(endText, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, objectOperator1, 0, 0, 262142);
                objectOperator1.endNode();
            }
            // Closing runs in reverse order: the labels group first, then the column node, then
            // the box node.
            objectOperator1.endReplaceGroup();
            objectOperator1.endNode();
            objectOperator1.endNode();
        }
        // When the runtime returns a scope, it gets a callback that re-runs this method with the
        // same arguments and $changed.
        RestartScope scope = objectOperator1.endRestartGroup();
        if (scope != null) {
            RecomposeCallback callback = new RecomposeCallback(modifier, question, answer, onOptionSelected, theme, contentBuilder, $changed, 2);
            ((RestartScopeImpl) scope).block = callback;
        }
    }
}
