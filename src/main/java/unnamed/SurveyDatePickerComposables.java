/*
 * Renders a survey question that collects a date and a time: DatePickerQuestion lays out a header
 * above a row holding dateField and timeField, which share one answer and one onAnswer callback.
 * Each field shows the stored value or a placeholder and keeps a remembered flag that a tap sets
 * to open its dialog. datePickerDialog and timePickerDialog then build a new SurveyDateAnswer that
 * merges the picked part with the other part of the current answer. Dates travel as UTC-midnight
 * millis and are formatted in UTC, and -1 is used for an unset date, hour or minute. Each
 * composable follows the Compose restart-group protocol: it compares arguments, skips when nothing
 * changed and registers itself to be re-run.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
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

import com.talravel.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class SurveyDatePickerComposables {
    public static final void datePickerDialog(final SurveyAnswer timestamp, final Function1 onDateSelected, final Function0 onDismiss, Composer composer, final int $changed) {
        Composer composer2 = composer.startRestartGroup(-307045537);
        int dirty;
        // Each of the three parameters has a 3-bit slot in $changed (masks 6, 48, 384). A slot is
        // filled by changed or changedInstance only when the caller left it zero, setting its
        // 'different' bit (4, 32, 256) or its 'same' bit (2, 16, 128).
        if (($changed & 6) == 0) {
            dirty = (composer2.changed(timestamp) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 48) == 0) {
            dirty |= composer2.changedInstance(onDateSelected) ? 32 : 16;
        }
        int dirty2 = ($changed & 384) == 0 ? dirty | (composer2.changedInstance(onDismiss) ? 256 : 128) : dirty;
        // Mask 147 keeps bit 0 plus each slot's 'same' bit, so 146 means all three arguments
        // reported the same and bit 0 is clear. For example, dirty 2|16|128 = 146 skips the body,
        // but only if the composer allows skipping.
        if ((dirty2 & 147) == 146 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            long selectedMillis;
            // The assignment inside the condition runs only for a SurveyDateAnswer; a zero or
            // negative stored value, including the -1 unset marker, falls through to today.
            if (!(timestamp instanceof SurveyDateAnswer) || (selectedMillis = ((SurveyDateAnswer) timestamp).timestampMillis) <= 0L) {
                // No stored date: use today's local date at UTC midnight
                long currentTimeMillis = System.currentTimeMillis();
                TimeZone localZone = TimeZone.getDefault();
                localZone.getClass();
                Calendar current = Calendar.getInstance(localZone);
                current.setTimeInMillis(currentTimeMillis);
                Calendar selectedDate = Calendar.getInstance(UTC);
                selectedDate.clear();
                // Copying the local date avoids using the UTC date: at 00:30 on 4 March in UTC+2 it
                // is still 3 March in UTC, yet this yields 4 March 00:00 UTC.
                selectedDate.set(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
                selectedMillis = selectedDate.getTimeInMillis();
            }
            // The dialog is material3's DatePickerDialog over a DatePicker seeded with these
            // millis (its state saved across recreation); OK with a picked date gives it with the
            // answer's time kept, OK without one dismisses.
            SurveyQuestionParts.datePickerDialog(selectedMillis, (Function1<Long, Unit>) picked -> {
                if (picked == null) {
                    onDismiss.invoke();
                } else {
                    // Hour and minute come from the current answer, or -1 when it is not a
                    // SurveyDateAnswer, which timePickerDialog treats as no saved time.
                    SurveyDateAnswer time = timestamp instanceof SurveyDateAnswer ? (SurveyDateAnswer) timestamp : null;
                    onDateSelected.invoke(new SurveyDateAnswer(picked, time != null ? time.hour : -1, time != null ? time.minute : -1));
                }
                return Unit.INSTANCE;
            }, onDismiss, composer2, 0);
        }
        // A non-null scope lets Compose re-run just this function later; the lambda passes the
        // same arguments and $changed with bit 0 set, through updateChangedFlags.
        ScopeUpdateScope scopeUpdate = composer2.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.updateScope((c, f) -> {
                datePickerDialog(timestamp, onDateSelected, onDismiss, c, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    public static final void timePickerDialog(final SurveyAnswer timestamp, final Function1 onTimeSelected, final Function0 onDismiss, Composer composer, final int $changed) {
        Composer composer2 = composer.startRestartGroup(-1295396418);
        int dirty;
        if (($changed & 6) == 0) {
            dirty = (composer2.changed(timestamp) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 48) == 0) {
            dirty |= composer2.changedInstance(onTimeSelected) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            dirty |= composer2.changedInstance(onDismiss) ? 256 : 128;
        }
        // Same skip rule as datePickerDialog: all three slots report 'same' and bit 0 is clear.
        if ((dirty & 147) == 146 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            boolean isSpan = timestamp instanceof SurveyDateAnswer;
            SurveyDateAnswer savedTime = null;
            SurveyDateAnswer span;
            if (isSpan) {
                span = (SurveyDateAnswer) timestamp;
            } else {
                span = null;
            }
            // Only a time with both hour and minute set is restored
            if (span != null && span.hour >= 0 && span.minute >= 0) {
                savedTime = span;
            }
            // Without both a saved hour and minute, the picker opens at 00:00.
            int startHour;
            if (savedTime != null) {
                startHour = savedTime.hour;
            } else {
                startHour = 0;
            }
            int startMinute;
            if (savedTime != null) {
                startMinute = savedTime.minute;
            } else {
                startMinute = 0;
            }
            // The dialog holds material3's TimePicker seeded with this hour and minute; OK gives
            // the time picked with the answer's date kept.
            SurveyQuestionParts.timePickerDialog(startHour, startMinute, (Function2<Integer, Integer, Unit>) (hour, minute) -> {
                // The date part is kept from the answer, or -1 when there is none. Picking a time
                // before a date therefore yields an answer whose dateField still shows the
                // placeholder.
                long date = timestamp instanceof SurveyDateAnswer ? ((SurveyDateAnswer) timestamp).timestampMillis : -1L;
                onTimeSelected.invoke(new SurveyDateAnswer(date, hour, minute));
                return Unit.INSTANCE;
            }, onDismiss, composer2, 0);
        }
        ScopeUpdateScope scopeUpdate = composer2.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.updateScope((c, f) -> {
                timePickerDialog(timestamp, onTimeSelected, onDismiss, c, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    public static final void dateField(final Modifier modifier, final SurveyAnswer timestamp, final Function1 onDateSelected, Composer composer, final int $changed) {
        Composer composer2 = composer.startRestartGroup(2133326452);
        int dirty;
        if (($changed & 6) == 0) {
            dirty = (composer2.changed(modifier) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 48) == 0) {
            dirty |= composer2.changed(timestamp) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            dirty |= composer2.changedInstance(onDateSelected) ? 256 : 128;
        }
        if ((dirty & 147) == 146 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            final FocusManager focusManager = composer2.consume(CompositionLocalsKt.getLocalFocusManager());
            // showPicker is remembered under this group key, so it is created once as false and
            // survives recompositions; the dialog is composed only while it is true.
            composer2.startReplaceGroup(995399762);
            Object value = composer2.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (value == empty) {
                value = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composer2.updateRememberedValue(value);
            }
            final MutableState showPicker = (MutableState) value;
            composer2.endReplaceGroup();
            long millis;
            String timestampString;
            // Only the -1 marker selects the placeholder; any other millis are formatted as day,
            // month and year.
            if (timestamp instanceof SurveyDateAnswer && (millis = ((SurveyDateAnswer) timestamp).timestampMillis) != -1L) {
                timestampString = format(millis, "dd - MM - yyyy", Locale.getDefault());
            } else {
                timestampString = "DD - MM - YYYY";
            }
            composer2.startReplaceGroup(995418863);
            // The click lambda is rebuilt only when the focus manager instance changes; otherwise
            // the remembered one is reused, so pickerField receives a stable callback.
            boolean changedFocusManager = composer2.changedInstance(focusManager);
            Object onClickValue = composer2.rememberedValue();
            if (changedFocusManager || onClickValue == empty) {
                // A tap closes the keyboard and opens the picker.
                onClickValue = (Function0) () -> {
                    focusManager.clearFocus(false);
                    showPicker.setValue(Boolean.TRUE);
                    return Unit.INSTANCE;
                };
                composer2.updateRememberedValue(onClickValue);
            }
            Function0 onClick = (Function0) onClickValue;
            composer2.endReplaceGroup();
            // The field: a bordered, clickable row with the text (dimmed while it is the
            // placeholder) and the icon, each padded 16.
            SurveyQuestionParts.pickerField(modifier, timestampString, AttributeCollectorComposables.selectionAlpha(!timestampString.equals("DD - MM - YYYY"), composer2), 2131231073,
                    StringResources_androidKt.stringResource(R.string.intercom_choose_the_date, composer2, 0), onClick, composer2, 0);
            // The dialog belongs to this field's composition only while showPicker is true, and
            // both wrapper callbacks below reset it to false.
            if ((Boolean) showPicker.getValue()) {
                composer2.startReplaceGroup(995448919);
                // Mask 896 selects onDateSelected's slot, and 256 means the caller reported it
                // different, so the wrapper is rebuilt to capture the new callback rather than
                // keep calling the old one.
                int changedCallback = (dirty & 896) == 256 ? 1 : 0;
                Object onDateValue = composer2.rememberedValue();
                if (changedCallback != 0 || onDateValue == empty) {
                    // A picked date closes the dialog and is the answer.
                    onDateValue = (Function1) picked -> {
                        showPicker.setValue(Boolean.FALSE);
                        onDateSelected.invoke(picked);
                        return Unit.INSTANCE;
                    };
                    composer2.updateRememberedValue(onDateValue);
                }
                Function1 onDate = (Function1) onDateValue;
                composer2.endReplaceGroup();
                composer2.startReplaceGroup(995452970);
                Object onDismissValue = composer2.rememberedValue();
                // The dismiss lambda touches only showPicker, which is the same object for the
                // life of this field, so it is created once.
                if (onDismissValue == empty) {
                    onDismissValue = (Function0) () -> {
                        showPicker.setValue(Boolean.FALSE);
                        return Unit.INSTANCE;
                    };
                    composer2.updateRememberedValue(onDismissValue);
                }
                Function0 onDismiss = (Function0) onDismissValue;
                composer2.endReplaceGroup();
                // dirty >> 3 & 14 moves timestamp's slot (bits 4-6) into datePickerDialog's first
                // slot. 384 fills the onDismiss slot so that argument is not compared and counts
                // as unchanged; onDate's slot stays 0 and is checked there.
                datePickerDialog(timestamp, onDate, onDismiss, composer2, dirty >> 3 & 14 | 384);
            }
        }
        ScopeUpdateScope scopeUpdate = composer2.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.updateScope((c, f) -> {
                dateField(modifier, timestamp, onDateSelected, c, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Question layout: the header, a spacer, then the date and time fields in one row. $default marks
     * defaulted parameters: 1 for modifier, 4 for answer, 16 for header.
     */
    public static final void DatePickerQuestion(Modifier modifier, final io.intercom.android.sdk.survey.model.a question, SurveyAnswer answer, final Function1 onAnswer,
            Function2 questionHeader, Composer composer, final int $changed, final int $default) {
        // question and onAnswer are required; getClass throws NullPointerException on null before
        // any group starts.
        question.getClass();
        onAnswer.getClass();
        Composer composer2 = composer.startRestartGroup(1725209962);
        int defaultModifier = $default & 1;
        int dirty;
        Modifier modifier2;
        if (defaultModifier != 0) {
            // A defaulted argument gets both bits of its slot (6, 384, 24576), so it is never
            // compared and counts as unchanged in the skip test.
            dirty = $changed | 6;
            modifier2 = modifier;
        } else {
            modifier2 = modifier;
            dirty = (composer2.changed(modifier) ? 4 : 2) | $changed;
        }
        int defaultAnswer = $default & 4;
        SurveyAnswer answer2;
        int dirty2;
        if (defaultAnswer != 0) {
            dirty2 = dirty | 384;
            answer2 = answer;
        } else {
            answer2 = answer;
            dirty2 = dirty | (composer2.changed(answer) ? 256 : 128);
        }
        // Mask 3072 is onAnswer's slot, the fourth parameter, filled with 2048 when it changed and
        // 1024 when it is the same.
        if (($changed & 3072) == 0) {
            dirty2 |= composer2.changedInstance(onAnswer) ? 2048 : 1024;
        }
        int defaultHeader = $default & 16;
        Function2 header;
        if (defaultHeader != 0) {
            dirty2 |= 24576;
            header = questionHeader;
        } else if (($changed & 24576) == 0) {
            header = questionHeader;
            dirty2 |= composer2.changedInstance(questionHeader) ? 16384 : 8192;
        } else {
            header = questionHeader;
        }
        // Mask 9347 keeps bit 0 and the 'same' bits of modifier, answer, onAnswer and header (2,
        // 128, 1024, 8192); question's slot is not part of the test.
        if ((dirty2 & 9347) == 9346 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            // Defaults are resolved only when the body runs: an empty Modifier, DefaultState as
            // the answer, and a header that draws nothing.
            Modifier base = Modifier.Companion;
            if (defaultModifier != 0) {
                modifier2 = base;
            }
            if (defaultAnswer != 0) {
                answer2 = DefaultState.INSTANCE;
            }
            if (defaultHeader != 0) {
                header = (c, f) -> Unit.INSTANCE;
            }
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer2, 0);
            // emitNode opens the column node; the header, spacer and row are its children until
            // the final endNode.
            emitNode(composer2, columnPolicy, modifier2);
            // dirty2 >> 12 & 14 moves header's slot (bits 13-15) down to the lambda's own first
            // slot.
            header.invoke(composer2, dirty2 >> 12 & 14);
            SpacerKt.Spacer(InboxComposeCalls.height(base, 8.0F), composer2, 0);
            Modifier rowModifier = SizeKt.fillMaxWidth(base, 1.0F);
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getTop(), composer2, 6);
            // The row node nests inside the column, so the first endNode below closes the row and
            // the second closes the column; both are needed to keep the node groups balanced.
            emitNode(composer2, rowPolicy, rowModifier);
            // The date field takes half the row's width; after the 16 spacer, the time field fills
            // whatever width remains.
            Modifier dateModifier = SizeKt.fillMaxWidth(base, 0.5F);
            int shifted = dirty2 >> 3;
            // shifted moves answer from bits 7-9 to 4-6 (112) and onAnswer from 10-12 to 7-9
            // (896), the fields' second and third slots. The 6 fills the modifier slot, so the
            // newly built modifiers are not compared; both fields receive these flags.
            int fieldFlags = shifted & 896 | (shifted & 112 | 6);
            dateField(dateModifier, answer2, onAnswer, composer2, fieldFlags);
            SpacerKt.Spacer(InboxComposeCalls.width(base, 16.0F), composer2, 0);
            timeField(SizeKt.fillMaxWidth(base, 1.0F), answer2, onAnswer, composer2, fieldFlags);
            composer2.endNode();
            composer2.endNode();
        }
        ScopeUpdateScope scopeUpdate = composer2.endRestartGroup();
        if (scopeUpdate != null) {
            // The restart lambda captures the resolved values, and $default is passed on, so the
            // defaults are reapplied when it reruns.
            final Modifier modifier3 = modifier2;
            final SurveyAnswer answer3 = answer2;
            final Function2 header2 = header;
            scopeUpdate.updateScope((c, f) -> {
                DatePickerQuestion(modifier3, question, answer3, onAnswer, header2, c, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
                return Unit.INSTANCE;
            });
        }
    }

    /** Starts a layout node with this measure policy and modifier; the caller ends it. */
    private static void emitNode(Composer composer2, MeasurePolicy policy, Modifier modifier) {
        // The key hash, composition locals and materialized modifier are read before the node
        // starts, then written into it below.
        int keyHash = Long.hashCode(composer2.getCompositeKeyHashCode());
        CompositionLocalMap localMap = composer2.getCurrentCompositionLocalMap();
        Modifier materialized = ComposedModifierKt.materializeModifier(composer2, modifier);
        // Nodes cannot be emitted without an applier.
        if (composer2.getApplier() == null) {
            ComposablesKt.invalidApplier();
            throw null;
        }
        // While inserting, a new node is built with ComposeUiNode's constructor; on recomposition,
        // the existing node at this position is reused and only updated.
        composer2.startReusableNode();
        if (composer2.getInserting()) {
            composer2.createNode(ComposeUiNode.Companion.getConstructor());
        } else {
            composer2.useNode();
        }
        InboxComposeCalls.setNode(composer2, policy, ComposeUiNode.Companion.getSetMeasurePolicy());
        InboxComposeCalls.setNode(composer2, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
        InboxComposeCalls.setNode(composer2, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
        InboxComposeCalls.setNode(composer2, materialized, ComposeUiNode.Companion.getSetModifier());
    }

    /**
     * One zone for both formatting and building today's default date, so both agree that a picked
     * day starts at midnight UTC.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /** [millis] in [pattern], read in UTC, where the picked dates stand at midnight. */
    private static String format(long millis, String pattern, Locale locale) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        // Formatting in local time would shift picked dates: midnight UTC is 19:00 of the previous
        // day at UTC-5.
        format.setTimeZone(UTC);
        return format.format(new Date(millis));
    }

    public static final void timeField(final Modifier modifier, final SurveyAnswer timestamp, final Function1 onTimeSelected, Composer composer, final int $changed) {
        Composer composer2 = composer.startRestartGroup(1270472949);
        int dirty;
        if (($changed & 6) == 0) {
            dirty = (composer2.changed(modifier) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 48) == 0) {
            dirty |= composer2.changed(timestamp) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            dirty |= composer2.changedInstance(onTimeSelected) ? 256 : 128;
        }
        if ((dirty & 147) == 146 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            final FocusManager focusManager = composer2.consume(CompositionLocalsKt.getLocalFocusManager());
            composer2.startReplaceGroup(-1349244175);
            Object value = composer2.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (value == empty) {
                value = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composer2.updateRememberedValue(value);
            }
            final MutableState showPicker = (MutableState) value;
            composer2.endReplaceGroup();
            SurveyDateAnswer span;
            String timeText;
            // A SurveyDateAnswer whose text() is blank, or any other answer type, shows the
            // placeholder 'HH:MM', which also switches the field to its dimmed alpha.
            if (timestamp instanceof SurveyDateAnswer && !(span = (SurveyDateAnswer) timestamp).text().isBlank()) {
                timeText = span.text();
            } else {
                timeText = "HH:MM";
            }
            composer2.startReplaceGroup(-1349225682);
            boolean changedFocusManager = composer2.changedInstance(focusManager);
            Object onClickValue = composer2.rememberedValue();
            if (changedFocusManager || onClickValue == empty) {
                // A tap closes the keyboard and opens the picker.
                onClickValue = (Function0) () -> {
                    focusManager.clearFocus(false);
                    showPicker.setValue(Boolean.TRUE);
                    return Unit.INSTANCE;
                };
                composer2.updateRememberedValue(onClickValue);
            }
            Function0 onClick = (Function0) onClickValue;
            composer2.endReplaceGroup();
            // The field: a bordered, clickable row with the text (dimmed while it is the
            // placeholder) and the icon, each padded 16.
            SurveyQuestionParts.pickerField(modifier, timeText, AttributeCollectorComposables.selectionAlpha(!timeText.equals("HH:MM"), composer2), 2131231074,
                    StringResources_androidKt.stringResource(R.string.intercom_choose_the_date, composer2, 0), onClick, composer2, 0);
            if ((Boolean) showPicker.getValue()) {
                composer2.startReplaceGroup(-1349195626);
                // Same rule as dateField: the time wrapper is rebuilt when onTimeSelected's slot
                // reports 256, meaning different.
                int changedCallback = (dirty & 896) == 256 ? 1 : 0;
                Object onTimeValue = composer2.rememberedValue();
                if (changedCallback != 0 || onTimeValue == empty) {
                    // A picked time closes the dialog and is the answer.
                    onTimeValue = (Function1) picked -> {
                        showPicker.setValue(Boolean.FALSE);
                        onTimeSelected.invoke(picked);
                        return Unit.INSTANCE;
                    };
                    composer2.updateRememberedValue(onTimeValue);
                }
                Function1 onTime = (Function1) onTimeValue;
                composer2.endReplaceGroup();
                composer2.startReplaceGroup(-1349191575);
                Object onDismissValue = composer2.rememberedValue();
                if (onDismissValue == empty) {
                    onDismissValue = (Function0) () -> {
                        showPicker.setValue(Boolean.FALSE);
                        return Unit.INSTANCE;
                    };
                    composer2.updateRememberedValue(onDismissValue);
                }
                Function0 onDismiss = (Function0) onDismissValue;
                composer2.endReplaceGroup();
                // Same flag shift as dateField: timestamp's slot moves to the dialog's first slot,
                // and onDismiss is marked as not compared.
                timePickerDialog(timestamp, onTime, onDismiss, composer2, dirty >> 3 & 14 | 384);
            }
        }
        ScopeUpdateScope scopeUpdate = composer2.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.updateScope((c, f) -> {
                timeField(modifier, timestamp, onTimeSelected, c, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                return Unit.INSTANCE;
            });
        }
    }
}
