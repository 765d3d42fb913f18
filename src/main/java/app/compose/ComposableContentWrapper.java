/*
 * Holds up to three captured arguments plus an int so that one of twenty-one composable targets
 * can be run again when the host calls invoke with a Composer and an Integer. kind selects the
 * branch: kinds 0 to 19 each have their own case, and every other value falls to the default,
 * which renders content through a SavedStateBundle. Most branches turn changedFlags into new flags
 * and return Unit.INSTANCE, but several pass the int as an ordinary argument. Kinds 15 to 18
 * forward the stored int and the incoming Integer untouched and return the target's result. The
 * typed constructors fix kind and map parameters to fields, and the first constructor covers every
 * other kind.
 */
package app.compose;

import app.dispatch.ComposeHost;
import host.SheetContent;
import host.Navigator;

import contextmenu.ContextMenu;
import app.contextmenu.ContextMenuColors;

import core.Unit;

import inbox.InboxState;
import inbox.ListingRenderer;
import inbox.InboxLayout;

import player.PlayerControl;

import menu.MenuRenderer;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.y_2;

import com.google.android.gms.internal.play_billing.q0;

import pipeline.ArticleState;
import pipeline.Scope2;
import pipeline.RecordingState;
import pipeline.SheetConfig;
import pipeline.Message2;
import pipeline.SheetRenderer;
import pipeline.SheetModel;
import pipeline.BannerRenderer;
import pipeline.CardRenderer;

import app.chat.state.ComposeHelpers;

import io.intercom.android.sdk.helpcenter.search.ArticleSearchState;
import io.intercom.android.sdk.helpcenter.search.HelpCenterSearchTopBarKt;
import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchScreenKt;
import io.intercom.android.sdk.m5.components.FooterNoticeKt;
import io.intercom.android.sdk.survey.ui.models.Answer;
import io.intercom.android.sdk.survey.ui.questiontype.numericscale.EmojiQuestionKt;

import java.util.List;

import runtime.StateRef;
import runtime.CompositionLocalUtils;
import runtime.ViewRenderer;

import collection.CollectionFactory;

import feature.FeatureState;

import window.WindowContextHelper;

import chip.ChipState;

import style.MenuStyle;

import density.DensityHolder;

import savedstate.SavedStateBundle;

import composable.ComposableFunction;

import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.ZeroArgFunction;
import app.contextmenu.functions.ThreeArgFunction;
import app.contextmenu.functions.TwoArgFunction;

/**
 * Recomposition callback for composables taking three arguments; kind selects the target.
 */
