/*
 * Builds a chat composer bar in Compose. ChatInputContent draws a rounded, shadowed, bordered
 * column. When the voice state is not Idle the column holds RecordingStatus; otherwise it holds
 * the attachment strip, the text field with its hint, the action buttons and a send button. The
 * typed text lives in a saveable MutableState seeded from the ui state's initial text, and three
 * launched effects act on it: one writes prefill text in, one writes a finished transcription in,
 * and one clears focus when the keyboard hides. The click built by sendClick passes the text and
 * the ui state's attachments to onSendMessage, empties the field and then calls onMessageSent,
 * while isReportAnswerVisible decides whether the send button is enabled. Most callbacks handed to
 * children are kept with remember and rebuilt only when the values they capture change, and the
 * restart lambdas re-enter the composables with bit 0 of the changed flags set.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.runtime.saveable.SaverKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusChangedModifierKt;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.TestTagKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.TextFieldValue;

import io.intercom.android.sdk.ui.theme.IntercomColors;
import io.intercom.android.sdk.ui.theme.IntercomTheme;

import com.talravel.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * All members are static, and the class is abstract, so it only groups the bar's composables and
 * helpers.
 */
public abstract class ChatInputBarKt {

    /**
     * Set once in the static initialiser to 48 / 2, which is 24.0F.
     */
    public static final float IconSize;

    static {
        IconSize = 48.0F / 2.0F;
    }

