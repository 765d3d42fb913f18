/*
 * Packs up to four captured arguments and an int of change flags so that a composable can be run
 * again later with a fresh Composer. The host calls invoke with the Composer and an Integer, and
 * kind, fixed at construction, picks which of nine branches receives the stored arguments; any
 * kind outside 0 to 7 takes the default branch. Kinds 0 to 4 and the default derive new flags from
 * changedFlags and return Unit.INSTANCE. Kinds 5 to 7 forward changedFlags and the incoming
 * integer unchanged and return whatever the target returns.
 */
package app.compose;

import app.dispatch.ComposeHost;

import upload.UploadManifest;

import core.Unit;

import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.TwoArgFunction;
import app.contextmenu.functions.ZeroArgFunction;

import app.ui2.ThemeResolver;
import capture.CaptureHelper;
import capture.CaptureState;
import capture.CaptureConfig;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.y_2;

import pipeline.Scope2;
import pipeline.LayoutState;
import pipeline.PipelineHelpers;

import app.chat.state.ComposeHelpers;

import collection.CollectionFactory;

import state.CollectionState;

import composable.ComposableFunction;

import io.intercom.android.sdk.m5.conversation.states.VoiceTranscriptionState;
import io.intercom.android.sdk.m5.conversation.ui.components.composer.MessageComposerKt;
import io.intercom.android.sdk.m5.helpcenter.HelpCenterViewModel;
import io.intercom.android.sdk.m5.helpcenter.ui.HelpCenterCollectionsScreenKt;
import io.intercom.android.sdk.survey.ui.models.Answer;
import io.intercom.android.sdk.survey.ui.questiontype.files.FileUploadErrorComponentKt;

import java.util.List;
import java.util.Map;

import runtime.CompositionLocalUtils;

import flow.Flow;

/**
 * Recomposition callback for composables taking four arguments; kind selects the target.
 */
public final class ComposableAdapter
implements TwoArgFunction {
    /**
     * Set once at construction and never changed, so one instance always dispatches to the same
     * branch.
     */
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    /**
     * Kinds 5 to 7 pass these bits through unchanged; every other branch runs them through
     * updateChangedFlags first.
     */
    public final int changedFlags;

    /**
     * Fixes kind at 4, whose branch passes the layout state, the first content, the scope and the
     * second content to layoutContent in that order.
     */
    public ComposableAdapter(LayoutState firstArg, ComposableFunction secondArg, Scope2 thirdArg, ComposableFunction fourthArg, int changedFlags) {
        this.kind = 4;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes kind at 6. The fourth parameter goes into thirdArg and the third into fourthArg, and
     * case 6 passes fourthArg before thirdArg, so the target receives the callbacks in this
     * constructor's parameter order.
     */
    public ComposableAdapter(HelpCenterViewModel firstArg, List secondArg, OneArgFunction fourthArg, OneArgFunction thirdArg, int changedFlags) {
        this.kind = 6;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.fourthArg = fourthArg;
        this.thirdArg = thirdArg;
        this.changedFlags = changedFlags;
    }

    /**
     * General form for the remaining kinds. The caller must supply objects that match the casts in
     * the chosen branch, or invoke throws ClassCastException.
     */
    public ComposableAdapter(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, int changedFlags, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Most branches only cast the Integer argument, which throws if it is null or not an
        // Integer. Only kinds 5 to 7 use its value.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                // The lowest bit is set before updateChangedFlags runs, so stored flags of 6 reach
                // it as 7.
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                Boolean enabled = (Boolean)this.firstArg;
                y_2 owner = (y_2)this.thirdArg;
                OneArgFunction callback = (OneArgFunction)this.fourthArg;
                CollectionFactory.collectWithLifecycle(enabled, (CollectionState)this.secondArg, owner, callback, composer, flags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                ThemeResolver resolver = (ThemeResolver)this.thirdArg;
                ComposeHost host = (ComposeHost)this.fourthArg;
                CaptureHelper.captureStateContent((CaptureState)this.firstArg, (Map)this.secondArg, resolver, host, composer, flags);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                ThemeResolver resolver = (ThemeResolver)this.thirdArg;
                ComposeHost host = (ComposeHost)this.fourthArg;
                CaptureHelper.captureConfigContent((CaptureConfig)this.firstArg, (Map)this.secondArg, resolver, host, composer, flags);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                ComposableFunction content = (ComposableFunction)this.fourthArg;
                PipelineHelpers.uploadContent((ZeroArgFunction)this.firstArg, (ComposeHost)this.secondArg, (UploadManifest)this.thirdArg, content, composer, flags);
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                ComposableFunction first = (ComposableFunction)this.secondArg;
                ComposableFunction second = (ComposableFunction)this.fourthArg;
                ComposeHelpers.layoutContent((LayoutState)this.firstArg, first, (Scope2)this.thirdArg, second, composer, flags);
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer)object;
                // Here the integer is unboxed and passed as the target's last argument, and the
                // stored flags go through without adjustment.
                int intValue = (Integer)object2;
                ZeroArgFunction action = (ZeroArgFunction)this.fourthArg;
                int flags = this.changedFlags;
                // Returns the target's own result instead of Unit.INSTANCE. thirdArg and fourthArg
                // are both zero-argument functions, with thirdArg passed first.
                return MessageComposerKt.c((VoiceTranscriptionState)this.firstArg, (Flow)this.secondArg, (ZeroArgFunction)this.thirdArg, action, flags,
                        composer, intValue);
            }
            case 6: {
                Composer composer = (Composer)object;
                int intValue = (Integer)object2;
                return HelpCenterCollectionsScreenKt.a((HelpCenterViewModel)this.firstArg, (List)this.secondArg, (OneArgFunction)this.fourthArg,
                        (OneArgFunction)this.thirdArg, this.changedFlags, composer, intValue);
            }
            case 7: {
                Composer composer = (Composer)object;
                int intValue = (Integer)object2;
                // Follows the same pass-through pattern as kinds 5 and 6, with firstArg expected
                // to be a String and secondArg a file upload error.
                return FileUploadErrorComponentKt.a((String)this.firstArg, (Answer.MediaAnswer.FileUploadError)this.secondArg,
                        (ZeroArgFunction)this.thirdArg, (ZeroArgFunction)this.fourthArg, this.changedFlags, composer, intValue);
            }
            default: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                // Unlike the other flag-deriving branches, this one sets the bit after
                // updateChangedFlags, so the result always has its lowest bit set. Stored flags of
                // 6 give updateChangedFlags(6) | 1.
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags) | 1;
                Object second = this.secondArg;
                Object third = this.thirdArg;
                // In this branch firstArg is the composable itself and is called through
                // renderWithAction with the other three stored arguments.
                ZeroArgFunction action = (ZeroArgFunction)this.fourthArg;
                ((ComposableFunction)this.firstArg).renderWithAction(second, third, action, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