public final class ComposableContentWrapper
implements TwoArgFunction {
    /**
     * Fixed for each instance and selects the branch taken in invoke.
     */
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    /**
     * Most branches read this as flag bits. Kinds 1, 3, 10 and 13 instead pass it as a plain
     * argument and build their flags from a constant.
     */
    public final int changedFlags;

    /**
     * General form in which the caller chooses kind. The three objects must match the casts in
     * that kind's branch, or invoke throws ClassCastException.
     */
    public ComposableContentWrapper(int changedFlags, int kind, Object firstArg, Object secondArg, Object thirdArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes kind at 10. The fourth parameter goes into secondArg and the third into thirdArg, and
     * case 10 passes the callback before the article state, so banner receives them in this
     * constructor's parameter order.
     */
    public ComposableContentWrapper(ComposeHost firstArg, int changedFlags, OneArgFunction thirdArg, ArticleState secondArg, int changed) {
        this.kind = 10;
        this.firstArg = firstArg;
        this.changedFlags = changedFlags;
        this.thirdArg = thirdArg;
        this.secondArg = secondArg;
    }

    /**
     * Fixes kind at 1. The last parameter becomes changedFlags, which case 1 passes to
     * contextMenuContent as its final argument.
     */
    public ComposableContentWrapper(ComposeHost firstArg, ContextMenuColors secondArg, OneArgFunction thirdArg, int changed, int changedFlags) {
        this.kind = 1;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes kind at 3. The third parameter is stored as changedFlags and reaches inboxContent as a
     * value between secondArg and thirdArg.
     */
    public ComposableContentWrapper(InboxState firstArg, Object secondArg, int changedFlags, Object thirdArg, int changed) {
        this.kind = 3;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.changedFlags = changedFlags;
        this.thirdArg = thirdArg;
    }

    /**
     * Fixes kind at 15. The second parameter goes into thirdArg and the third into secondArg, and
     * case 15 passes thirdArg first, so the target sees the callbacks in this parameter order.
     */
    public ComposableContentWrapper(ZeroArgFunction firstArg, OneArgFunction thirdArg, OneArgFunction secondArg, int changedFlags) {
        this.kind = 15;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.secondArg = secondArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes kind at 13. The fourth parameter becomes changedFlags and is passed to sheet after the
     * config.
     */
    public ComposableContentWrapper(SheetModel firstArg, SheetContent secondArg, SheetConfig thirdArg, int changedFlags, int changed) {
        this.kind = 13;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes kind at 14, whose branch passes the scope, the state reference and the content
     * straight to scopeContent.
     */
    public ComposableContentWrapper(Scope2 firstArg, StateRef secondArg, ComposableFunction thirdArg, int changedFlags) {
        this.kind = 14;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // In most branches the Integer argument is only cast, which throws on null or a
        // non-Integer, and its value is ignored.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer)object;
                ((Integer)object2).intValue();
                // The lowest bit is set before updateChangedFlags runs, so stored flags of 4 are
                // passed in as 5.
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                // The cast requires secondArg to be the LifecycleOwnerHolder wrapper from this
                // package, not just any lifecycle owner.
                CollectionFactory.lifecycleOwnerContent((y_2)this.firstArg, (LifecycleOwnerHolder)this.secondArg, (OneArgFunction)this.thirdArg, composer, flags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                // Flags are built from the constant 1 alone. The stored int travels separately as
                // the last argument to contextMenuContent.
                int flags = CompositionLocalUtils.updateChangedFlags(1);
                OneArgFunction callback = (OneArgFunction)this.thirdArg;
                int defaults = this.changedFlags;
                ContextMenu.contextMenuContent((ComposeHost)this.firstArg, (ContextMenuColors)this.secondArg, callback, composer, flags, defaults);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                ComposableFunction content = (ComposableFunction)this.thirdArg;
                ContextMenu.provideColors((ContextMenuColors)this.firstArg, (ComposeHost)this.secondArg, content, composer, flags);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                // As in case 1, the flags come from the constant 1, and the stored int is passed
                // as the third argument of inboxContent.
                int flags = CompositionLocalUtils.updateChangedFlags(1);
                InboxState inboxState = (InboxState)this.firstArg;
                int value = this.changedFlags;
                Object third = this.thirdArg;
                InboxLayout.inboxContent(inboxState, this.secondArg, value, third, composer, flags);
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                ComposableFunction content = (ComposableFunction)this.thirdArg;
                ((ListingRenderer)this.firstArg).renderItem(this.secondArg, content, composer, flags);
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer)object;
                ((Integer)object2).intValue();
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                ((PlayerControl)this.firstArg).renderControls((Object[])this.secondArg, (OneArgFunction)this.thirdArg, composer, flags);
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer)object;
                ((Integer)object2).intValue();
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                MenuRenderer.renderMenu((ChipState)this.firstArg, (MenuStyle)this.secondArg, (ZeroArgFunction)this.thirdArg, composer, flags);
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                ComposableFunction content = (ComposableFunction)this.thirdArg;
                q0.b((ComposeHost)this.firstArg, (ViewRenderer)this.secondArg, content, composer, flags);
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                Navigator navigator = (Navigator)this.secondArg;
                ComposableFunction content = (ComposableFunction)this.thirdArg;
                WindowContextHelper.windowContent((FeatureState)this.firstArg, navigator, content, composer, flags);
                return Unit.INSTANCE;
            }
            case 9: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                ComposableFunction first = (ComposableFunction)this.firstArg;
                ComposableFunction content = (ComposableFunction)this.thirdArg;
                CardRenderer.card(first, (ComposeHost)this.secondArg, content, composer, flags);
                return Unit.INSTANCE;
            }
            case 10: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                // Flags come from the constant 7 rather than the stored int, which instead goes to
                // banner as its second argument.
                int flags = CompositionLocalUtils.updateChangedFlags(7);
                OneArgFunction callback = (OneArgFunction)this.thirdArg;
                ArticleState articleState = (ArticleState)this.secondArg;
                BannerRenderer.banner((ComposeHost)this.firstArg, this.changedFlags, callback, articleState, composer, flags);
                return Unit.INSTANCE;
            }
            case 11: {
                Composer composer = (Composer)object;
                ((Integer)object2).intValue();
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                RecordingState.viewContent((View)this.firstArg, (DensityHolder)this.secondArg, (ZeroArgFunction)this.thirdArg, composer, flags);
                return Unit.INSTANCE;
            }
            case 12: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                ComposeHost host = (ComposeHost)this.secondArg;
                ThreeArgFunction content = (ThreeArgFunction)this.thirdArg;
                RecordingState.messageContent((Message2)this.firstArg, host, content, composer, flags);
                return Unit.INSTANCE;
            }
            case 13: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                // Another constant-flag branch: the stored int goes to sheet after the config
                // rather than into updateChangedFlags.
                int flags = CompositionLocalUtils.updateChangedFlags(1);
                SheetConfig config = (SheetConfig)this.thirdArg;
                int value = this.changedFlags;
                SheetRenderer.sheet((SheetModel)this.firstArg, (SheetContent)this.secondArg, config, value, composer, flags);
                return Unit.INSTANCE;
            }
            case 14: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                ComposableFunction content = (ComposableFunction)this.thirdArg;
                ComposeHelpers.scopeContent((Scope2)this.firstArg, (StateRef)this.secondArg, content, composer, flags);
                return Unit.INSTANCE;
            }
            case 15: {
                Composer composer = (Composer)object;
                // From here through case 18, the incoming integer is unboxed and forwarded as the
                // last argument, changedFlags is passed unchanged, and the target's result is
                // returned instead of Unit.INSTANCE.
                int intValue = (Integer)object2;
                return HelpCenterSearchTopBarKt.b((ZeroArgFunction)this.firstArg, (OneArgFunction)this.thirdArg, (OneArgFunction)this.secondArg, this.changedFlags,
                        composer, intValue);
            }
            case 16: {
                Composer composer = (Composer)object;
                int intValue = (Integer)object2;
                return IntercomArticleSearchScreenKt.a((ArticleSearchState)this.firstArg, (ZeroArgFunction)this.secondArg,
                        (OneArgFunction)this.thirdArg, this.changedFlags, composer, intValue);
            }
            case 17: {
                Composer composer = (Composer)object;
                int intValue = (Integer)object2;
                ZeroArgFunction action = (ZeroArgFunction)this.thirdArg;
                int flags = this.changedFlags;
                // firstArg must be a String and secondArg a List, with thirdArg as the
                // zero-argument action.
                return FooterNoticeKt.a((String)this.firstArg, (List)this.secondArg, action, flags, composer, intValue);
            }
            case 18: {
                Composer composer = (Composer)object;
                int intValue = (Integer)object2;
                return EmojiQuestionKt.a((List)this.firstArg, (Answer)this.secondArg, (OneArgFunction)this.thirdArg, this.changedFlags, composer,
                        intValue);
            }
            case 19: {
                Composer composer = (Composer)object;
                ((Integer)object2).intValue();
                // Unlike most branches, this one sets the bit after updateChangedFlags, so the
                // result always has its lowest bit set. Stored flags of 6 give
                // updateChangedFlags(6) | 1.
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags) | 1;
                ((ComposableFunction)this.firstArg).renderWith(this.secondArg, this.thirdArg, composer, flags);
                return Unit.INSTANCE;
            }
            // Any kind other than 0 to 19 lands here, so firstArg must be a SavedStateBundle or
            // the cast throws ClassCastException.
            default: {
                Composer composer = (Composer)object;
                ((Integer)object2).getClass();
                int flags = CompositionLocalUtils.updateChangedFlags(this.changedFlags | 1);
                ComposableFunction content = (ComposableFunction)this.thirdArg;
                ((SavedStateBundle)this.firstArg).provideContent(this.secondArg, content, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
