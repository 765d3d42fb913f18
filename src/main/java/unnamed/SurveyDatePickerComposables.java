package unnamed;

import android.content.res.Configuration;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.talravel.android.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Survey question for a date and a time, shown as two clickable fields that open picker dialogs.
 * In the flag ints each parameter owns a slot of bits, with the lowest bit kept apart: the first
 * slot is 6, the second 48, the third 384.
 */
public abstract class SurveyDatePickerComposables {
    /**
     * Opens a date picker sheet seeded with the stored date, or with today if there is none.
     */
    public static final void datePickerDialog(TextRange3 timestamp, Function1 onDateSelected, Function0 onDismiss, Composer composer, int i) {
        Composer composer2 = composer.startRestartGroup(-307045537);
        int dirty;
        // A zero slot means the caller gave no change info, so the composer compares: 4 marks
        // changed, 2 unchanged.
        if ((i & 6) == 0) {
            dirty = (composer2.changed(timestamp) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if ((i & 48) == 0) {
            dirty |= composer2.changedInstance(onDateSelected) ? 32 : 16;
        }
        int dirty2 = (i & 384) == 0 ? dirty | (composer2.changedInstance(onDismiss) ? 256 : 128) : dirty;
        // 146 is 2 + 16 + 128, meaning all three arguments are unchanged. 147 adds bit 0, which
        // must be clear. Only then may the body be skipped.
        if ((dirty2 & 147) == 146 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            long selectedMillis;
            // Zero and negative millis both count as no date.
            if (!(timestamp instanceof TextSpan) || (selectedMillis = ((TextSpan) timestamp).timestampMillis) <= 0L) {
                // No stored date: use today's local date at UTC midnight
                long currentTimeMillis = System.currentTimeMillis();
                TimeZone timezone = DateFormatter.UTC;
                TimeZone localZone = TimeZone.getDefault();
                localZone.getClass();
                Calendar current = Calendar.getInstance(localZone);
                current.setTimeInMillis(currentTimeMillis);
                Calendar selectedDate = Calendar.getInstance(DateFormatter.UTC);
                selectedDate.clear();
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. Copying the local
                // date avoids using the UTC date: at 00:30 on 4 March in UTC+2 it is still 3 March
                // in UTC, yet this yields 4 March 00:00 UTC.
                selectedDate.set(current.get(1), current.get(2), current.get(5));
                selectedMillis = selectedDate.getTimeInMillis();
            }
            Long initialMillis = selectedMillis;
            PaddingSpec padding = DatePickerStyles.PADDING;
            YearSpan yearRange = DatePickerRanges.YEAR_RANGE;
            DateRangeConfig config = DatePickerRanges.CONFIG;
            composer2.startReplaceGroup(2088426481);
            // Only the first configured locale is used.
            Locale locale = ((Configuration) composer2.consume(AndroidCompositionLocals_androidKt.a)).getLocales()
                    .get(0);
            composer2.endReplaceGroup();
            Object[] keys = new Object[0];
            StateSaver saver = SaverFactory.createSaver(new SaveStateFunction(8, (byte) 0), new RestoreStateFunction(25, config, locale));
            // The initial state is rebuilt when the millis, year range, config or locale change.
            boolean changed = composer2.changed(initialMillis) | composer2.changed(initialMillis) | composer2.changedInstance(yearRange)
                    | composer2.changed(0) | composer2.changed(config) | composer2.changedInstance(locale);
            Object value = composer2.rememberedValue();
            remember: {
                if (!changed) {
                    Composer.Companion.getClass();
                    if (value != ComposerSlots.EMPTY) {
                        break remember;
                    }
                }
                DatePickerStateInit init = new DatePickerStateInit(initialMillis, initialMillis, yearRange, config, locale, 3);
                composer2.updateRememberedValue(init);
                value = init;
            }
            // The remembered init serves as the factory, passed with saver and no keys.
            SurveyDatePickerState state = (SurveyDatePickerState) AppHelpers.rememberCopiedValue(keys, saver, (Function0) value, composer2, 0);
            state.displayMode.setValue(config);
            SurveyDatePickerState state2 = state;
            // dirty2 >> 6 & 14 moves onDismiss's slot into the first slot, where show takes
            // onDismiss. For example, 256 becomes 4.
            ModalSheet.show(onDismiss, ComposableLambdas.rememberComposableLambda(308986865, new DatePickerContent(state2, timestamp, onDateSelected, onDismiss, 0), composer2), null,
                    ComposableLambdas.rememberComposableLambda(1712856051, new CloseAction(1, onDismiss), composer2), null, null, null,
                    ComposableLambdas.rememberComposableLambda(-725444728, new PickerStateLambda(2, state2), composer2), composer2, dirty2 >> 6 & 14 | 0x6000c30);
        }
        // A non-null scope gets a block that recomposes with the same arguments and flags.
        ScopeUpdate scopeUpdate = composer2.endRestartGroup();
        if (scopeUpdate != null) {
            SheetRecompose recompose = new SheetRecompose(timestamp, onDateSelected, onDismiss, i, 0);
            ((RestartScope) scopeUpdate).updateBlock = recompose;
        }
    }

    /**
     * Opens a time picker seeded with the stored hour and minute.
     */
    public static final void timePickerDialog(TextRange3 timestamp, Function1 onTimeSelected, Function0 onDismiss, Composer composer, int i) {
        Composer composer2 = composer.startRestartGroup(-1295396418);
        int dirty;
        if ((i & 6) == 0) {
            dirty = (composer2.changed(timestamp) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if ((i & 48) == 0) {
            dirty |= composer2.changedInstance(onTimeSelected) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= composer2.changedInstance(onDismiss) ? 256 : 128;
        }
        if ((dirty & 147) == 146 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            boolean isSpan = timestamp instanceof TextSpan;
            TextSpan savedTime = null;
            TextSpan span;
            if (isSpan) {
                span = (TextSpan) timestamp;
            } else {
                span = null;
            }
            // Only a time with both hour and minute set is restored
            if (span != null && span.startValue >= 0 && span.endValue >= 0) {
                savedTime = span;
            }
            // Without a saved time, the picker opens at 0:00.
            int startHour;
            if (savedTime != null) {
                startHour = savedTime.startValue;
            } else {
                startHour = 0;
            }
            int startMinute;
            if (savedTime != null) {
                startMinute = savedTime.endValue;
            } else {
                startMinute = 0;
            }
            float spacing = SpacingDefaults.defaultSpacing;
            Object[] keys = new Object[0];
            SeedHolder seed = new SeedHolder(14, (byte) 0);
            CountHolder count = new CountHolder(8);
            StateSaver saver = new StateSaver(22, seed, count);
            // The seed TimeRange is rebuilt only when the hour or minute changes.
            boolean changed = composer2.changed(startHour) | composer2.changed(startMinute);
            Object value = composer2.rememberedValue();
            remember: {
                if (!changed) {
                    Composer.Companion.getClass();
                    if (value != ComposerSlots.EMPTY) {
                        break remember;
                    }
                }
                value = new TimeRange(startHour, startMinute);
                composer2.updateRememberedValue(value);
            }
            SurveyTimePickerState state = (SurveyTimePickerState) AppHelpers.rememberCopiedValue(keys, saver, (Function0) value, composer2, 0);
            // dirty >> 6 & 14 passes onDismiss's flags to show's first slot.
            DispatcherProvider.show(onDismiss, null, ComposableLambdas.rememberComposableLambda(-1529528875, new TimePickerContent(state, onDismiss, timestamp, onTimeSelected, 1), composer2), composer2,
                    dirty >> 6 & 14 | 384, 2);
        }
        ScopeUpdate scopeUpdate = composer2.endRestartGroup();
        if (scopeUpdate != null) {
            SheetRecompose recompose = new SheetRecompose(timestamp, onTimeSelected, onDismiss, i, 1);
            ((RestartScope) scopeUpdate).updateBlock = recompose;
        }
    }

    /**
     * Clickable date field. The date dialog is composed below it while showPicker holds true.
     */
    public static final void dateField(LayoutState modifier, TextRange3 timestamp, Function1 onDateSelected, Composer composer, int i) {
        Composer composer2 = composer.startRestartGroup(2133326452);
        int dirty;
        if ((i & 6) == 0) {
            dirty = (composer2.changed(modifier) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if ((i & 48) == 0) {
            dirty |= composer2.changed(timestamp) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= composer2.changedInstance(onDateSelected) ? 256 : 128;
        }
        if ((dirty & 147) == 146 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            TextEditor textEditor = (TextEditor) composer2.consume(TextEditorLocals.localTextEditor);
            composer2.startReplaceGroup(995399762);
            // showPicker starts false and is created once per field.
            Object value = composer2.rememberedValue();
            Composer.Companion.getClass();
            EmptySlot empty = ComposerSlots.EMPTY;
            if (value == empty) {
                value = AnimateRunner.createState(Boolean.FALSE);
                composer2.updateRememberedValue(value);
            }
            BooleanState showPicker = (BooleanState) value;
            composer2.endReplaceGroup();
            long millis;
            String timestampString;
            // Only -1 shows the placeholder. The dialog treats every value up to 0 as unset, but 0
            // is shown here as a formatted date.
            if (timestamp instanceof TextSpan && (millis = ((TextSpan) timestamp).timestampMillis) != -1L) {
                TimeZone timezone = DateFormatter.UTC;
                timestampString = DateFormatter.format(millis, "dd - MM - yyyy", Locale.getDefault());
            } else {
                timestampString = "DD - MM - YYYY";
            }
            LayoutState background = Logger4.background(CoroutineScopes.clip(NodeStackUtils.border(modifier, 1.0F, ParsedColor.withAlpha(0.1F, ScopeFactory.colors(composer2).foreground.value), ScopeFactory.shapes(composer2).dp),
                    ScopeFactory.shapes(composer2).dp), ScopeFactory.colors(composer2).background.value, PathResolver.rectangle);
            composer2.startReplaceGroup(995418863);
            boolean changedEditor = composer2.changedInstance(textEditor);
            Object onClickValue = composer2.rememberedValue();
            // The click handler is rebuilt when the text editor instance changes.
            if (changedEditor || onClickValue == empty) {
                onClickValue = new SelectionHandler(textEditor, showPicker, 0);
                composer2.updateRememberedValue(onClickValue);
            }
            Function0 onClick = (Function0) onClickValue;
            composer2.endReplaceGroup();
            LayoutState clickable = OptionKeyMapper.clickable(background, false, null, null, onClick, 15);
            RowPolicy rowPolicy = BoxLayouts.measurePolicy(CharExtensions.rowArrangement, LayoutHelper.rowCenter, composer2, 54);
            int keyHash = Long.hashCode(composer2.getCompositeKeyHashCode());
            LocalValueMap localMap = composer2.getCurrentCompositionLocalMap();
            LayoutState materialized = ScopeFactory.materializeModifier(clickable, composer2);
            UiNode.COMPANION.getClass();
            LocalDefaultFactory factory = UiNodeSetters.factory;
            // Nodes cannot be emitted without an applier, so this throws.
            if (composer2.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composer2.startReusableNode();
            // A new node is made on first composition. Later passes reuse it.
            if (composer2.getInserting()) {
                composer2.createNode(factory);
            } else {
                composer2.useNode();
            }
            ComposerSetters.set(composer2, rowPolicy, UiNodeSetters.setMeasurePolicy);
            ComposerSetters.set(composer2, localMap, UiNodeSetters.setLocalMap);
            ComposerSetters.set(composer2, keyHash, UiNodeSetters.setKeyHash);
            ComposerSetters.apply(composer2, UiNodeSetters.applyKeyHash);
            ComposerSetters.set(composer2, materialized, UiNodeSetters.setModifier);
            Modifier2 base = Modifier2.INSTANCE;
            LayoutState textModifier = androidx.compose.foundation.layout.b.q(ThrowableStringKt.padding(base, 16.0F));
            TypeStyle body = ScopeFactory.typography(composer2).body;
            long textColor = ScopeFactory.colors(composer2).foreground.value;
            // The placeholder is drawn dimmed until a date is chosen
            TextLabel.text(timestampString, textModifier, ParsedColor.withAlpha(selectionAlpha(!timestampString.equals("DD - MM - YYYY"), composer2), textColor), 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    null, body, composer2, 48, 0, 131064);
            IconComposables.icon(ResourceHelpers.painter(2131231073, 0, composer2), PendingIntentFactory.stringResource(composer2, R.string.intercom_choose_the_date),
                    ThrowableStringKt.padding(base, 16.0F), ScopeFactory.colors(composer2).primary, composer2, 392, 0);
            composer2.endNode();
            if ((Boolean) showPicker.getValue()) {
                composer2.startReplaceGroup(995448919);
                // 896 masks onDateSelected's slot. 256 means it changed, so the callback wrapper
                // is rebuilt.
                int changedCallback = (dirty & 896) == 256 ? 1 : 0;
                Object onDateValue = composer2.rememberedValue();
                BooleanState pickerState;
                if (changedCallback == 0 && onDateValue != empty) {
                    pickerState = showPicker;
                } else {
                    onDateValue = new VisibilityHandler(1, pickerState = showPicker, onDateSelected);
                    composer2.updateRememberedValue(onDateValue);
                }
                Function1 onDate = (Function1) onDateValue;
                // The dismiss handler depends only on showPicker and is built once.
                Object onDismissValue = StringAppender.rememberedInGroup(composer2, 995452970);
                if (onDismissValue == empty) {
                    onDismissValue = new DismissHandler(pickerState, 13);
                    composer2.updateRememberedValue(onDismissValue);
                }
                Function0 onDismiss = (Function0) onDismissValue;
                composer2.endReplaceGroup();
                // dirty >> 3 & 14 moves timestamp's slot into the dialog's first slot. 384 fills
                // the onDismiss slot so the dialog does not compare that handler, while onDate is
                // still compared.
                datePickerDialog(timestamp, onDate, onDismiss, composer2, dirty >> 3 & 14 | 384);
            }
        }
        ScopeUpdate scopeUpdate = composer2.endRestartGroup();
        if (scopeUpdate != null) {
            FieldRecompose recompose = new FieldRecompose(modifier, timestamp, onDateSelected, i, 0);
            ((RestartScope) scopeUpdate).updateBlock = recompose;
        }
    }

    /**
     * Question layout: the header, a spacer, then the date and time fields in one row. i2 marks
     * defaulted parameters: 1 for modifier, 4 for answer, 16 for header.
     */
    public static final void datePickerQuestion(LayoutState modifier, io.intercom.android.sdk.survey.model.a question, TextRange3 answer, Function1 onAnswer,
            Function2 questionHeader, Composer composer, int i, int i2) {
        question.getClass();
        onAnswer.getClass();
        Composer composer2 = composer.startRestartGroup(1725209962);
        int defaultModifier = i2 & 1;
        int dirty;
        LayoutState modifier2;
        if (defaultModifier != 0) {
            // A defaulted parameter gets both bits of its slot, so it is not compared.
            dirty = i | 6;
            modifier2 = modifier;
        } else {
            modifier2 = modifier;
            dirty = (composer2.changed(modifier) ? 4 : 2) | i;
        }
        int defaultAnswer = i2 & 4;
        TextRange3 answer2;
        int dirty2;
        if (defaultAnswer != 0) {
            dirty2 = dirty | 384;
            answer2 = answer;
        } else {
            answer2 = answer;
            dirty2 = dirty | (composer2.changed(answer) ? 256 : 128);
        }
        if ((i & 3072) == 0) {
            dirty2 |= composer2.changedInstance(onAnswer) ? 2048 : 1024;
        }
        int defaultHeader = i2 & 16;
        Function2 header;
        if (defaultHeader != 0) {
            dirty2 |= 24576;
            header = questionHeader;
        } else if ((i & 24576) == 0) {
            header = questionHeader;
            dirty2 |= composer2.changedInstance(questionHeader) ? 16384 : 8192;
        } else {
            header = questionHeader;
        }
        // 9346 is 2 + 128 + 1024 + 8192, meaning modifier, answer, onAnswer and header are
        // unchanged. The question slot is not part of the mask.
        if ((dirty2 & 9347) == 9346 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            Modifier2 base = Modifier2.INSTANCE;
            // Defaults are filled only when the body runs, after the skip check.
            if (defaultModifier != 0) {
                modifier2 = base;
            }
            if (defaultAnswer != 0) {
                answer2 = DefaultRangeHolder.INSTANCE;
            }
            if (defaultHeader != 0) {
                header = EmptyComposables.INSTANCE;
            }
            ColumnPolicy columnPolicy = ColumnLayouts.measurePolicy(CharExtensions.columnArrangement, LayoutHelper.columnStart, composer2, 0);
            int keyHash = Long.hashCode(composer2.getCompositeKeyHashCode());
            LocalValueMap localMap = composer2.getCurrentCompositionLocalMap();
            LayoutState materialized = ScopeFactory.materializeModifier(modifier2, composer2);
            UiNode.COMPANION.getClass();
            LocalDefaultFactory factory = UiNodeSetters.factory;
            if (composer2.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composer2.startReusableNode();
            if (composer2.getInserting()) {
                composer2.createNode(factory);
            } else {
                composer2.useNode();
            }
            NodeSetter setMeasurePolicy = UiNodeSetters.setMeasurePolicy;
            ComposerSetters.set(composer2, columnPolicy, setMeasurePolicy);
            NodeSetter setLocalMap = UiNodeSetters.setLocalMap;
            ComposerSetters.set(composer2, localMap, setLocalMap);
            Integer boxedHash = keyHash;
            NodeSetter setKeyHash = UiNodeSetters.setKeyHash;
            ComposerSetters.set(composer2, boxedHash, setKeyHash);
            NodeCallback applyKeyHash = UiNodeSetters.applyKeyHash;
            ComposerSetters.apply(composer2, applyKeyHash);
            NodeSetter setModifier = UiNodeSetters.setModifier;
            ComposerSetters.set(composer2, materialized, setModifier);
            // dirty2 >> 12 & 14 moves the header's slot, bits 13 and 14, into the first slot of
            // its invoke.
            header.invoke(composer2, dirty2 >> 12 & 14);
            AppHelpers2.LayoutContainer(androidx.compose.foundation.layout.b.d(base, 8.0F), composer2);
            LayoutState rowModifier = androidx.compose.foundation.layout.b.c(base, 1.0F);
            RowPolicy rowPolicy = BoxLayouts.measurePolicy(CharExtensions.rowArrangement, LayoutHelper.rowTop, composer2, 6);
            int rowKeyHash = Long.hashCode(composer2.getCompositeKeyHashCode());
            LocalValueMap rowLocalMap = composer2.getCurrentCompositionLocalMap();
            LayoutState rowMaterialized = ScopeFactory.materializeModifier(rowModifier, composer2);
            if (composer2.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composer2.startReusableNode();
            if (composer2.getInserting()) {
                composer2.createNode(factory);
            } else {
                composer2.useNode();
            }
            ComposerSetters.set(composer2, rowPolicy, setMeasurePolicy);
            ComposerSetters.set(composer2, rowLocalMap, setLocalMap);
            NodeHelpers.updateKeyHash(rowKeyHash, composer2, setKeyHash, composer2, applyKeyHash);
            ComposerSetters.set(composer2, rowMaterialized, setModifier);
            LayoutState dateModifier = androidx.compose.foundation.layout.b.c(base, 0.5F);
            int shifted = dirty2 >> 3;
            // The shift moves answer into the field's timestamp slot and onAnswer into its
            // callback slot. The 6 fills the modifier slot, which is built here. For example,
            // answer changed (256) and onAnswer changed (2048) give 32 | 256 | 6 = 294.
            int fieldFlags = shifted & 896 | (shifted & 112 | 6);
            dateField(dateModifier, answer2, onAnswer, composer2, fieldFlags);
            AppHelpers2.LayoutContainer(androidx.compose.foundation.layout.b.n(base, 16.0F), composer2);
            // Both fields get the same answer and callback, so a date pick and a time pick both
            // report through onAnswer.
            timeField(androidx.compose.foundation.layout.b.c(base, 1.0F), answer2, onAnswer, composer2, fieldFlags);
            composer2.endNode();
            composer2.endNode();
        }
        ScopeUpdate scopeUpdate = composer2.endRestartGroup();
        if (scopeUpdate != null) {
            // The recompose block keeps the resolved defaults.
            QuestionRecompose recompose = new QuestionRecompose(modifier2, question, answer2, onAnswer, header, i, i2, 0);
            ((RestartScope) scopeUpdate).updateBlock = recompose;
        }
    }

    /**
     * Clickable time field with the same layout as dateField, using HH:MM as the placeholder.
     */
    public static final void timeField(LayoutState modifier, TextRange3 timestamp, Function1 onTimeSelected, Composer composer, int i) {
        Composer composer2 = composer.startRestartGroup(1270472949);
        int dirty;
        if ((i & 6) == 0) {
            dirty = (composer2.changed(modifier) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if ((i & 48) == 0) {
            dirty |= composer2.changed(timestamp) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= composer2.changedInstance(onTimeSelected) ? 256 : 128;
        }
        if ((dirty & 147) == 146 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            TextEditor textEditor = (TextEditor) composer2.consume(TextEditorLocals.localTextEditor);
            composer2.startReplaceGroup(-1349244175);
            Object value = composer2.rememberedValue();
            Composer.Companion.getClass();
            EmptySlot empty = ComposerSlots.EMPTY;
            if (value == empty) {
                value = AnimateRunner.createState(Boolean.FALSE);
                composer2.updateRememberedValue(value);
            }
            BooleanState showPicker = (BooleanState) value;
            composer2.endReplaceGroup();
            TextSpan span;
            String timeText;
            // A blank span text falls back to the placeholder.
            if (timestamp instanceof TextSpan && !StringSplitter.isBlank((span = (TextSpan) timestamp).text())) {
                timeText = span.text();
            } else {
                timeText = "HH:MM";
            }
            LayoutState background = Logger4.background(CoroutineScopes.clip(NodeStackUtils.border(modifier, 1.0F, ParsedColor.withAlpha(0.1F, ScopeFactory.colors(composer2).foreground.value), ScopeFactory.shapes(composer2).dp),
                    ScopeFactory.shapes(composer2).dp), ScopeFactory.colors(composer2).background.value, PathResolver.rectangle);
            composer2.startReplaceGroup(-1349225682);
            boolean changedEditor = composer2.changedInstance(textEditor);
            Object onClickValue = composer2.rememberedValue();
            if (changedEditor || onClickValue == empty) {
                onClickValue = new SelectionHandler(textEditor, showPicker, 1);
                composer2.updateRememberedValue(onClickValue);
            }
            Function0 onClick = (Function0) onClickValue;
            composer2.endReplaceGroup();
            LayoutState clickable = OptionKeyMapper.clickable(background, false, null, null, onClick, 15);
            RowPolicy rowPolicy = BoxLayouts.measurePolicy(CharExtensions.rowArrangement, LayoutHelper.rowCenter, composer2, 54);
            int keyHash = Long.hashCode(composer2.getCompositeKeyHashCode());
            LocalValueMap localMap = composer2.getCurrentCompositionLocalMap();
            LayoutState materialized = ScopeFactory.materializeModifier(clickable, composer2);
            UiNode.COMPANION.getClass();
            LocalDefaultFactory factory = UiNodeSetters.factory;
            if (composer2.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composer2.startReusableNode();
            if (composer2.getInserting()) {
                composer2.createNode(factory);
            } else {
                composer2.useNode();
            }
            ComposerSetters.set(composer2, rowPolicy, UiNodeSetters.setMeasurePolicy);
            ComposerSetters.set(composer2, localMap, UiNodeSetters.setLocalMap);
            ComposerSetters.set(composer2, keyHash, UiNodeSetters.setKeyHash);
            ComposerSetters.apply(composer2, UiNodeSetters.applyKeyHash);
            ComposerSetters.set(composer2, materialized, UiNodeSetters.setModifier);
            Modifier2 base = Modifier2.INSTANCE;
            LayoutState textModifier = androidx.compose.foundation.layout.b.q(ThrowableStringKt.padding(base, 16.0F));
            TypeStyle body = ScopeFactory.typography(composer2).body;
            long textColor = ScopeFactory.colors(composer2).foreground.value;
            // The placeholder is drawn dimmed until a time is chosen
            TextLabel.text(timeText, textModifier, ParsedColor.withAlpha(selectionAlpha(!timeText.equals("HH:MM"), composer2), textColor), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, body,
                    composer2, 48, 0, 131064);
            int unchanged = 0;
            IconComposables.icon(ResourceHelpers.painter(2131231074, 0, composer2), PendingIntentFactory.stringResource(composer2, R.string.intercom_choose_the_date),
                    ThrowableStringKt.padding(base, 16.0F), ScopeFactory.colors(composer2).primary, composer2, 392, 0);
            composer2.endNode();
            if ((Boolean) showPicker.getValue()) {
                composer2.startReplaceGroup(-1349195626);
                // 896 masks onTimeSelected's slot. 256 means it changed, so the wrapper is
                // rebuilt.
                int changedCallback = (dirty & 896) == 256 ? 1 : unchanged;
                Object onTimeValue = composer2.rememberedValue();
                BooleanState pickerState;
                if (changedCallback == 0 && onTimeValue != empty) {
                    pickerState = showPicker;
                } else {
                    onTimeValue = new VisibilityHandler(2, pickerState = showPicker, onTimeSelected);
                    composer2.updateRememberedValue(onTimeValue);
                }
                Function1 onTime = (Function1) onTimeValue;
                Object onDismissValue = StringAppender.rememberedInGroup(composer2, -1349191575);
                if (onDismissValue == empty) {
                    onDismissValue = new DismissHandler(pickerState, 14);
                    composer2.updateRememberedValue(onDismissValue);
                }
                Function0 onDismiss = (Function0) onDismissValue;
                composer2.endReplaceGroup();
                // Passes flags the same way as dateField does.
                timePickerDialog(timestamp, onTime, onDismiss, composer2, dirty >> 3 & 14 | 384);
            }
        }
        ScopeUpdate scopeUpdate = composer2.endRestartGroup();
        if (scopeUpdate != null) {
            FieldRecompose recompose = new FieldRecompose(modifier, timestamp, onTimeSelected, i, 1);
            ((RestartScope) scopeUpdate).updateBlock = recompose;
        }
    }

    /**
     * Full opacity for a chosen value and 0.6 for a placeholder, in its own replace group.
     */
    public static final float selectionAlpha(boolean isSelected, Composer composer) {
        composer.startReplaceGroup(2064501839);
        float value = isSelected ? 1.0F : 0.6F;
        composer.endReplaceGroup();
        return value;
    }
}