    /**
     * Draws a 32-size icon button tagged "send_button", with colours from the theme's action and
     * icon palettes. Bit 3 of defaults (value 8) means the caller left iconRes out, and the
     * arrow-up drawable is used instead. Callers in this class pass defaults 10 (modifier and icon
     * defaulted) or 2 (only the modifier defaulted).
     */
    public static final void SendButton(Function0 onClick, Modifier modifier, boolean enabled, int iconRes, Composer composer,
            int changed, int defaults) {
        Composer currentComposer = composer.startRestartGroup(-960429944);
        // Builds the change word. onClick gets 4 when its instance differs from the last
        // composition and 2 when not, unless the caller's changed already filled that slot. The
        // modifier slot is always marked 0x30, so the modifier never blocks skipping.
        int dirty = ((changed & 6) == 0 ? (currentComposer.changedInstance(onClick) ? 4 : 2) | changed : changed) | 0x30;
        if ((changed & 0x180) == 0) {
            dirty |= currentComposer.changed(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            int iconFlags;
            // A defaulted icon (defaults bit 8) is recorded as unchanged (1024) without asking the
            // composer, since the default drawable is the same on every call.
            if ((defaults & 8) == 0 && currentComposer.changed(iconRes)) {
                iconFlags = 2048;
            } else {
                iconFlags = 1024;
            }
            dirty |= iconFlags;
        }
        Modifier currentModifier;
        // Skips the body only if bit 0 is clear and the low bit of every slot is set. Example:
        // when all are unchanged, 2 | 0x30 | 128 | 1024 = 0x4B2, and 0x4B2 & 0x493 = 0x492 = 1170,
        // so the body is skipped. If enabled flipped, 256 replaces 128, the masked value becomes
        // 0x412 and the button is drawn again.
        if ((dirty & 0x493) == 1170 && currentComposer.getSkipping()) {
            currentComposer.skipToGroupEnd();
            currentModifier = modifier;
        } else {
            currentComposer.startDefaults();
            // A restart (see the updateScope lambda below) calls back with bit 0 of changed set
            // and with values already resolved. The defaults block is then skipped and the passed
            // modifier and icon are reused as they are.
            if ((changed & 1) != 0 && !currentComposer.getDefaultsInvalid()) {
                currentComposer.skipToGroupEnd();
                // Clears the icon slot (bits 10–12) when the icon was defaulted, because the value
                // in hand is the default and not one the caller supplied.
                dirty = (defaults & 8) != 0 ? dirty & ~0x1c00 : dirty;
                currentModifier = modifier;
            } else {
                int iconDefault = defaults & 8;
                Modifier.Companion companionModifier = Modifier.Companion;
                if (iconDefault != 0) {
                    // Clears the slot the same way as the restart path, then makes the arrow-up
                    // drawable the icon.
                    dirty &= ~0x1c00;
                    iconRes = R.drawable.intercom_ic_arrow_up;
                }
                // The passed modifier is not used here; the empty modifier always takes its place.
                currentModifier = companionModifier;
            }
            currentComposer.endDefaults();
            // The button always ends up 32 in size and carries the "send_button" tag for UI tests.
            Modifier taggedModifier = TestTagKt.testTag(currentModifier, "send_button");
            Modifier buttonModifier = InboxComposeCalls.size(taggedModifier, 32.0F);
            currentComposer.startReplaceGroup(159743073);
            // The four colors come from separate reads of the theme: the action colour, the colour
            // on it, the disabled container and the disabled icon.
            IntercomColors containerTheme = IntercomTheme.INSTANCE.getColors(currentComposer, 6);
            currentComposer.endReplaceGroup();
            long containerColor = containerTheme.getAction().getAction();
            currentComposer.startReplaceGroup(159743073);
            IntercomColors contentTheme = IntercomTheme.INSTANCE.getColors(currentComposer, 6);
            currentComposer.endReplaceGroup();
            long contentColor = contentTheme.getAction().getOnAction();
            currentComposer.startReplaceGroup(159743073);
            IntercomColors disabledContainerTheme = IntercomTheme.INSTANCE.getColors(currentComposer, 6);
            currentComposer.endReplaceGroup();
            long disabledContainerColor = disabledContainerTheme.getAction().getDisabled();
            currentComposer.startReplaceGroup(159743073);
            IntercomColors disabledContentTheme = IntercomTheme.INSTANCE.getColors(currentComposer, 6);
            currentComposer.endReplaceGroup();
            // The last colour is the theme's disabled icon colour, taken from the fourth theme
            // read. Click, enabled flag and icon go through unchanged.
            ChatInputPartsKt.ComposerIconButton(onClick, buttonModifier, enabled, containerColor, contentColor,
                    disabledContainerColor, disabledContentTheme.getIcon().getDisabled(), iconRes, currentComposer, 0);
        }
        // A scope comes back only when this body can be recomposed on its own, and the lambda
        // registered on it is what the runtime calls to redraw just this button.
        ScopeUpdateScope scope = currentComposer.endRestartGroup();
        if (scope != null) {
            // Captures the resolved modifier and icon, so a restart reuses the arrow-up already
            // chosen instead of resolving it again; changed | 1 marks the call as a restart.
            Modifier restartModifier = currentModifier;
            int restartIcon = iconRes;
            scope.updateScope((c, f) -> {
                SendButton(onClick, restartModifier, enabled, restartIcon, c,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Composes the whole input bar from a ChatInputState, whose buttons, attachments, initial
     * text, hint and disabled flag drive what is shown. The eighteen parameters map to three-bit
     * change slots spread over two words: dirty holds the first ten (modifier to voiceState) and
     * dirtyHigh the other eight (amplitude onward). Bits of defaults follow parameter order (1
     * modifier, 8 onMediaButtonClick, up to 0x20000 onMessageSent), and each callback the caller
     * leaves out becomes a remembered no-op.
     */
    public static final void ChatInputContent(Modifier modifier, Function2 onSendMessage, ChatInputState uiState,
            Function0 onMediaButtonClick, Function0 onGifButtonClick, Function0 onCloseRecording,
            Function1 onMediaSelected, Function0 onTyping, TextPrefill textPrefill, VoiceState voiceState, MutableFloatState amplitude,
            Function0 onVoiceButtonClick, Function0 onSendRecording, Function0 onDiscardRecording,
            Function0 onTranscriptionReady, Function1 onAttachmentsAdded, Function1 onAttachmentRemoved,
            Function0 onMessageSent, Composer composer, int changed, int defaults) {
        // Both lists are read before the restart group opens. buttons is later replaced by a
        // filtered copy, while attachments stays as read here and feeds the filter, the shape and
        // the send checks.
        List buttons = uiState.getButtons();
        List attachments = uiState.getAttachments();
        Composer currentComposer = composer.startRestartGroup(-54366601);
        // A defaulted modifier is marked with 6, whose low bit passes the skip test, so leaving
        // the modifier out never forces a redraw.
        boolean modifierDefault = (defaults & 1) != 0;
        int dirty;
        if (modifierDefault) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = changed | (currentComposer.changed(modifier) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= currentComposer.changedInstance(onSendMessage) ? 32 : 16;
        }
        // uiState is always compared by instance, regardless of the caller's bits, so a new
        // ChatInputState object always counts as a change.
        dirty |= currentComposer.changedInstance(uiState) ? 256 : 128;
        boolean mediaButtonClickDefault = (defaults & 8) != 0;
        if (mediaButtonClickDefault) {
            // Each defaulted callback gets both bits of its slot set (here 0xc00), which passes
            // the skip test just like an unchanged argument.
            dirty |= 0xc00;
        } else {
            dirty |= currentComposer.changedInstance(onMediaButtonClick) ? 2048 : 1024;
        }
        boolean gifButtonClickDefault = (defaults & 0x10) != 0;
        if (gifButtonClickDefault) {
            dirty |= 0x6000;
        } else {
            dirty |= currentComposer.changedInstance(onGifButtonClick) ? 16384 : 8192;
        }
        boolean closeRecordingDefault = (defaults & 0x20) != 0;
        if (closeRecordingDefault) {
            dirty |= 0x30000;
        } else {
            dirty |= currentComposer.changedInstance(onCloseRecording) ? 131072 : 65536;
        }
        boolean mediaSelectedDefault = (defaults & 0x40) != 0;
        if (mediaSelectedDefault) {
            dirty |= 0x180000;
        } else {
            dirty |= currentComposer.changedInstance(onMediaSelected) ? 1048576 : 524288;
        }
        boolean typingDefault = (defaults & 0x80) != 0;
        if (typingDefault) {
            dirty |= 0xc00000;
        } else {
            dirty |= currentComposer.changedInstance(onTyping) ? 8388608 : 4194304;
        }
        boolean prefillDefault = (defaults & 0x100) != 0;
        if (prefillDefault) {
            dirty |= 0x6000000;
        } else {
            dirty |= currentComposer.changedInstance(textPrefill) ? 67108864 : 33554432;
        }
        boolean voiceStateDefault = (defaults & 0x200) != 0;
        if (voiceStateDefault) {
            // voiceState is compared with equals (changed), while the callbacks are compared by
            // instance.
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= currentComposer.changed(voiceState) ? 536870912 : 268435456;
        }
        // Slot 0 of the second word belongs to amplitude. A defaulted amplitude or the same
        // instance gives 2; a new instance gives 4.
        int dirtyHigh;
        if ((defaults & 0x400) == 0 && currentComposer.changedInstance(amplitude)) {
            dirtyHigh = 4;
        } else {
            dirtyHigh = 2;
        }
        boolean voiceButtonClickDefault = (defaults & 0x800) != 0;
        if (voiceButtonClickDefault) {
            dirtyHigh |= 0x30;
        } else {
            dirtyHigh |= currentComposer.changedInstance(onVoiceButtonClick) ? 32 : 16;
        }
        boolean sendRecordingDefault = (defaults & 0x1000) != 0;
        if (sendRecordingDefault) {
            dirtyHigh |= 0x180;
        } else {
            dirtyHigh |= currentComposer.changedInstance(onSendRecording) ? 256 : 128;
        }
        boolean discardRecordingDefault = (defaults & 0x2000) != 0;
        if (discardRecordingDefault) {
            dirtyHigh |= 0xc00;
        } else {
            dirtyHigh |= currentComposer.changedInstance(onDiscardRecording) ? 2048 : 1024;
        }
        boolean transcriptionReadyDefault = (defaults & 0x4000) != 0;
        if (transcriptionReadyDefault) {
            dirtyHigh |= 0x6000;
        } else {
            dirtyHigh |= currentComposer.changedInstance(onTranscriptionReady) ? 16384 : 8192;
        }
        boolean attachmentsAddedDefault = (defaults & 0x8000) != 0;
        if (attachmentsAddedDefault) {
            dirtyHigh |= 0x30000;
        } else {
            dirtyHigh |= currentComposer.changedInstance(onAttachmentsAdded) ? 131072 : 65536;
        }
        boolean attachmentRemovedDefault = (defaults & 0x10000) != 0;
        if (attachmentRemovedDefault) {
            dirtyHigh |= 0x180000;
        } else {
            dirtyHigh |= currentComposer.changedInstance(onAttachmentRemoved) ? 1048576 : 524288;
        }
        boolean messageSentDefault = (defaults & 0x20000) != 0;
        if (messageSentDefault) {
            dirtyHigh |= 0xc00000;
        } else {
            dirtyHigh |= currentComposer.changedInstance(onMessageSent) ? 8388608 : 4194304;
        }
        Modifier currentModifier = modifier;
        Function0 mediaButtonClick = onMediaButtonClick;
        Function0 gifButtonClick = onGifButtonClick;
        Function0 closeRecording = onCloseRecording;
        Function1 mediaSelected = onMediaSelected;
        Function0 typing = onTyping;
        TextPrefill prefill = textPrefill;
        VoiceState currentVoiceState = voiceState;
        MutableFloatState currentAmplitude = amplitude;
        Function0 voiceButtonClick = onVoiceButtonClick;
        Function0 sendRecording = onSendRecording;
        Function0 discardRecording = onDiscardRecording;
        Function0 transcriptionReady = onTranscriptionReady;
        Function1 attachmentsAdded = onAttachmentsAdded;
        Function1 attachmentRemoved = onAttachmentRemoved;
        Function0 messageSent = onMessageSent;
        // Skipping needs bit 0 clear and every slot unchanged in both words. 0x12492493 tests bit
        // 0 plus the low bit of each of the ten slots in dirty, and 0x492493 does the same for the
        // eight slots of dirtyHigh. 306783378 (0x12492492) and 4793490 (0x492492) are those masks
        // with bit 0 clear.
        if ((dirty & 0x12492493) == 306783378 && (dirtyHigh & 0x492493) == 4793490 && currentComposer.getSkipping()) {
            currentComposer.skipToGroupEnd();
        } else {
            currentComposer.startDefaults();
            Modifier.Companion companionModifier = Modifier.Companion;
            // Composer.Empty marks a remember slot that has never been filled, and every remember
            // block below compares against it.
            Object emptyMarker = Composer.Companion.getEmpty();
            // On a restart with valid defaults, the values captured by restart are reused. Only
            // the amplitude slot is cleared when amplitude was defaulted, matching what the
            // defaults pass does.
            if ((changed & 1) != 0 && !currentComposer.getDefaultsInvalid()) {
                currentComposer.skipToGroupEnd();
                dirtyHigh = (defaults & 0x400) != 0 ? dirtyHigh & ~0xe : dirtyHigh;
            } else {
                if (modifierDefault) {
                    currentModifier = companionModifier;
                }
                // Each left-out callback is replaced by a no-op kept in its own replace group. The
                // same lambda instance therefore reaches children on every pass, and their
                // instance checks see no change.
                if (mediaButtonClickDefault) {
                    currentComposer.startReplaceGroup(319555986);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = (Function0<Unit>) () -> Unit.INSTANCE;
                        currentComposer.updateRememberedValue(remembered);
                    }
                    mediaButtonClick = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (gifButtonClickDefault) {
                    currentComposer.startReplaceGroup(319557362);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = (Function0<Unit>) () -> Unit.INSTANCE;
                        currentComposer.updateRememberedValue(remembered);
                    }
                    gifButtonClick = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (closeRecordingDefault) {
                    currentComposer.startReplaceGroup(319558514);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = (Function0<Unit>) () -> Unit.INSTANCE;
                        currentComposer.updateRememberedValue(remembered);
                    }
                    closeRecording = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (mediaSelectedDefault) {
                    currentComposer.startReplaceGroup(319559922);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = (Function1<Object, Unit>) value -> Unit.INSTANCE;
                        currentComposer.updateRememberedValue(remembered);
                    }
                    mediaSelected = (Function1) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (typingDefault) {
                    currentComposer.startReplaceGroup(319560914);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = (Function0<Unit>) () -> Unit.INSTANCE;
                        currentComposer.updateRememberedValue(remembered);
                    }
                    typing = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (prefillDefault) {
                    // A null prefill makes the prefill effect do nothing.
                    prefill = null;
                }
                if (voiceStateDefault) {
                    // The default voice state is Idle, which voiceIdle treats as idle. A caller
                    // that passes no voice state therefore always gets the text input, never the
                    // recording status.
                    currentVoiceState = VoiceState.Idle.INSTANCE;
                }
                // The default amplitude is a float state starting at 0, and its change slot is
                // cleared to match the restart path.
                if ((defaults & 0x400) != 0) {
                    currentAmplitude = PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0F);
                    dirtyHigh &= ~0xe;
                }
                if (voiceButtonClickDefault) {
                    currentComposer.startReplaceGroup(319568914);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = (Function0<Unit>) () -> Unit.INSTANCE;
                        currentComposer.updateRememberedValue(remembered);
                    }
                    voiceButtonClick = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (sendRecordingDefault) {
                    currentComposer.startReplaceGroup(319570290);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = (Function0<Unit>) () -> Unit.INSTANCE;
                        currentComposer.updateRememberedValue(remembered);
                    }
                    sendRecording = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (discardRecordingDefault) {
                    currentComposer.startReplaceGroup(319571730);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = (Function0<Unit>) () -> Unit.INSTANCE;
                        currentComposer.updateRememberedValue(remembered);
                    }
                    discardRecording = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (transcriptionReadyDefault) {
                    currentComposer.startReplaceGroup(319573266);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = (Function0<Unit>) () -> Unit.INSTANCE;
                        currentComposer.updateRememberedValue(remembered);
                    }
                    transcriptionReady = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (attachmentsAddedDefault) {
                    currentComposer.startReplaceGroup(319575218);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = (Function1<Object, Unit>) value -> Unit.INSTANCE;
                        currentComposer.updateRememberedValue(remembered);
                    }
                    attachmentsAdded = (Function1) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (attachmentRemovedDefault) {
                    currentComposer.startReplaceGroup(319577170);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = (Function1<Object, Unit>) value -> Unit.INSTANCE;
                        currentComposer.updateRememberedValue(remembered);
                    }
                    attachmentRemoved = (Function1) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (messageSentDefault) {
                    currentComposer.startReplaceGroup(319578642);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = (Function0<Unit>) () -> Unit.INSTANCE;
                        currentComposer.updateRememberedValue(remembered);
                    }
                    messageSent = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
            }
            currentComposer.endDefaults();
            // These values are read from uiState on every composition. Only the text state below
            // holds what the user typed; initialText reaches it through the factory.
            String initialText = uiState.getInitialText();
            ComposerText hint = uiState.getHint();
            boolean inputDisabled = uiState.getDisabled();
            Object[] saverInputs = new Object[0];
            currentComposer.startReplaceGroup(319586288);
            // The factory is rebuilt when initialText changes, so it always captures the current
            // initial text. rememberSaveableText is called with an empty input array.
            boolean initialTextChanged = currentComposer.changed(initialText);
            Object rememberedFactory = currentComposer.rememberedValue();
            if (initialTextChanged || rememberedFactory == emptyMarker) {
                rememberedFactory = (Function0<MutableState<TextFieldValue>>) () -> ChatInputPartsKt.textFieldState(initialText);
                currentComposer.updateRememberedValue(rememberedFactory);
            }
            Function0 textFactory = (Function0) rememberedFactory;
            currentComposer.endReplaceGroup();
            MutableState textState = ChatInputPartsKt.rememberSaveableText(saverInputs, textFactory, currentComposer, 0);
            // Any state other than Idle switches the bar to the recording layout further down.
            boolean voiceIdle = currentVoiceState instanceof VoiceState.Idle;
            // Once there is text or an attachment, the GIF and voice buttons are hidden.
            if (!StringsKt.isBlank(((TextFieldValue) textState.getValue()).getText()) || !attachments.isEmpty()) {
                ArrayList filtered = new ArrayList<>();
                for (Object item : buttons) {
                    // Buttons are compared with equals against the Gif and Voice singletons, and
                    // every other button keeps its place in the order.
                    ComposerButton button = (ComposerButton) item;
                    if (!Intrinsics.areEqual(button, ComposerButton.Gif.INSTANCE) && !Intrinsics.areEqual(button, ComposerButton.Voice.INSTANCE)) {
                        filtered.add(item);
                    }
                }
                buttons = filtered;
            }
            // Read after filtering. If a bar's only buttons are GIF and voice and the user types,
            // no buttons remain, and the send button then sits inside the text row instead of a
            // separate row.
            boolean noActionButtons = buttons.isEmpty();
            // Corner radius examples: idle with one attachment gives 20, and idle with no
            // attachments and no buttons gives 24. Any non-idle voice state gives 24 whatever the
            // lists hold.
            Shape shape = InboxComposeCalls.rounded(voiceIdle && (!attachments.isEmpty() || !noActionButtons) ? 20.0F : 24.0F);
            // Unfocused border colour. The focused colour below is the accent, darkened first when
            // the accent is not dark.
            long borderColor = IntercomTheme.INSTANCE.getColors(currentComposer, 6).getBorder().getNeutral();
            long focusedBorderColor;
            if (!ChatInputPartsKt.isDarkColor(IntercomTheme.INSTANCE.getColors(currentComposer, 6).getAction().getAccent())) {
                currentComposer.startReplaceGroup(1318600990);
                focusedBorderColor = ChatInputPartsKt.darker(IntercomTheme.INSTANCE.getColors(currentComposer, 6).getAction().getAccent());
                currentComposer.endReplaceGroup();
            } else {
                currentComposer.startReplaceGroup(1318658247);
                focusedBorderColor = IntercomTheme.INSTANCE.getColors(currentComposer, 6).getAction().getAccent();
                currentComposer.endReplaceGroup();
            }
            // Keeps the border colour in a state remembered once with no key, starting at the
            // neutral colour. After that only the focus callback writes to it.
            currentComposer.startReplaceGroup(319634207);
            Object rememberedBorderColor = currentComposer.rememberedValue();
            if (rememberedBorderColor == emptyMarker) {
                rememberedBorderColor = ComposeCalls.colorState(borderColor);
                currentComposer.updateRememberedValue(rememberedBorderColor);
            }
            MutableState borderColorState = (MutableState) rememberedBorderColor;
            currentComposer.endReplaceGroup();
            boolean keyboardVisible = ChatInputPartsKt.keyboardVisible(currentComposer, 0);
            // The focus manager is read from the composition locals during composition, so the
            // effect can use it later.
            FocusManager focusManager = currentComposer.consume(CompositionLocalsKt.getLocalFocusManager());
            currentComposer.startReplaceGroup(319640370);
            // The effect lambda captures keyboardVisible and focusManager and is rebuilt when
            // either changes. LaunchedEffect is keyed on keyboardVisible, so it runs on first
            // composition and again on each show or hide.
            boolean keyboardEffectChanged = currentComposer.changed(keyboardVisible)
                    | currentComposer.changedInstance(focusManager);
            Object rememberedKeyboardEffect = currentComposer.rememberedValue();
            if (keyboardEffectChanged || rememberedKeyboardEffect == emptyMarker) {
                // The keyboard went away: the input gives up its focus.
                rememberedKeyboardEffect = (Function2<Object, Object, Object>) (scope, continuation) -> {
                    if (!keyboardVisible) {
                        // Passing false asks for focus to be cleared without forcing it.
                        focusManager.clearFocus(false);
                    }
                    return Unit.INSTANCE;
                };
                currentComposer.updateRememberedValue(rememberedKeyboardEffect);
            }
            Function2 keyboardEffect = (Function2) rememberedKeyboardEffect;
            currentComposer.endReplaceGroup();
            EffectsKt.LaunchedEffect(keyboardVisible, keyboardEffect, currentComposer, 0);
            currentComposer.startReplaceGroup(319644251);
            currentComposer.startReplaceGroup(319644637);
            boolean landscape = currentComposer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())
                    .orientation == Configuration.ORIENTATION_LANDSCAPE;
            currentComposer.endReplaceGroup();
            int maxLines;
            // Landscape allows 2 lines.
            // Otherwise the limit is 4 lines when the density is above 1.5, and 5
            // lines if not (the screen density).
            if (landscape) {
                maxLines = 2;
            } else {
                currentComposer.startReplaceGroup(319647508);
                // Example: a portrait screen with density 2.0 gives 4 lines, while a density of
                // exactly 1.5 is not above 1.5 and gives 5.
                boolean highDensity = currentComposer.consume(CompositionLocalsKt.getLocalDensity()).getDensity() > 1.5;
                currentComposer.endReplaceGroup();
                maxLines = highDensity ? 4 : 5;
            }
            currentComposer.endReplaceGroup();
            // Resolved here during composition because the effect below runs as a coroutine and
            // cannot call the composable stringResource.
            String reportMessage = StringResources_androidKt.stringResource(R.string.intercom_report_ai_answer_message, currentComposer, 0);
            currentComposer.startReplaceGroup(319653492);
            // The effect body is rebuilt when prefill, the text state or the message changes.
            // LaunchedEffect is keyed only on prefill, though, so a new body starts only when a
            // new prefill instance arrives.
            boolean prefillEffectChanged = currentComposer.changedInstance(prefill) | currentComposer.changed(textState)
                    | currentComposer.changed(reportMessage);
            Object rememberedPrefillEffect = currentComposer.rememberedValue();
            if (prefillEffectChanged || rememberedPrefillEffect == emptyMarker) {
                TextPrefill prefillText = prefill;
                // A prefill puts its text (or the report-an-answer message) into the input.
                rememberedPrefillEffect = (Function2<Object, Object, Object>) (scope, continuation) -> {
                    if (prefillText != null) {
                        // Example: a prefill with text "Hi" sets "Hi", and a prefill whose text is
                        // null sets the report message.
                        ChatInputPartsKt.setText(textState, prefillText.getText() != null ? prefillText.getText() : reportMessage);
                    }
                    return Unit.INSTANCE;
                };
                currentComposer.updateRememberedValue(rememberedPrefillEffect);
            }
            Function2 prefillEffect = (Function2) rememberedPrefillEffect;
            currentComposer.endReplaceGroup();
            EffectsKt.LaunchedEffect(prefill, prefillEffect, currentComposer, 0);
            currentComposer.startReplaceGroup(319672551);
            // Rebuilt when the voiceState slot reads changed (bits 28–30 equal 536870912), when
            // the text state changes, or when the transcriptionReady slot of dirtyHigh reads
            // changed (16384).
            boolean voiceEffectChanged = (dirty & 0x70000000) == 536870912 | currentComposer.changed(textState)
                    | (dirtyHigh & 0xe000) == 16384;
            Object rememberedVoiceEffect = currentComposer.rememberedValue();
            if (voiceEffectChanged || rememberedVoiceEffect == emptyMarker) {
                VoiceState voice = currentVoiceState;
                Function0 ready = transcriptionReady;
                // A finished transcription becomes the input's text.
                rememberedVoiceEffect = (Function2<Object, Object, Object>) (scope, continuation) -> {
                    if (voice instanceof VoiceState.Transcribed) {
                        ChatInputPartsKt.setText(textState, ((VoiceState.Transcribed) voice).getText());
                        // ready runs after the text is set, so its handler already sees the
                        // transcription in the field.
                        ready.invoke();
                    }
                    return Unit.INSTANCE;
                };
                currentComposer.updateRememberedValue(rememberedVoiceEffect);
            }
            Function2 voiceEffect = (Function2) rememberedVoiceEffect;
            currentComposer.endReplaceGroup();
            // Moves the voiceState slot (bits 28–30) down to slot 0 (bits 1–3) for
            // RecordingStatus. An unchanged 268435456 becomes 2, and a changed 536870912 becomes
            // 4.
            int voiceStateFlags = dirty >> 27 & 0xe;
            // Keyed on the voice state, so a Transcribed value fills the field once when it
            // arrives; for other states the effect starts and does nothing.
            EffectsKt.LaunchedEffect(currentVoiceState, voiceEffect, currentComposer, 0);
            currentComposer.startReplaceGroup(319685279);
            boolean voiceClickChanged = (dirtyHigh & 0x70) == 32;
            Object rememberedVoiceClick = currentComposer.rememberedValue();
            if (voiceClickChanged || rememberedVoiceClick == emptyMarker) {
                // Wrapping the click in calling gives a fresh lambda that invokes it. The lambda
                // is rebuilt only when the voiceButtonClick slot reads changed (32).
                rememberedVoiceClick = ChatInputBarKt.calling(voiceButtonClick);
                currentComposer.updateRememberedValue(rememberedVoiceClick);
            }
            Function0 voiceClick = (Function0) rememberedVoiceClick;
            currentComposer.endReplaceGroup();
            currentComposer.startReplaceGroup(319687791);
            // This no-op is remembered once, so rememberMicrophoneClick gets the same instance on
            // every pass.
            Object rememberedVoiceFallback = currentComposer.rememberedValue();
            if (rememberedVoiceFallback == emptyMarker) {
                rememberedVoiceFallback = (Function0<Unit>) () -> Unit.INSTANCE;
                currentComposer.updateRememberedValue(rememberedVoiceFallback);
            }
            Function0 voiceFallback = (Function0) rememberedVoiceFallback;
            currentComposer.endReplaceGroup();
            // Returns the click that is finally wired to the voice button in the button row.
            Function0 guardedVoiceClick = ChatInputPartsKt.rememberMicrophoneClick(voiceClick, voiceFallback, currentComposer, 0);
            currentComposer.startReplaceGroup(319694465);
            // Rebuilt when the onAttachmentsAdded slot reads changed (131072) or uiState is a new
            // instance. The lambda forwards the picked items to that callback.
            boolean pickerResultChanged = (dirtyHigh & 0x70000) == 131072 | currentComposer.changedInstance(uiState);
            Object rememberedPickerResult = currentComposer.rememberedValue();
            if (pickerResultChanged || rememberedPickerResult == emptyMarker) {
                Function1 added = attachmentsAdded;
                rememberedPickerResult = (Function1<Object, Unit>) uris -> {
                    added.invoke(uris);
                    return Unit.INSTANCE;
                };
                currentComposer.updateRememberedValue(rememberedPickerResult);
            }
            Function1 pickerResult = (Function1) rememberedPickerResult;
            currentComposer.endReplaceGroup();
            // Tapping an attachment reopens this same picker object.
            Object mediaPicker = ChatInputPartsKt.rememberMediaPicker(pickerResult, currentComposer, 0);
            // Builds the modifier chain in order: full width and a minimum height of 48 first,
            // then a shadow of 28 in the bar's shape using the action shadow colour at 54% alpha
            // for both shadow colours, then the action background in that shape.
            Modifier containerModifier = InboxComposeCalls.background(ComposeCalls.shadow(ComposeCalls.minHeight(
                    SizeKt.fillMaxWidth(currentModifier, 1.0F), 48.0F), 28.0F, shape,
                    InboxComposeCalls.withAlpha(0.54F, IntercomTheme.INSTANCE.getColors(currentComposer, 6).getAction().getShadow()), InboxComposeCalls.withAlpha(0.54F, IntercomTheme.INSTANCE.getColors(currentComposer, 6).getAction().getShadow())),
                    IntercomTheme.INSTANCE.getColors(currentComposer, 6).getAction().getBackground(), shape);
            // The border is applied last, at 1.5 wide, with a colour read from the state that the
            // focus callback updates.
            Modifier borderedModifier = ComposeCalls.border(containerModifier, 1.5F, ComposeCalls.colorOf(borderColorState), shape);
            // Emits the outer Column node by hand. The node is created on first insert and reused
            // afterwards, then its measure policy, composition locals, key hash and modifier are
            // set. The endNode after both branches closes it.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), currentComposer, 0);
            int columnKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
            CompositionLocalMap columnLocals = currentComposer.getCurrentCompositionLocalMap();
            Modifier materializedColumn = ComposedModifierKt.materializeModifier(currentComposer, borderedModifier);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            if (currentComposer.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            currentComposer.startReusableNode();
            if (currentComposer.getInserting()) {
                currentComposer.createNode(nodeFactory);
            } else {
                currentComposer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            InboxComposeCalls.setNode(currentComposer, columnPolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            InboxComposeCalls.setNode(currentComposer, columnLocals, setLocalMap);
            InboxComposeCalls.setNode(currentComposer, columnKeyHash, setCompositeKeyHash);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            InboxComposeCalls.setNode(currentComposer, materializedColumn, setModifier);
            if (!voiceIdle) {
                currentComposer.startReplaceGroup(2045415405);
                currentComposer.startReplaceGroup(-1042392590);
                // Keyed on the onDiscardRecording slot of dirtyHigh (2048), the text state and the
                // onCloseRecording slot of dirty (131072). The close click runs discardRecording
                // first and then closeRecording.
                boolean closeClickChanged = (dirtyHigh & 0x1c00) == 2048 | currentComposer.changed(textState)
                        | (dirty & 0x70000) == 131072;
                Object rememberedCloseClick = currentComposer.rememberedValue();
                if (closeClickChanged || rememberedCloseClick == emptyMarker) {
                    rememberedCloseClick = ChatInputBarKt.calling(discardRecording, closeRecording);
                    currentComposer.updateRememberedValue(rememberedCloseClick);
                }
                Function0 closeClick = (Function0) rememberedCloseClick;
                currentComposer.endReplaceGroup();
                currentComposer.startReplaceGroup(-1042386163);
                // Rebuilt only when the onSendRecording slot of dirtyHigh reads changed (256).
                boolean sendRecordingChanged = (dirtyHigh & 0x380) == 256;
                Object rememberedSendRecording = currentComposer.rememberedValue();
                if (sendRecordingChanged || rememberedSendRecording == emptyMarker) {
                    rememberedSendRecording = ChatInputBarKt.calling(sendRecording);
                    currentComposer.updateRememberedValue(rememberedSendRecording);
                }
                Function0 sendRecordingClick = (Function0) rememberedSendRecording;
                currentComposer.endReplaceGroup();
                // Passes the voiceState bits plus the amplitude slot shifted up three bits (bits
                // 1–3 to 4–6, so 4 becomes 32). The close and send slots stay 0, so
                // RecordingStatus checks them itself.
                RecordingStatus(currentVoiceState, currentAmplitude, closeClick, sendRecordingClick, currentComposer,
                        voiceStateFlags | dirtyHigh << 3 & 0x70);
                currentComposer.endReplaceGroup();
            } else {
                currentComposer.startReplaceGroup(2046023687);
                currentComposer.startReplaceGroup(-1042380752);
                // The attachment strip is emitted first in the column, above the text row.
                if (!attachments.isEmpty()) {
                    List currentAttachments = uiState.getAttachments();
                    currentComposer.startReplaceGroup(-1042375459);
                    // Rebuilt when the picker or uiState instance changes. The tapped attachment
                    // is not used, and the picker simply opens.
                    boolean attachmentClickChanged = currentComposer.changedInstance(mediaPicker)
                            | currentComposer.changedInstance(uiState);
                    Object rememberedAttachmentClick = currentComposer.rememberedValue();
                    if (attachmentClickChanged || rememberedAttachmentClick == emptyMarker) {
                        Object picker = mediaPicker;
                        // Tapping an attachment opens the picker again.
                        rememberedAttachmentClick = (Function1<Object, Unit>) attachment -> {
                            ChatInputPartsKt.pickMedia(picker);
                            return Unit.INSTANCE;
                        };
                        currentComposer.updateRememberedValue(rememberedAttachmentClick);
                    }
                    Function1 attachmentClick = (Function1) rememberedAttachmentClick;
                    currentComposer.endReplaceGroup();
                    // attachmentRemoved is handed to ComposerAttachments directly, without a
                    // remember block.
                    ChatInputPartsKt.ComposerAttachments(currentAttachments, attachmentClick, attachmentRemoved,
                            currentComposer, 0);
                }
                currentComposer.endReplaceGroup();
                Modifier inputRowModifier = SizeKt.fillMaxWidth(companionModifier, 1.0F);
                Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
                MeasurePolicy inputRowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, currentComposer, 48);
                int inputRowKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
                CompositionLocalMap inputRowLocals = currentComposer.getCurrentCompositionLocalMap();
                Modifier materializedInputRow = ComposedModifierKt.materializeModifier(currentComposer, inputRowModifier);
                if (currentComposer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                currentComposer.startReusableNode();
                if (currentComposer.getInserting()) {
                    currentComposer.createNode(nodeFactory);
                } else {
                    currentComposer.useNode();
                }
                InboxComposeCalls.setNode(currentComposer, inputRowPolicy, setMeasurePolicy);
                InboxComposeCalls.setNode(currentComposer, inputRowLocals, setLocalMap);
                InboxComposeCalls.setNode(currentComposer, inputRowKeyHash, setCompositeKeyHash);
                InboxComposeCalls.setNode(currentComposer, materializedInputRow, setModifier);
                // A 16 spacer puts distance between the row's start edge and the text box.
                SpacerKt.Spacer(InboxComposeCalls.width(companionModifier, 16.0F), currentComposer, 0);
                // The box takes all width the row has left, and gets 16 of top padding only when a
                // button row follows below.
                Modifier inputBoxModifier = ComposeCalls.paddingTop(RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true),
                        !noActionButtons ? 16.0F : 0.0F);
                MeasurePolicy inputBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
                int inputBoxKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
                CompositionLocalMap inputBoxLocals = currentComposer.getCurrentCompositionLocalMap();
                Modifier materializedInputBox = ComposedModifierKt.materializeModifier(currentComposer, inputBoxModifier);
                if (currentComposer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                currentComposer.startReusableNode();
                if (currentComposer.getInserting()) {
                    currentComposer.createNode(nodeFactory);
                } else {
                    currentComposer.useNode();
                }
                InboxComposeCalls.setNode(currentComposer, inputBoxPolicy, setMeasurePolicy);
                InboxComposeCalls.setNode(currentComposer, inputBoxLocals, setLocalMap);
                InboxComposeCalls.setNode(currentComposer, inputBoxKeyHash, setCompositeKeyHash);
                InboxComposeCalls.setNode(currentComposer, materializedInputBox, setModifier);
                currentComposer.startReplaceGroup(-598875552);
                // The hint is shown only while the input is empty.
                if (((TextFieldValue) textState.getValue()).getText().length() == 0) {
                    String hintText = hint.text(currentComposer, 0);
                    long hintColor = IntercomTheme.INSTANCE.getColors(currentComposer, 6).getText().getMuted();
                    TextStyle hintStyle = IntercomTheme.INSTANCE.getTypography(currentComposer, 6).getType04();
                    ChatInputPartsKt.ComposerLabel(hintText, hintColor, hintStyle, currentComposer, 0);
                }
                currentComposer.endReplaceGroup();
                Modifier textInputModifier = SizeKt.fillMaxWidth(TestTagKt.testTag(companionModifier, "text_input"),
                        1.0F);
                currentComposer.startReplaceGroup(-598858841);
                // The focus callback captures both colours and is rebuilt when either changes. The
                // border state keeps its last value until the next focus event.
                boolean focusChangeChanged = currentComposer.changed(focusedBorderColor)
                        | currentComposer.changed(borderColor);
                Object rememberedFocusChange = currentComposer.rememberedValue();
                if (focusChangeChanged || rememberedFocusChange == emptyMarker) {
                    long focusedColor = focusedBorderColor;
                    // The border takes the focused colour while the input has the focus.
                    rememberedFocusChange = (Function1<FocusState, Unit>) focus -> {
                        ComposeCalls.setColor(borderColorState, focus.isFocused() ? focusedColor : borderColor);
                        return Unit.INSTANCE;
                    };
                    currentComposer.updateRememberedValue(rememberedFocusChange);
                }
                Function1 focusChange = (Function1) rememberedFocusChange;
                currentComposer.endReplaceGroup();
                Modifier focusAwareModifier = FocusChangedModifierKt.onFocusChanged(textInputModifier, focusChange);
                TextFieldValue textValue = (TextFieldValue) textState.getValue();
                boolean inputEnabled = !inputDisabled;
                long textColor = IntercomTheme.INSTANCE.getColors(currentComposer, 6).getText().getDefault();
                TextStyle textStyle = ComposeCalls.withColor(IntercomTheme.INSTANCE.getTypography(currentComposer, 6).getType04(),
                        IntercomTheme.INSTANCE.getColors(currentComposer, 6).getText().getDefault());
                currentComposer.startReplaceGroup(-598849409);
                // Rebuilt when the onTyping slot reads changed (8388608) or the text state
                // changes. Each edit stores the new value first and then calls onTyping.
                boolean valueChangeChanged = (dirty & 0x1c00000) == 8388608 | currentComposer.changed(textState);
                Object rememberedValueChange = currentComposer.rememberedValue();
                if (valueChangeChanged || rememberedValueChange == emptyMarker) {
                    Function0 onType = typing;
                    rememberedValueChange = (Function1<TextFieldValue, Unit>) value -> {
                        textState.setValue(value);
                        onType.invoke();
                        return Unit.INSTANCE;
                    };
                    currentComposer.updateRememberedValue(rememberedValueChange);
                }
                Function1 valueChange = (Function1) rememberedValueChange;
                currentComposer.endReplaceGroup();
                ChatInputPartsKt.ComposerTextField(textValue, valueChange, focusAwareModifier, inputEnabled, textStyle, maxLines,
                        textColor, currentComposer, 0);
                currentComposer.endNode();
                // With action buttons, this row ends in a spacer and the send button moves to the
                // row below. Without them, the send button ends this row.
                if (!noActionButtons) {
                    currentComposer.startReplaceGroup(1082122596);
                    SpacerKt.Spacer(InboxComposeCalls.width(companionModifier, 16.0F), currentComposer, 0);
                    currentComposer.endReplaceGroup();
                } else {
                    currentComposer.startReplaceGroup(1082224617);
                    // Example: text "hi" with no attachments and enabled input gives true. Text
                    // "hi" with one attachment still uploading gives false.
                    boolean sendEnabled = isReportAnswerVisible(((TextFieldValue) textState.getValue()).getText(), attachments,
                            inputDisabled);
                    currentComposer.startReplaceGroup(1697489018);
                    boolean sendHandlerChanged = (dirty & 0x70) == 32;
                    // Rebuilt when the text state changes, the onSendMessage slot reads changed
                    // (32), uiState is a new instance, or the onMessageSent slot of dirtyHigh
                    // reads changed (8388608).
                    boolean sendClickChanged = currentComposer.changed(textState) | sendHandlerChanged
                            | currentComposer.changedInstance(uiState) | (dirtyHigh & 0x1c00000) == 8388608;
                    Object rememberedSendClick = currentComposer.rememberedValue();
                    if (sendClickChanged || rememberedSendClick == emptyMarker) {
                        rememberedSendClick = sendClick(onSendMessage, uiState, messageSent, textState);
                        currentComposer.updateRememberedValue(rememberedSendClick);
                    }
                    Function0 sendClick = (Function0) rememberedSendClick;
                    currentComposer.endReplaceGroup();
                    // defaults 10 sets bits 2 and 8, so SendButton uses its own modifier and the
                    // arrow-up icon, and the 0 passed for the icon is replaced.
                    SendButton(sendClick, null, sendEnabled, 0, currentComposer, 0, 10);
                    currentComposer.endReplaceGroup();
                }
                currentComposer.endNode();
                // The second row spreads its children with SpaceBetween, placing the action
                // buttons at the start and the send button at the end.
                if (!noActionButtons) {
                    Modifier buttonRowModifier = SizeKt.fillMaxWidth(companionModifier, 1.0F);
                    MeasurePolicy buttonRowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), verticalAlignment, currentComposer, 54);
                    int buttonRowKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
                    CompositionLocalMap buttonRowLocals = currentComposer.getCurrentCompositionLocalMap();
                    Modifier materializedButtonRow = ComposedModifierKt.materializeModifier(currentComposer, buttonRowModifier);
                    if (currentComposer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                        throw null;
                    }
                    currentComposer.startReusableNode();
                    if (currentComposer.getInserting()) {
                        currentComposer.createNode(nodeFactory);
                    } else {
                        currentComposer.useNode();
                    }
                    InboxComposeCalls.setNode(currentComposer, buttonRowPolicy, setMeasurePolicy);
                    InboxComposeCalls.setNode(currentComposer, buttonRowLocals, setLocalMap);
                    InboxComposeCalls.setNode(currentComposer, buttonRowKeyHash, setCompositeKeyHash);
                    InboxComposeCalls.setNode(currentComposer, materializedButtonRow, setModifier);
                    Modifier actionButtonsModifier = InboxComposeCalls.paddingAll(companionModifier, 4.0F);
                    currentComposer.startReplaceGroup(1697516611);
                    // Rebuilt when the onMediaButtonClick slot (2048) or the onMediaSelected slot
                    // (1048576) reads changed. Only the media button click is called.
                    boolean mediaClickChanged = (dirty & 0x1c00) == 2048 | (dirty & 0x380000) == 1048576;
                    Object rememberedMediaClick = currentComposer.rememberedValue();
                    if (mediaClickChanged || rememberedMediaClick == emptyMarker) {
                        rememberedMediaClick = ChatInputBarKt.calling(mediaButtonClick);
                        currentComposer.updateRememberedValue(rememberedMediaClick);
                    }
                    Function0 mediaClick = (Function0) rememberedMediaClick;
                    currentComposer.endReplaceGroup();
                    currentComposer.startReplaceGroup(1697523868);
                    boolean gifClickChanged = (dirty & 0xe000) == 16384;
                    Object rememberedGifClick = currentComposer.rememberedValue();
                    if (gifClickChanged || rememberedGifClick == emptyMarker) {
                        rememberedGifClick = ChatInputBarKt.calling(gifButtonClick);
                        currentComposer.updateRememberedValue(rememberedGifClick);
                    }
                    Function0 gifClick = (Function0) rememberedGifClick;
                    currentComposer.endReplaceGroup();
                    currentComposer.startReplaceGroup(1697528170);
                    // Keyed on the instance returned by rememberMicrophoneClick, compared with
                    // equals.
                    boolean voiceButtonChanged = currentComposer.changed(guardedVoiceClick);
                    Object rememberedVoiceButton = currentComposer.rememberedValue();
                    if (voiceButtonChanged || rememberedVoiceButton == emptyMarker) {
                        rememberedVoiceButton = ChatInputBarKt.calling(guardedVoiceClick);
                        currentComposer.updateRememberedValue(rememberedVoiceButton);
                    }
                    Function0 voiceButton = (Function0) rememberedVoiceButton;
                    currentComposer.endReplaceGroup();
                    // Receives the filtered list, so GIF and voice are absent whenever the field
                    // has text or there are attachments. inputEnabled is the negated disabled
                    // flag.
                    ChatInputPartsKt.ComposerActionButtons(actionButtonsModifier, buttons, inputEnabled, mediaClick, gifClick,
                            voiceButton, currentComposer, 6);
                    // Uses the same enabled rule and the same send click as the inline case, each
                    // kept in its own remember group.
                    boolean sendEnabled = isReportAnswerVisible(((TextFieldValue) textState.getValue()).getText(), attachments,
                            inputDisabled);
                    currentComposer.startReplaceGroup(1697544890);
                    boolean sendClickChanged = (dirty & 0x70) == 32 | currentComposer.changed(textState)
                            | currentComposer.changedInstance(uiState) | (dirtyHigh & 0x1c00000) == 8388608;
                    Object rememberedSendClick = currentComposer.rememberedValue();
                    if (sendClickChanged || rememberedSendClick == emptyMarker) {
                        rememberedSendClick = sendClick(onSendMessage, uiState, messageSent, textState);
                        currentComposer.updateRememberedValue(rememberedSendClick);
                    }
                    Function0 sendClick = (Function0) rememberedSendClick;
                    currentComposer.endReplaceGroup();
                    SendButton(sendClick, null, sendEnabled, 0, currentComposer, 0, 10);
                    currentComposer.endNode();
                }
                currentComposer.endReplaceGroup();
            }
            // Closes the outer column opened before the branch.
            currentComposer.endNode();
        }
        ScopeUpdateScope scope = currentComposer.endRestartGroup();
        if (scope != null) {
            // restart captures the resolved values, not the raw arguments, so a defaulted callback
            // keeps the same remembered no-op across restarts.
            scope.updateScope(restart(currentModifier, onSendMessage, uiState, mediaButtonClick, gifButtonClick,
                    closeRecording, mediaSelected, typing, prefill, currentVoiceState, currentAmplitude,
                    voiceButtonClick, sendRecording, discardRecording, transcriptionReady, attachmentsAdded,
                    attachmentRemoved, messageSent, changed, defaults));
        }
    }

    /**
     * Lays out the close button, a status area and a send button in one row. The status area shows
     * the amplitude while recording, a progress indicator with the transcribing text while
     * transcribing, and an icon with the message for an error.
     */
    public static final void RecordingStatus(VoiceState voiceState, MutableFloatState amplitude, Function0 onClose, Function0 onSend,
            Composer composer, int changed) {
        Composer currentComposer = composer.startRestartGroup(-592615267);
        int dirty;
        // Bit 3 of changed picks how voiceState is compared: when clear it uses equals (changed),
        // when set it uses instance identity (changedInstance).
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? currentComposer.changed(voiceState)
                    : currentComposer.changedInstance(voiceState)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= currentComposer.changedInstance(amplitude) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= currentComposer.changedInstance(onClose) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= currentComposer.changedInstance(onSend) ? 2048 : 1024;
        }
        // Applies the same skip rule as SendButton over four slots: 0x493 checks bit 0 and the low
        // bit of each slot, and 1170 requires bit 0 clear with all four low bits set.
        if ((dirty & 0x493) == 1170 && currentComposer.getSkipping()) {
            currentComposer.skipToGroupEnd();
        } else {
            Modifier.Companion companionModifier = Modifier.Companion;
            Modifier rowModifier = SizeKt.fillMaxWidth(companionModifier, 1.0F);
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            // Children of the row sit 8 apart, centred vertically.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeCalls.spacedBy(8.0F), verticalAlignment, currentComposer, 54);
            int rowKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
            CompositionLocalMap rowLocals = currentComposer.getCurrentCompositionLocalMap();
            Modifier materializedRow = ComposedModifierKt.materializeModifier(currentComposer, rowModifier);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            if (currentComposer.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            currentComposer.startReusableNode();
            if (currentComposer.getInserting()) {
                currentComposer.createNode(nodeFactory);
            } else {
                currentComposer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            InboxComposeCalls.setNode(currentComposer, rowPolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            InboxComposeCalls.setNode(currentComposer, rowLocals, setLocalMap);
            InboxComposeCalls.setNode(currentComposer, rowKeyHash, setCompositeKeyHash);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            InboxComposeCalls.setNode(currentComposer, materializedRow, setModifier);
            // The close button is always passed as enabled, at size 32, with the neutral action
            // colour and the default icon colour.
            ChatInputPartsKt.ComposerIconButton(onClose, InboxComposeCalls.size(Modifier.Companion, 32.0F), true,
                    IntercomTheme.INSTANCE.getColors(currentComposer, 6).getAction().getNeutral(), IntercomTheme.INSTANCE.getColors(currentComposer, 6).getIcon().getDefault(), IntercomTheme.INSTANCE.getColors(currentComposer, 6).getAction().getDisabled(),
                            IntercomTheme.INSTANCE.getColors(currentComposer, 6).getIcon().getDisabled(), R.drawable.intercom_ic_close,
                    currentComposer, 0);
            // The status box takes the width left between the two buttons and centres its content.
            Modifier statusWeight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
            MeasurePolicy statusBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int statusBoxKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
            CompositionLocalMap statusBoxLocals = currentComposer.getCurrentCompositionLocalMap();
            Modifier materializedStatusBox = ComposedModifierKt.materializeModifier(currentComposer, statusWeight);
            if (currentComposer.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            currentComposer.startReusableNode();
            if (currentComposer.getInserting()) {
                currentComposer.createNode(nodeFactory);
            } else {
                currentComposer.useNode();
            }
            InboxComposeCalls.setNode(currentComposer, statusBoxPolicy, setMeasurePolicy);
            InboxComposeCalls.setNode(currentComposer, statusBoxLocals, setLocalMap);
            InboxComposeCalls.setNode(currentComposer, statusBoxKeyHash, setCompositeKeyHash);
            InboxComposeCalls.setNode(currentComposer, materializedStatusBox, setModifier);
            // Computed once because it also decides the enabled flag and icon of the send button
            // below.
            boolean recording = voiceState instanceof VoiceState.Recording;
            if (recording) {
                currentComposer.startReplaceGroup(1110804367);
                // AmplitudeBars receives the float state itself, not its current value.
                ChatInputPartsKt.AmplitudeBars(amplitude, IntercomTheme.INSTANCE.getColors(currentComposer, 6).getText().getMuted(), currentComposer, 0);
                currentComposer.endReplaceGroup();
            } else if (voiceState instanceof VoiceState.Transcribing) {
                currentComposer.startReplaceGroup(1111085847);
                MeasurePolicy transcribingPolicy = RowKt.rowMeasurePolicy(ComposeCalls.spacedBy(4.0F), verticalAlignment, currentComposer, 54);
                int transcribingKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
                CompositionLocalMap transcribingLocals = currentComposer.getCurrentCompositionLocalMap();
                Modifier materializedTranscribing = ComposedModifierKt.materializeModifier(currentComposer, companionModifier);
                if (currentComposer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                currentComposer.startReusableNode();
                if (currentComposer.getInserting()) {
                    currentComposer.createNode(nodeFactory);
                } else {
                    currentComposer.useNode();
                }
                InboxComposeCalls.setNode(currentComposer, transcribingPolicy, setMeasurePolicy);
                InboxComposeCalls.setNode(currentComposer, transcribingLocals, setLocalMap);
                InboxComposeCalls.setNode(currentComposer, transcribingKeyHash, setCompositeKeyHash);
                InboxComposeCalls.setNode(currentComposer, materializedTranscribing, setModifier);
                ChatInputPartsKt.ComposerProgress(InboxComposeCalls.size(companionModifier, 16.0F),
                        IntercomTheme.INSTANCE.getColors(currentComposer, 6).getText().getMuted(), currentComposer, 0);
                String transcribingText = StringResources_androidKt.stringResource(R.string.intercom_transcribing, currentComposer, 0);
                TextStyle transcribingStyle = IntercomTheme.INSTANCE.getTypography(currentComposer, 6).getType04();
                ChatInputPartsKt.ComposerLabel(transcribingText, IntercomTheme.INSTANCE.getColors(currentComposer, 6).getText().getMuted(),
                        transcribingStyle, currentComposer, 0);
                currentComposer.endNode();
                currentComposer.endReplaceGroup();
            } else if (voiceState instanceof VoiceState.Error) {
                currentComposer.startReplaceGroup(1111908153);
                // Icon and message are laid out 4 apart, the icon in the theme's error icon colour
                // and the message in the error text colour.
                MeasurePolicy errorPolicy = RowKt.rowMeasurePolicy(ComposeCalls.spacedBy(4.0F), verticalAlignment, currentComposer, 54);
                int errorKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
                CompositionLocalMap errorLocals = currentComposer.getCurrentCompositionLocalMap();
                Modifier materializedError = ComposedModifierKt.materializeModifier(currentComposer, companionModifier);
                if (currentComposer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                currentComposer.startReusableNode();
                if (currentComposer.getInserting()) {
                    currentComposer.createNode(nodeFactory);
                } else {
                    currentComposer.useNode();
                }
                InboxComposeCalls.setNode(currentComposer, errorPolicy, setMeasurePolicy);
                InboxComposeCalls.setNode(currentComposer, errorLocals, setLocalMap);
                InboxComposeCalls.setNode(currentComposer, errorKeyHash, setCompositeKeyHash);
                InboxComposeCalls.setNode(currentComposer, materializedError, setModifier);
                ChatInputPartsKt.ComposerIcon(2131231053, IntercomTheme.INSTANCE.getColors(currentComposer, 6).getIcon().getError(),
                        currentComposer, 0);
                ChatInputPartsKt.ComposerLabel(((VoiceState.Error) voiceState).getMessage().text(currentComposer, 0),
                        IntercomTheme.INSTANCE.getColors(currentComposer, 6).getText().getError(),
                        IntercomTheme.INSTANCE.getTypography(currentComposer, 6).getType04(), currentComposer, 0);
                currentComposer.endNode();
                currentComposer.endReplaceGroup();
            } else {
                currentComposer.startReplaceGroup(1112679960);
                currentComposer.endReplaceGroup();
            }
            currentComposer.endNode();
            // The send button is enabled only while recording, and then shows the stop icon; while
            // transcribing or in error it is disabled and shows the arrow. defaults 2 leaves only
            // the modifier defaulted, and dirty >> 9 & 0xe moves the onSend slot (bits 10–11) into
            // SendButton's onClick slot, so 1024 becomes 2 and 2048 becomes 4.
            SendButton(onSend, null, recording,
                    recording ? R.drawable.intercom_ic_stop : R.drawable.intercom_ic_arrow_up, currentComposer,
                    dirty >> 9 & 0xe, 2);
            currentComposer.endNode();
        }
        ScopeUpdateScope scope = currentComposer.endRestartGroup();
        if (scope != null) {
            // Restarts with the same four arguments, the composer it is given and changed | 1.
            scope.updateScope((c, f) -> {
                RecordingStatus(voiceState, amplitude, onClose, onSend, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    // True when input is enabled, there is text or an attachment, and every attachment is uploaded.
    public static final boolean isReportAnswerVisible(String text, List attachments, boolean disabled) {
        // Disabled input returns false before anything else is checked.
        if (disabled) {
            return false;
        }
        // Blank means empty or whitespace only, so "  " with no attachments gives false.
        if (StringsKt.isBlank(text) && attachments.isEmpty()) {
            return false;
        }
        // Text with an empty attachment list returns true here.
        if (attachments != null && attachments.isEmpty()) {
            return true;
        }
        // A single attachment that is not uploaded makes the result false. For example, with two
        // attachments where one is still uploading, the result is false.
        Iterator iterator = attachments.iterator();
        while (iterator.hasNext()) {
            // Only AttachmentStateDone counts as uploaded; every other state fails the check.
            if (!(((ComposerAttachment) iterator.next()).getState() instanceof AttachmentStateDone)) {
                return false;
            }
        }
        return true;
    }

    /** A click that runs [first] and then [second], if given. */
    static Function0<Unit> calling(Function0 first, Function0... second) {
        // The returned lambda reads neither argument until it is invoked, then runs the entries of
        // second in array order. With no second arguments it just runs first.
        return () -> {
            first.invoke();
            for (Function0 next : second) {
                next.invoke();
            }
            return Unit.INSTANCE;
        };
    }

    /** The send button's click: hands the text and the attachments on, then empties the input. */
    static Function0<Unit> sendClick(Function2 onSendMessage, ChatInputState uiState, Function0 onMessageSent, MutableState textState) {
        // The text is read from the state at click time, not when the lambda was built, and the
        // attachments are read from uiState at that moment too.
        return () -> {
            onSendMessage.invoke(((TextFieldValue) textState.getValue()).getText(), uiState.getAttachments());
            // The field is cleared only after onSendMessage has the text, and onMessageSent runs
            // last, when the field is already empty.
            ChatInputPartsKt.setText(textState, "");
            onMessageSent.invoke();
            return Unit.INSTANCE;
        };
    }

    /**
     * Builds the updateScope lambda for ChatInputContent. changed | 1, passed through
     * updateChangedFlags, tells the next call it is a restart, and defaults is passed unchanged.
     */
    static Function2<Composer, Integer, Unit> restart(Modifier modifier, Function2 onSendMessage, ChatInputState uiState,
            Function0 onMediaButtonClick, Function0 onGifButtonClick, Function0 onCloseRecording, Function1 onMediaSelected,
            Function0 onTyping, TextPrefill textPrefill, VoiceState voiceState, MutableFloatState amplitude,
            Function0 onVoiceButtonClick, Function0 onSendRecording, Function0 onDiscardRecording,
            Function0 onTranscriptionReady, Function1 onAttachmentsAdded, Function1 onAttachmentRemoved,
            Function0 onMessageSent, int changed, int defaults) {
        return (c, f) -> {
            ChatInputContent(modifier, onSendMessage, uiState, onMediaButtonClick, onGifButtonClick, onCloseRecording,
                    onMediaSelected, onTyping, textPrefill, voiceState, amplitude, onVoiceButtonClick, onSendRecording,
                    onDiscardRecording, onTranscriptionReady, onAttachmentsAdded, onAttachmentRemoved, onMessageSent, c,
                    RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
            return Unit.INSTANCE;
        };
    }
}
