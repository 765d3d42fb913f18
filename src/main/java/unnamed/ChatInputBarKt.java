package unnamed;

import android.content.res.Configuration;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.talravel.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class ChatInputBarKt {

    public static final float IconSize;

    static {
        // 48 / 2 = 24.
        IconSize = 48.0F / 2.0F;
    }

    /**
     * A button whose click handler, enabled state and icon come from the caller. The icon is the
     * arrow-up drawable when defaults bit 3 is set.
     */
    public static final void SendButton(Function0 onClick, gx6 modifier, boolean enabled, int iconRes, Composer composer,
            int changed, int defaults) {
        Composer currentComposer = composer.startRestartGroup(-960429944);
        // The modifier slot is forced to Static (0x30) because the passed modifier is never read.
        // onClick is compared by instance unless the caller already set its slot.
        int dirty = ((changed & 6) == 0 ? (currentComposer.changedInstance(onClick) ? 4 : 2) | changed : changed) | 0x30;
        if ((changed & 0x180) == 0) {
            dirty |= currentComposer.changed(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            int iconFlags;
            // A defaulted iconRes is marked Same because its value is replaced below.
            if ((defaults & 8) == 0 && currentComposer.changed(iconRes)) {
                iconFlags = 2048;
            } else {
                iconFlags = 1024;
            }
            dirty |= iconFlags;
        }
        gx6 currentModifier;
        // 0x493 tests bit 0 and the low bit of slots 0-3. 1170 (0x492) means bit 0 is clear and
        // all four slots are Same or Static.
        if ((dirty & 0x493) == 1170 && currentComposer.getSkipping()) {
            currentComposer.skipToGroupEnd();
            currentModifier = modifier;
        } else {
            currentComposer.startDefaults();
            // Bit 0 of changed with valid defaults means the previous values stand; the icon slot
            // (0x1c00) is still cleared when iconRes was defaulted.
            if ((changed & 1) != 0 && !currentComposer.getDefaultsInvalid()) {
                currentComposer.skipToGroupEnd();
                dirty = (defaults & 8) != 0 ? dirty & ~0x1c00 : dirty;
                currentModifier = modifier;
            } else {
                int iconDefault = defaults & 8;
                ex6 companionModifier = ex6.a;
                if (iconDefault != 0) {
                    // Clearing 0x1c00 drops the change state of iconRes, since the value now comes
                    // from the default.
                    dirty &= ~0x1c00;
                    iconRes = R.drawable.intercom_ic_arrow_up;
                }
                // The passed modifier is not used here; the empty modifier always takes its place.
                currentModifier = companionModifier;
            }
            currentComposer.endDefaults();
            gx6 taggedModifier = ry1.h0(currentModifier, "send_button");
            xu4 buttonDefaults = zd5.a;
            gx6 buttonModifier = androidx.compose.foundation.layout.b.j(taggedModifier.e(tv6.a), 32.0F);
            currentComposer.startReplaceGroup(159743073);
            // The four colors come from separate reads of we5.a: container from .c, content from
            // .d, disabled container from .j.a and disabled content from .i.d.
            o63 themeLocal = we5.a;
            ve5 containerTheme = (ve5) currentComposer.consume(themeLocal);
            currentComposer.endReplaceGroup();
            long containerColor = containerTheme.c;
            currentComposer.startReplaceGroup(159743073);
            ve5 contentTheme = (ve5) currentComposer.consume(themeLocal);
            currentComposer.endReplaceGroup();
            long contentColor = contentTheme.d;
            currentComposer.startReplaceGroup(159743073);
            ve5 disabledContainerTheme = (ve5) currentComposer.consume(themeLocal);
            currentComposer.endReplaceGroup();
            long disabledContainerColor = disabledContainerTheme.j.a;
            currentComposer.startReplaceGroup(159743073);
            ve5 disabledContentTheme = (ve5) currentComposer.consume(themeLocal);
            currentComposer.endReplaceGroup();
            // dirty & 0xe and dirty & 0x380 forward the slots of onClick and enabled unchanged,
            // since both keep positions 0 and 2 in this call.
            p3d.j(onClick, buttonModifier, enabled, null,
                    j3d.L(containerColor, contentColor, disabledContainerColor, disabledContentTheme.i.d, currentComposer, 0),
                    cya.X(-1864507480, new vq0(iconRes, 1), currentComposer), currentComposer,
                    dirty & 0xe | 0x180000 | dirty & 0x380, 40);
        }
        kd9 scope = currentComposer.endRestartGroup();
        // Only a non-null scope gets a restart lambda. It recomposes with currentModifier, the
        // resolved iconRes and the original flags.
        if (scope != null) {
            ur6 restart = new ur6(onClick, currentModifier, enabled, iconRes, changed, defaults);
            ((bx8) scope).d = restart;
        }
    }

    public static final void ChatInputContent(gx6 modifier, Function2 onSendMessage, nv1 uiState,
            Function0 onMediaButtonClick, Function0 onGifButtonClick, Function0 onCloseRecording,
            Function1 onMediaSelected, Function0 onTyping, ho9 textPrefill, wib voiceState, c2a amplitude,
            Function0 onVoiceButtonClick, Function0 onSendRecording, Function0 onDiscardRecording,
            Function0 onTranscriptionReady, Function1 onAttachmentsAdded, Function1 onAttachmentRemoved,
            Function0 onMessageSent, Composer composer, int changed, int defaults) {
        // buttons and attachments are read before the restart group starts. buttons may be
        // replaced below by a filtered copy.
        List buttons = uiState.d;
        List attachments = uiState.e;
        Composer currentComposer = composer.startRestartGroup(-54366601);
        boolean modifierDefault = (defaults & 1) != 0;
        // dirty holds the change state of the first ten parameters (modifier through voiceState),
        // three bits each starting at bit 1. dirtyHigh holds amplitude through onMessageSent the
        // same way. Within a slot, 2 means Same, 4 Different and 6 Static. Adding or reordering
        // parameters shifts every mask below.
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
        // uiState is always compared by instance, even when the caller already supplied its state.
        // A new object with equal content still counts as changed and rebuilds every lambda keyed
        // on it.
        dirty |= currentComposer.changedInstance(uiState) ? 256 : 128;
        boolean mediaButtonClickDefault = (defaults & 8) != 0;
        if (mediaButtonClickDefault) {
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
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= currentComposer.changed(voiceState) ? 536870912 : 268435456;
        }
        int dirtyHigh;
        // A defaulted amplitude is marked Same because its value is replaced below, where its slot
        // bits are cleared.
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
        gx6 currentModifier = modifier;
        Function0 mediaButtonClick = onMediaButtonClick;
        Function0 gifButtonClick = onGifButtonClick;
        Function0 closeRecording = onCloseRecording;
        Function1 mediaSelected = onMediaSelected;
        Function0 typing = onTyping;
        ho9 prefill = textPrefill;
        wib currentVoiceState = voiceState;
        c2a currentAmplitude = amplitude;
        Function0 voiceButtonClick = onVoiceButtonClick;
        Function0 sendRecording = onSendRecording;
        Function0 discardRecording = onDiscardRecording;
        Function0 transcriptionReady = onTranscriptionReady;
        Function1 attachmentsAdded = onAttachmentsAdded;
        Function1 attachmentRemoved = onAttachmentRemoved;
        Function0 messageSent = onMessageSent;
        // Skips only when bit 0 is clear and every slot reports Same or Static. 0x12492493 tests
        // bit 0 plus the low bit of all ten slots of dirty and expects 0x12492492 (306783378).
        // 0x492493 does the same for the eight slots of dirtyHigh and expects 0x492492 (4793490).
        if ((dirty & 0x12492493) == 306783378 && (dirtyHigh & 0x492493) == 4793490 && currentComposer.getSkipping()) {
            currentComposer.skipToGroupEnd();
        } else {
            currentComposer.startDefaults();
            ex6 companionModifier = ex6.a;
            // rememberedValue returns this marker for a slot that has never been written. Every
            // remember block below compares against it so that its value is created only on first
            // use.
            xu1 emptyMarker = yu1.b;
            // Bit 0 of changed with valid defaults means the values from the previous composition
            // stand: the default block is skipped and the parameters stay as passed. A defaulted
            // amplitude still has its slot cleared, as in the branch below.
            if ((changed & 1) != 0 && !currentComposer.getDefaultsInvalid()) {
                currentComposer.skipToGroupEnd();
                dirtyHigh = (defaults & 0x400) != 0 ? dirtyHigh & ~0xe : dirtyHigh;
            } else {
                if (modifierDefault) {
                    currentModifier = companionModifier;
                }
                if (mediaButtonClickDefault) {
                    // Each default callback sits in its own replace group with a fixed key, so it
                    // is created once and the same instance is reused afterwards. That keeps the
                    // rebuild checks that compare these callbacks from firing on every
                    // composition.
                    currentComposer.startReplaceGroup(319555986);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = new o96(15);
                        currentComposer.updateRememberedValue(remembered);
                    }
                    mediaButtonClick = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (gifButtonClickDefault) {
                    currentComposer.startReplaceGroup(319557362);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = new o96(16);
                        currentComposer.updateRememberedValue(remembered);
                    }
                    gifButtonClick = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (closeRecordingDefault) {
                    currentComposer.startReplaceGroup(319558514);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = new o96(17);
                        currentComposer.updateRememberedValue(remembered);
                    }
                    closeRecording = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (mediaSelectedDefault) {
                    currentComposer.startReplaceGroup(319559922);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = new tr6(1);
                        currentComposer.updateRememberedValue(remembered);
                    }
                    mediaSelected = (Function1) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (typingDefault) {
                    currentComposer.startReplaceGroup(319560914);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = new o96(18);
                        currentComposer.updateRememberedValue(remembered);
                    }
                    typing = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (prefillDefault) {
                    prefill = null;
                }
                if (voiceStateDefault) {
                    // The default voice state is a tib, which voiceIdle treats as idle. A caller
                    // that passes no voice state therefore always gets the text input, never the
                    // recording status.
                    currentVoiceState = tib.a;
                }
                if ((defaults & 0x400) != 0) {
                    currentAmplitude = f2a.a(0.0F);
                    // Clearing 0xe drops amplitude's slot state, because the value no longer comes
                    // from the caller.
                    dirtyHigh &= ~0xe;
                }
                if (voiceButtonClickDefault) {
                    currentComposer.startReplaceGroup(319568914);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = new o96(19);
                        currentComposer.updateRememberedValue(remembered);
                    }
                    voiceButtonClick = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (sendRecordingDefault) {
                    currentComposer.startReplaceGroup(319570290);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = new o96(20);
                        currentComposer.updateRememberedValue(remembered);
                    }
                    sendRecording = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (discardRecordingDefault) {
                    currentComposer.startReplaceGroup(319571730);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = new o96(21);
                        currentComposer.updateRememberedValue(remembered);
                    }
                    discardRecording = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (transcriptionReadyDefault) {
                    currentComposer.startReplaceGroup(319573266);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = new o96(22);
                        currentComposer.updateRememberedValue(remembered);
                    }
                    transcriptionReady = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (attachmentsAddedDefault) {
                    currentComposer.startReplaceGroup(319575218);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = new tr6(2);
                        currentComposer.updateRememberedValue(remembered);
                    }
                    attachmentsAdded = (Function1) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (attachmentRemovedDefault) {
                    currentComposer.startReplaceGroup(319577170);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = new tr6(0);
                        currentComposer.updateRememberedValue(remembered);
                    }
                    attachmentRemoved = (Function1) remembered;
                    currentComposer.endReplaceGroup();
                }
                if (messageSentDefault) {
                    currentComposer.startReplaceGroup(319578642);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == emptyMarker) {
                        remembered = new o96(23);
                        currentComposer.updateRememberedValue(remembered);
                    }
                    messageSent = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                }
            }
            currentComposer.endDefaults();
            String initialText = uiState.a;
            f6a hint = uiState.b;
            boolean inputDisabled = uiState.c;
            Object[] saverInputs = new Object[0];
            f77 textSaver = mja.a;
            currentComposer.startReplaceGroup(319586288);
            boolean initialTextChanged = currentComposer.changed(initialText);
            Object rememberedFactory = currentComposer.rememberedValue();
            // The text factory is replaced whenever uiState.a differs from the last composition.
            // saverInputs is empty, so it adds no other keys.
            if (initialTextChanged || rememberedFactory == emptyMarker) {
                rememberedFactory = new vr6(initialText, 0);
                currentComposer.updateRememberedValue(rememberedFactory);
            }
            Function0 textFactory = (Function0) rememberedFactory;
            currentComposer.endReplaceGroup();
            m27 textState = i31.S(saverInputs, textSaver, textFactory, currentComposer, 0);
            boolean voiceIdle = currentVoiceState instanceof tib;
            // Once there is text or an attachment, the cr0 and ar0 buttons are hidden.
            if (!i6a.G0(((fka) textState.getValue()).a.b) || !attachments.isEmpty()) {
                // Filtering builds a new list; uiState.d itself is never modified.
                ArrayList filtered = new ArrayList<>();
                for (Object item : buttons) {
                    dr0 button = (dr0) item;
                    if (!tj5.l(button, cr0.a) && !tj5.l(button, ar0.a)) {
                        filtered.add(item);
                    }
                }
                buttons = filtered;
            }
            boolean noActionButtons = buttons.isEmpty();
            // The corner size is 20 while the voice state is idle and there is at least one
            // attachment or remaining action button, and 24 otherwise. For example, idle with no
            // attachments and every button filtered out gives 24.
            m79 shape = n79.b(voiceIdle && (!attachments.isEmpty() || !noActionButtons) ? 20.0F : 24.0F);
            long borderColor = o32.K(currentComposer).k.a;
            long focusedBorderColor;
            if (!j3d.M(o32.K(currentComposer).a)) {
                currentComposer.startReplaceGroup(1318600990);
                focusedBorderColor = j3d.q(o32.K(currentComposer).a);
                currentComposer.endReplaceGroup();
            } else {
                currentComposer.startReplaceGroup(1318658247);
                focusedBorderColor = o32.K(currentComposer).a;
                currentComposer.endReplaceGroup();
            }
            // Remembered with no keys, so borderColor is captured only on first composition and a
            // later theme change does not reset it. After that, only the focus handler (qr6)
            // writes borderColorState.
            currentComposer.startReplaceGroup(319634207);
            Object rememberedBorderColor = currentComposer.rememberedValue();
            if (rememberedBorderColor == emptyMarker) {
                rememberedBorderColor = sr0.L(new om1(borderColor));
                currentComposer.updateRememberedValue(rememberedBorderColor);
            }
            m27 borderColorState = (m27) rememberedBorderColor;
            currentComposer.endReplaceGroup();
            b2a keyboardState = mj.P(currentComposer);
            y44 focusManager = (y44) currentComposer.consume(lw1.i);
            Boolean keyboardVisible = ((os5) keyboardState.getValue()).d;
            currentComposer.startReplaceGroup(319640370);
            boolean keyboardEffectChanged = currentComposer.changed(keyboardState)
                    | currentComposer.changedInstance(focusManager);
            Object rememberedKeyboardEffect = currentComposer.rememberedValue();
            if (keyboardEffectChanged || rememberedKeyboardEffect == emptyMarker) {
                rememberedKeyboardEffect = new xj(focusManager, keyboardState, null, 23);
                currentComposer.updateRememberedValue(rememberedKeyboardEffect);
            }
            Function2 keyboardEffect = (Function2) rememberedKeyboardEffect;
            currentComposer.endReplaceGroup();
            mj.l(currentComposer, keyboardVisible, keyboardEffect);
            // Every startReplaceGroup here is paired with an endReplaceGroup on each path,
            // including the nested group around the configuration read. An unbalanced group
            // corrupts the composer's slot table for everything after it.
            currentComposer.startReplaceGroup(319644251);
            currentComposer.startReplaceGroup(319644637);
            boolean landscape = ((Configuration) currentComposer.consume(AndroidCompositionLocals_androidKt.a))
                    .orientation == 2;
            currentComposer.endReplaceGroup();
            int maxLines;
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, which allows 2 lines.
            // Otherwise the limit is 4 lines when the value read from lw1.h is above 1.5, and 5
            // lines if not.
            if (landscape) {
                maxLines = 2;
            } else {
                currentComposer.startReplaceGroup(319647508);
                boolean highDensity = ((dw2) currentComposer.consume(lw1.h)).a0() > 1.5;
                currentComposer.endReplaceGroup();
                maxLines = highDensity ? 4 : 5;
            }
            currentComposer.endReplaceGroup();
            String reportMessage = pvb.O(currentComposer, R.string.intercom_report_ai_answer_message);
            currentComposer.startReplaceGroup(319653492);
            boolean prefillEffectChanged = currentComposer.changedInstance(prefill) | currentComposer.changed(textState)
                    | currentComposer.changed(reportMessage);
            Object rememberedPrefillEffect = currentComposer.rememberedValue();
            if (prefillEffectChanged || rememberedPrefillEffect == emptyMarker) {
                rememberedPrefillEffect = new yr2(prefill, reportMessage, textState, null, 22);
                currentComposer.updateRememberedValue(rememberedPrefillEffect);
            }
            Function2 prefillEffect = (Function2) rememberedPrefillEffect;
            currentComposer.endReplaceGroup();
            mj.l(currentComposer, null, prefillEffect);
            currentComposer.startReplaceGroup(319672551);
            // Rebuilt only when voiceState or onTranscriptionReady is marked Different, or when
            // textState changes. Same or Static slots never rebuild it.
            boolean voiceEffectChanged = (dirty & 0x70000000) == 536870912 | currentComposer.changed(textState)
                    | (dirtyHigh & 0xe000) == 16384;
            Object rememberedVoiceEffect = currentComposer.rememberedValue();
            if (voiceEffectChanged || rememberedVoiceEffect == emptyMarker) {
                rememberedVoiceEffect = new xx(currentVoiceState, transcriptionReady, textState, null, 10);
                currentComposer.updateRememberedValue(rememberedVoiceEffect);
            }
            Function2 voiceEffect = (Function2) rememberedVoiceEffect;
            currentComposer.endReplaceGroup();
            // Moves the voiceState slot (bits 28-30 of dirty) down 27 bits to bits 1-3, which is
            // slot 0 of RecordingStatus, where voiceState is the first parameter. For example,
            // Different is 0x20000000 >> 27 = 4.
            int voiceStateFlags = dirty >> 27 & 0xe;
            mj.l(currentComposer, currentVoiceState, voiceEffect);
            currentComposer.startReplaceGroup(319685279);
            boolean voiceClickChanged = (dirtyHigh & 0x70) == 32;
            Object rememberedVoiceClick = currentComposer.rememberedValue();
            if (voiceClickChanged || rememberedVoiceClick == emptyMarker) {
                rememberedVoiceClick = new wt(17, voiceButtonClick);
                currentComposer.updateRememberedValue(rememberedVoiceClick);
            }
            Function0 voiceClick = (Function0) rememberedVoiceClick;
            Object rememberedVoiceFallback = tm3.c(currentComposer, 319687791);
            if (rememberedVoiceFallback == emptyMarker) {
                rememberedVoiceFallback = new o96(24);
                currentComposer.updateRememberedValue(rememberedVoiceFallback);
            }
            Function0 voiceFallback = (Function0) rememberedVoiceFallback;
            currentComposer.endReplaceGroup();
            Function0 guardedVoiceClick = v10.H(voiceClick, voiceFallback, currentComposer);
            p8 pickerContract = new p8(7);
            currentComposer.startReplaceGroup(319694465);
            // Rebuilt when onAttachmentsAdded (dirtyHigh slot 5, bits 16-18) is Different or when
            // uiState is a new instance.
            boolean pickerResultChanged = (dirtyHigh & 0x70000) == 131072 | currentComposer.changedInstance(uiState);
            Object rememberedPickerResult = currentComposer.rememberedValue();
            if (pickerResultChanged || rememberedPickerResult == emptyMarker) {
                rememberedPickerResult = new hl3(21, uiState, attachmentsAdded);
                currentComposer.updateRememberedValue(rememberedPickerResult);
            }
            Function1 pickerResult = (Function1) rememberedPickerResult;
            currentComposer.endReplaceGroup();
            qf6 mediaPicker = p7b.M(pickerContract, pickerResult, currentComposer);
            gx6 containerModifier = jo6.i(rj6.R(androidx.compose.foundation.layout.b.b(
                    androidx.compose.foundation.layout.b.c(currentModifier, 1.0F), 0.0F, 48.0F, 1), 28.0F, shape,
                    om1.b(0.54F, o32.K(currentComposer).J), om1.b(0.54F, o32.K(currentComposer).J), 4),
                    o32.K(currentComposer).g.c, shape);
            qq0 border = id2.a(1.5F, ((om1) borderColorState.getValue()).a);
            gx6 borderedModifier = hvd.m(containerModifier, border.a, border.b, shape);
            jn1 columnPolicy = in1.a(mf6.d, yo4.n, currentComposer, 0);
            int columnKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
            iw1 columnLocals = currentComposer.getCurrentCompositionLocalMap();
            gx6 materializedColumn = o32.S(borderedModifier, currentComposer);
            jw1 nodeFactory = pu1.b;
            // Without an applier no node is started; this branch always ends in a throw.
            if (currentComposer.getApplier() == null) {
                ev0.F();
                throw null;
            }
            currentComposer.startReusableNode();
            // getInserting is true on first composition, when the node must be created; later
            // compositions reuse it with useNode. Each node started in this method is closed by a
            // matching endNode: the input box after the text field, the input row after the send
            // button or spacer, the button row after its send button, and the outer column last.
            if (currentComposer.getInserting()) {
                currentComposer.createNode(nodeFactory);
            } else {
                currentComposer.useNode();
            }
            yp setMeasurePolicy = pu1.f;
            // Measure policy, composition locals, composite key hash and then the materialized
            // modifier are applied in this order. The key hash was read before the node was
            // started.
            x2b.e(currentComposer, columnPolicy, setMeasurePolicy);
            yp setLocalMap = pu1.e;
            x2b.e(currentComposer, columnLocals, setLocalMap);
            Integer boxedColumnKeyHash = columnKeyHash;
            yp setCompositeKeyHash = pu1.g;
            x2b.e(currentComposer, boxedColumnKeyHash, setCompositeKeyHash);
            d21 applyCompositeKeyHash = pu1.h;
            x2b.d(currentComposer, applyCompositeKeyHash);
            yp setModifier = pu1.d;
            x2b.e(currentComposer, materializedColumn, setModifier);
            // Any voice state other than a tib replaces the attachments and the input row with
            // RecordingStatus.
            if (!voiceIdle) {
                currentComposer.startReplaceGroup(2045415405);
                currentComposer.startReplaceGroup(-1042392590);
                // Rebuilt when onDiscardRecording (dirtyHigh slot 3) or onCloseRecording (dirty
                // slot 5) is Different, or when textState changes.
                boolean closeClickChanged = (dirtyHigh & 0x1c00) == 2048 | currentComposer.changed(textState)
                        | (dirty & 0x70000) == 131072;
                Object rememberedCloseClick = currentComposer.rememberedValue();
                if (closeClickChanged || rememberedCloseClick == emptyMarker) {
                    rememberedCloseClick = new dg0(17, discardRecording, closeRecording, textState);
                    currentComposer.updateRememberedValue(rememberedCloseClick);
                }
                Function0 closeClick = (Function0) rememberedCloseClick;
                currentComposer.endReplaceGroup();
                currentComposer.startReplaceGroup(-1042386163);
                boolean sendRecordingChanged = (dirtyHigh & 0x380) == 256;
                Object rememberedSendRecording = currentComposer.rememberedValue();
                if (sendRecordingChanged || rememberedSendRecording == emptyMarker) {
                    rememberedSendRecording = new wt(18, sendRecording);
                    currentComposer.updateRememberedValue(rememberedSendRecording);
                }
                Function0 sendRecordingClick = (Function0) rememberedSendRecording;
                currentComposer.endReplaceGroup();
                // The amplitude slot (bits 1-3 of dirtyHigh) is shifted left by 3 to bits 4-6,
                // slot 1 of RecordingStatus, where amplitude is the second parameter. onClose and
                // onSend get no flags, so RecordingStatus compares them itself.
                RecordingStatus(currentVoiceState, currentAmplitude, closeClick, sendRecordingClick, currentComposer,
                        voiceStateFlags | dirtyHigh << 3 & 0x70);
                currentComposer.endReplaceGroup();
            } else {
                currentComposer.startReplaceGroup(2046023687);
                // This group opens on both paths, so the attachment list can appear or vanish
                // without shifting the groups after it.
                currentComposer.startReplaceGroup(-1042380752);
                if (!attachments.isEmpty()) {
                    List currentAttachments = uiState.e;
                    currentComposer.startReplaceGroup(-1042375459);
                    boolean attachmentClickChanged = currentComposer.changedInstance(mediaPicker)
                            | currentComposer.changedInstance(uiState);
                    Object rememberedAttachmentClick = currentComposer.rememberedValue();
                    if (attachmentClickChanged || rememberedAttachmentClick == emptyMarker) {
                        rememberedAttachmentClick = new hl3(22, mediaPicker, uiState);
                        currentComposer.updateRememberedValue(rememberedAttachmentClick);
                    }
                    Function1 attachmentClick = (Function1) rememberedAttachmentClick;
                    currentComposer.endReplaceGroup();
                    // Shifting dirtyHigh right by 9 moves slots 5 and 6 (bits 16-21,
                    // onAttachmentsAdded and onAttachmentRemoved) to bits 7-12. Those are slots 2
                    // and 3 of this call, the positions these two callbacks take here; the other
                    // slots stay 0 and the callee compares them.
                    i31.d(currentAttachments, attachmentClick, attachmentsAdded, attachmentRemoved, null,
                            currentComposer, dirtyHigh >> 9 & 0x1f80);
                }
                currentComposer.endReplaceGroup();
                gx6 inputRowModifier = androidx.compose.foundation.layout.b.c(companionModifier, 1.0F);
                el0 verticalAlignment = yo4.l;
                y79 inputRowPolicy = t79.a(mf6.b_2, verticalAlignment, currentComposer, 48);
                int inputRowKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
                iw1 inputRowLocals = currentComposer.getCurrentCompositionLocalMap();
                gx6 materializedInputRow = o32.S(inputRowModifier, currentComposer);
                if (currentComposer.getApplier() == null) {
                    ev0.F();
                    throw null;
                }
                currentComposer.startReusableNode();
                if (currentComposer.getInserting()) {
                    currentComposer.createNode(nodeFactory);
                } else {
                    currentComposer.useNode();
                }
                x2b.e(currentComposer, inputRowPolicy, setMeasurePolicy);
                x2b.e(currentComposer, inputRowLocals, setLocalMap);
                ph1.n(inputRowKeyHash, currentComposer, setCompositeKeyHash, currentComposer, applyCompositeKeyHash);
                x2b.e(currentComposer, materializedInputRow, setModifier);
                ry1.j(androidx.compose.foundation.layout.b.n(companionModifier, 16.0F), currentComposer);
                // The second spacing value is 16 when action buttons follow the input, and 0
                // otherwise.
                gx6 inputBoxModifier = rc5.P(new wv5(1.0F, true), 0.0F, !noActionButtons ? 16.0F : 0.0F, 0.0F, 0.0F,
                        13);
                al6 inputBoxPolicy = zr0.c(yo4.b_2, false);
                int inputBoxKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
                iw1 inputBoxLocals = currentComposer.getCurrentCompositionLocalMap();
                gx6 materializedInputBox = o32.S(inputBoxModifier, currentComposer);
                if (currentComposer.getApplier() == null) {
                    ev0.F();
                    throw null;
                }
                currentComposer.startReusableNode();
                if (currentComposer.getInserting()) {
                    currentComposer.createNode(nodeFactory);
                } else {
                    currentComposer.useNode();
                }
                x2b.e(currentComposer, inputBoxPolicy, setMeasurePolicy);
                x2b.e(currentComposer, inputBoxLocals, setLocalMap);
                ph1.n(inputBoxKeyHash, currentComposer, setCompositeKeyHash, currentComposer, applyCompositeKeyHash);
                x2b.e(currentComposer, materializedInputBox, setModifier);
                currentComposer.startReplaceGroup(-598875552);
                // The hint is shown only while the input is empty.
                if (((fka) textState.getValue()).a.b.length() == 0) {
                    String hintText = hint.a(currentComposer);
                    long hintColor = o32.K(currentComposer).h.b;
                    zla hintStyle = o32.O(currentComposer).d;
                    cla.c(hintText, null, hintColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, hintStyle,
                            currentComposer, 0, 0, 131066);
                }
                currentComposer.endReplaceGroup();
                gx6 textInputModifier = androidx.compose.foundation.layout.b.c(ry1.h0(companionModifier, "text_input"),
                        1.0F);
                currentComposer.startReplaceGroup(-598858841);
                boolean focusChangeChanged = currentComposer.changed(focusedBorderColor)
                        | currentComposer.changed(borderColor);
                Object rememberedFocusChange = currentComposer.rememberedValue();
                if (focusChangeChanged || rememberedFocusChange == emptyMarker) {
                    rememberedFocusChange = new qr6(focusedBorderColor, borderColor, borderColorState);
                    currentComposer.updateRememberedValue(rememberedFocusChange);
                }
                Function1 focusChange = (Function1) rememberedFocusChange;
                currentComposer.endReplaceGroup();
                gx6 focusAwareModifier = o32.U(textInputModifier, focusChange);
                fka textValue = (fka) textState.getValue();
                boolean inputEnabled = !inputDisabled;
                long textColor = o32.K(currentComposer).h.a;
                gx9 cursorBrush = new gx9(textColor);
                ms5 keyboardOptions = new ms5(0, 0, 126);
                zla textStyle = zla.a(o32.O(currentComposer).d, o32.K(currentComposer).h.a, 0L, null, null, 0L, 0L,
                        null, null, 16777214);
                currentComposer.startReplaceGroup(-598849409);
                // Rebuilt when onTyping (dirty slot 7, bits 22-24) is Different or when textState
                // changes.
                boolean valueChangeChanged = (dirty & 0x1c00000) == 8388608 | currentComposer.changed(textState);
                Object rememberedValueChange = currentComposer.rememberedValue();
                if (valueChangeChanged || rememberedValueChange == emptyMarker) {
                    rememberedValueChange = new hl3(20, typing, textState);
                    currentComposer.updateRememberedValue(rememberedValueChange);
                }
                Function1 valueChange = (Function1) rememberedValueChange;
                currentComposer.endReplaceGroup();
                gr1 decorationBox = rs1.a;
                zj0.a(textValue, valueChange, focusAwareModifier, inputEnabled, textStyle, keyboardOptions, null, false,
                        maxLines, 0, null, null, null, cursorBrush, decorationBox, currentComposer, 1572864, 15760);
                currentComposer.endNode();
                // With action buttons, the text row ends in a 16 spacer and the send button moves
                // to the button row below. Without them, the send button sits at the end of the
                // text row.
                if (!noActionButtons) {
                    currentComposer.startReplaceGroup(1082122596);
                    ry1.j(androidx.compose.foundation.layout.b.n(companionModifier, 16.0F), currentComposer);
                    currentComposer.endReplaceGroup();
                } else {
                    currentComposer.startReplaceGroup(1082224617);
                    boolean sendEnabled = isReportAnswerVisible(((fka) textState.getValue()).a.b, attachments,
                            inputDisabled);
                    currentComposer.startReplaceGroup(1697489018);
                    // onSendMessage is dirty slot 1 (mask 0x70) and onMessageSent is dirtyHigh
                    // slot 7 (mask 0x1c00000); 32 and 8388608 are their Different values.
                    boolean sendHandlerChanged = (dirty & 0x70) == 32;
                    boolean sendClickChanged = currentComposer.changed(textState) | sendHandlerChanged
                            | currentComposer.changedInstance(uiState) | (dirtyHigh & 0x1c00000) == 8388608;
                    Object rememberedSendClick = currentComposer.rememberedValue();
                    if (sendClickChanged || rememberedSendClick == emptyMarker) {
                        rememberedSendClick = new rr6(onSendMessage, uiState, messageSent, textState, 0);
                        currentComposer.updateRememberedValue(rememberedSendClick);
                    }
                    Function0 sendClick = (Function0) rememberedSendClick;
                    currentComposer.endReplaceGroup();
                    // defaults 10 sets bits 1 and 3, so modifier and iconRes take their defaults
                    // and the 0 icon becomes the arrow-up drawable. changed 0 leaves every slot
                    // uncertain, so SendButton compares each argument itself.
                    SendButton(sendClick, null, sendEnabled, 0, currentComposer, 0, 10);
                    currentComposer.endReplaceGroup();
                }
                currentComposer.endNode();
                if (!noActionButtons) {
                    gx6 buttonRowModifier = androidx.compose.foundation.layout.b.c(companionModifier, 1.0F);
                    y79 buttonRowPolicy = t79.a(mf6.g, verticalAlignment, currentComposer, 54);
                    int buttonRowKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
                    iw1 buttonRowLocals = currentComposer.getCurrentCompositionLocalMap();
                    gx6 materializedButtonRow = o32.S(buttonRowModifier, currentComposer);
                    if (currentComposer.getApplier() == null) {
                        ev0.F();
                        throw null;
                    }
                    currentComposer.startReusableNode();
                    if (currentComposer.getInserting()) {
                        currentComposer.createNode(nodeFactory);
                    } else {
                        currentComposer.useNode();
                    }
                    x2b.e(currentComposer, buttonRowPolicy, setMeasurePolicy);
                    x2b.e(currentComposer, buttonRowLocals, setLocalMap);
                    ph1.n(buttonRowKeyHash, currentComposer, setCompositeKeyHash, currentComposer,
                            applyCompositeKeyHash);
                    x2b.e(currentComposer, materializedButtonRow, setModifier);
                    gx6 actionButtonsModifier = rc5.L(companionModifier, 4.0F);
                    currentComposer.startReplaceGroup(1697516611);
                    // Rebuilt when onMediaButtonClick (slot 3, mask 0x1c00) or onMediaSelected
                    // (slot 6, mask 0x380000) is Different.
                    boolean mediaClickChanged = (dirty & 0x1c00) == 2048 | (dirty & 0x380000) == 1048576;
                    Object rememberedMediaClick = currentComposer.rememberedValue();
                    if (mediaClickChanged || rememberedMediaClick == emptyMarker) {
                        rememberedMediaClick = new xz5(3, mediaSelected, mediaButtonClick);
                        currentComposer.updateRememberedValue(rememberedMediaClick);
                    }
                    Function0 mediaClick = (Function0) rememberedMediaClick;
                    currentComposer.endReplaceGroup();
                    currentComposer.startReplaceGroup(1697523868);
                    boolean gifClickChanged = (dirty & 0xe000) == 16384;
                    Object rememberedGifClick = currentComposer.rememberedValue();
                    if (gifClickChanged || rememberedGifClick == emptyMarker) {
                        rememberedGifClick = new wt(15, gifButtonClick);
                        currentComposer.updateRememberedValue(rememberedGifClick);
                    }
                    Function0 gifClick = (Function0) rememberedGifClick;
                    currentComposer.endReplaceGroup();
                    currentComposer.startReplaceGroup(1697528170);
                    // guardedVoiceClick comes from a call rather than a parameter, so it has no
                    // slot and is compared with changed instead.
                    boolean voiceButtonChanged = currentComposer.changed(guardedVoiceClick);
                    Object rememberedVoiceButton = currentComposer.rememberedValue();
                    if (voiceButtonChanged || rememberedVoiceButton == emptyMarker) {
                        rememberedVoiceButton = new wt(16, guardedVoiceClick);
                        currentComposer.updateRememberedValue(rememberedVoiceButton);
                    }
                    Function0 voiceButton = (Function0) rememberedVoiceButton;
                    currentComposer.endReplaceGroup();
                    // Flag 6 marks the first argument, actionButtonsModifier, as Static.
                    v10.a(actionButtonsModifier, buttons, inputEnabled, mediaClick, gifClick, voiceButton,
                            currentComposer, 6);
                    boolean sendEnabled = isReportAnswerVisible(((fka) textState.getValue()).a.b, attachments,
                            inputDisabled);
                    currentComposer.startReplaceGroup(1697544890);
                    boolean sendClickChanged = (dirty & 0x70) == 32 | currentComposer.changed(textState)
                            | currentComposer.changedInstance(uiState) | (dirtyHigh & 0x1c00000) == 8388608;
                    Object rememberedSendClick = currentComposer.rememberedValue();
                    if (sendClickChanged || rememberedSendClick == emptyMarker) {
                        rememberedSendClick = new rr6(onSendMessage, uiState, messageSent, textState, 1);
                        currentComposer.updateRememberedValue(rememberedSendClick);
                    }
                    Function0 sendClick = (Function0) rememberedSendClick;
                    currentComposer.endReplaceGroup();
                    // Same flags as the other send button: defaults 10 takes the default modifier
                    // and icon.
                    SendButton(sendClick, null, sendEnabled, 0, currentComposer, 0, 10);
                    currentComposer.endNode();
                }
                currentComposer.endReplaceGroup();
            }
            currentComposer.endNode();
        }
        kd9 scope = currentComposer.endRestartGroup();
        if (scope != null) {
            // The restart lambda gets the resolved values, including the remembered default
            // callbacks, together with the caller's original changed and defaults. A recomposition
            // of this scope alone therefore sees the same callback instances.
            sr6 restart = new sr6(currentModifier, onSendMessage, uiState, mediaButtonClick, gifButtonClick,
                    closeRecording, mediaSelected, typing, prefill, currentVoiceState, currentAmplitude,
                    voiceButtonClick, sendRecording, discardRecording, transcriptionReady, attachmentsAdded,
                    attachmentRemoved, messageSent, changed, defaults);
            ((bx8) scope).d = restart;
        }
    }

    /**
     * Lays out the close button, a status area and a send button in one row. The status area shows
     * the amplitude for a vib, a ko8 element with the transcribing text for a uib, and an icon
     * with the message for a sib.
     */
    public static final void RecordingStatus(wib voiceState, c2a amplitude, Function0 onClose, Function0 onSend,
            Composer composer, int changed) {
        Composer currentComposer = composer.startRestartGroup(-592615267);
        int dirty;
        if ((changed & 6) == 0) {
            // Bit 3 of changed makes voiceState compare by instance instead of by equality.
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
        // Same skip rule as SendButton: bit 0 is clear and all four slots are Same or Static.
        if ((dirty & 0x493) == 1170 && currentComposer.getSkipping()) {
            currentComposer.skipToGroupEnd();
        } else {
            ex6 companionModifier = ex6.a;
            gx6 rowModifier = androidx.compose.foundation.layout.b.c(companionModifier, 1.0F);
            el0 verticalAlignment = yo4.l;
            y79 rowPolicy = t79.a(new xy(8.0F, true, new ox(17)), verticalAlignment, currentComposer, 54);
            int rowKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
            iw1 rowLocals = currentComposer.getCurrentCompositionLocalMap();
            gx6 materializedRow = o32.S(rowModifier, currentComposer);
            jw1 nodeFactory = pu1.b;
            if (currentComposer.getApplier() == null) {
                ev0.F();
                throw null;
            }
            currentComposer.startReusableNode();
            if (currentComposer.getInserting()) {
                currentComposer.createNode(nodeFactory);
            } else {
                currentComposer.useNode();
            }
            yp setMeasurePolicy = pu1.f;
            x2b.e(currentComposer, rowPolicy, setMeasurePolicy);
            yp setLocalMap = pu1.e;
            x2b.e(currentComposer, rowLocals, setLocalMap);
            Integer boxedRowKeyHash = rowKeyHash;
            yp setCompositeKeyHash = pu1.g;
            x2b.e(currentComposer, boxedRowKeyHash, setCompositeKeyHash);
            d21 applyCompositeKeyHash = pu1.h;
            x2b.d(currentComposer, applyCompositeKeyHash);
            yp setModifier = pu1.d;
            x2b.e(currentComposer, materializedRow, setModifier);
            xu4 buttonDefaults = zd5.a;
            // dirty >> 6 moves onClose from slot 2 (bits 7-9) to slot 0.
            p3d.j(onClose, androidx.compose.foundation.layout.b.j(tv6.a, 32.0F), false, null,
                    j3d.L(o32.K(currentComposer).o.a, o32.K(currentComposer).i.b, o32.K(currentComposer).j.a,
                            o32.K(currentComposer).i.d, currentComposer, 0),
                    rs1.b, currentComposer, dirty >> 6 & 0xe | 0x180030, 44);
            wv5 statusWeight = new wv5(1.0F, true);
            al6 statusBoxPolicy = zr0.c(yo4.f, false);
            int statusBoxKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
            iw1 statusBoxLocals = currentComposer.getCurrentCompositionLocalMap();
            gx6 materializedStatusBox = o32.S(statusWeight, currentComposer);
            if (currentComposer.getApplier() == null) {
                ev0.F();
                throw null;
            }
            currentComposer.startReusableNode();
            if (currentComposer.getInserting()) {
                currentComposer.createNode(nodeFactory);
            } else {
                currentComposer.useNode();
            }
            x2b.e(currentComposer, statusBoxPolicy, setMeasurePolicy);
            x2b.e(currentComposer, statusBoxLocals, setLocalMap);
            ph1.n(statusBoxKeyHash, currentComposer, setCompositeKeyHash, currentComposer, applyCompositeKeyHash);
            x2b.e(currentComposer, materializedStatusBox, setModifier);
            // recording decides both the send button's enabled state and its icon.
            boolean recording = voiceState instanceof vib;
            if (recording) {
                currentComposer.startReplaceGroup(1110804367);
                ux9.a(amplitude, null, o32.K(currentComposer).h.b, currentComposer, dirty >> 3 & 0xe);
                currentComposer.endReplaceGroup();
            } else if (voiceState instanceof uib) {
                currentComposer.startReplaceGroup(1111085847);
                y79 transcribingPolicy = t79.a(new xy(4.0F, true, new ox(17)), verticalAlignment, currentComposer, 54);
                int transcribingKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
                iw1 transcribingLocals = currentComposer.getCurrentCompositionLocalMap();
                gx6 materializedTranscribing = o32.S(companionModifier, currentComposer);
                if (currentComposer.getApplier() == null) {
                    ev0.F();
                    throw null;
                }
                currentComposer.startReusableNode();
                if (currentComposer.getInserting()) {
                    currentComposer.createNode(nodeFactory);
                } else {
                    currentComposer.useNode();
                }
                x2b.e(currentComposer, transcribingPolicy, setMeasurePolicy);
                x2b.e(currentComposer, transcribingLocals, setLocalMap);
                ph1.n(transcribingKeyHash, currentComposer, setCompositeKeyHash, currentComposer,
                        applyCompositeKeyHash);
                x2b.e(currentComposer, materializedTranscribing, setModifier);
                ko8.a(androidx.compose.foundation.layout.b.j(companionModifier, 16.0F), o32.K(currentComposer).h.b,
                        2.0F, 0L, 0, 0.0F, currentComposer, 390, 56);
                String transcribingText = pvb.O(currentComposer, R.string.intercom_transcribing);
                zla transcribingStyle = o32.O(currentComposer).d;
                cla.c(transcribingText, null, o32.K(currentComposer).h.b, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        transcribingStyle, currentComposer, 0, 0, 131066);
                currentComposer.endNode();
                currentComposer.endReplaceGroup();
            } else if (voiceState instanceof sib) {
                currentComposer.startReplaceGroup(1111908153);
                y79 errorPolicy = t79.a(new xy(4.0F, true, new ox(17)), verticalAlignment, currentComposer, 54);
                int errorKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
                iw1 errorLocals = currentComposer.getCurrentCompositionLocalMap();
                gx6 materializedError = o32.S(companionModifier, currentComposer);
                if (currentComposer.getApplier() == null) {
                    ev0.F();
                    throw null;
                }
                currentComposer.startReusableNode();
                if (currentComposer.getInserting()) {
                    currentComposer.createNode(nodeFactory);
                } else {
                    currentComposer.useNode();
                }
                x2b.e(currentComposer, errorPolicy, setMeasurePolicy);
                x2b.e(currentComposer, errorLocals, setLocalMap);
                ph1.n(errorKeyHash, currentComposer, setCompositeKeyHash, currentComposer, applyCompositeKeyHash);
                x2b.e(currentComposer, materializedError, setModifier);
                my4.b(nf6.t0(2131231053, 0, currentComposer), null, null, o32.K(currentComposer).i.f,
                        currentComposer, 56, 4);
                cla.c(((e6a) ((sib) voiceState).a.a_2).a(currentComposer), null, o32.K(currentComposer).h.d, 0L, null,
                        0L, null, 0L, 0, false, 0, 0, null, o32.O(currentComposer).d, currentComposer, 0, 0, 131066);
                currentComposer.endNode();
                currentComposer.endReplaceGroup();
            } else {
                // Any other state leaves the status area empty. The empty group keeps each branch
                // contributing one group.
                currentComposer.startReplaceGroup(1112679960);
                currentComposer.endReplaceGroup();
            }
            currentComposer.endNode();
            // The button is enabled and shows the stop drawable only while recording; otherwise it
            // is disabled and shows the arrow-up drawable. dirty >> 9 moves onSend from slot 3
            // (bits 10-12) to slot 0. defaults 2 defaults only the modifier, so the chosen icon is
            // used.
            SendButton(onSend, null, recording,
                    recording ? R.drawable.intercom_ic_stop : R.drawable.intercom_ic_arrow_up, currentComposer,
                    dirty >> 9 & 0xe, 2);
            currentComposer.endNode();
        }
        kd9 scope = currentComposer.endRestartGroup();
        if (scope != null) {
            pe restart = new pe(voiceState, amplitude, onClose, onSend, changed, 7);
            ((bx8) scope).d = restart;
        }
    }

    // True when input is enabled, there is text or an attachment, and every attachment is in the fp6 state.
    public static final boolean isReportAnswerVisible(String text, List attachments, boolean disabled) {
        // disabled outranks both text and attachments.
        if (disabled) {
            return false;
        }
        if (i6a.G0(text) && attachments.isEmpty()) {
            return false;
        }
        // When there are no attachments, text is present here, so the result is true without any
        // state check.
        if (attachments != null && attachments.isEmpty()) {
            return true;
        }
        // A single attachment whose c is not an fp6 makes the result false. For example, with two
        // attachments where one is not fp6, the result is false.
        Iterator iterator = attachments.iterator();
        while (iterator.hasNext()) {
            if (!(((ip6) iterator.next()).c instanceof fp6)) {
                return false;
            }
        }
        return true;
    }
}
