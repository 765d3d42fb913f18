/*
 * A two-argument function that, when invoked with a Composer, forwards the eleven values captured
 * at construction to ScopeFactory.content together with that composer. The constructor's parameter
 * names differ from the fields they fill, so match them by position: the first argument goes to
 * config, the second to theme, and so on through listener, and the trailing int is not stored.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda2 implements Function2 {
    public final LazyIntValue config;
    public final LayoutState theme;
    public final StateHolder actions;
    public final MixedPolicyCodec stateHolder;
    public final ContentDispatcher dispatcher;
    public final SessionData sessionData;
    public final boolean isEnabled;
    public final OffsetSource userInfo;
    public final ChatState chatState;
    public final AttachmentStates attachments;
    public final ModifierState listener;

    public ContentLambda2(LazyIntValue stateProvider, LayoutState scopeProvider, StateHolder templateProvider, MixedPolicyCodec itemRegistry, ContentDispatcher spacingStrategy, SessionData colorPalette, boolean useReversedLayout, OffsetSource scopeScrollEnabled, ChatState contentFocusState, AttachmentStates attachmentStates, ModifierState listener, int defaultModifier) {
        this.config = stateProvider;
        this.theme = scopeProvider;
        this.actions = templateProvider;
        this.stateHolder = itemRegistry;
        this.dispatcher = spacingStrategy;
        this.sessionData = colorPalette;
        this.isEnabled = useReversedLayout;
        this.userInfo = scopeScrollEnabled;
        this.chatState = contentFocusState;
        this.attachments = attachmentStates;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        // The int passed as the second argument is unboxed and dropped; the change flags handed on
        // are always computed from the constant 1, whatever the caller supplied.
        int iUpdateChangedFlags = BarcodeEncoderBase.updateChangedFlags(1);
        ScopeFactory.content(this.config, this.theme, this.actions, this.stateHolder, this.dispatcher, this.sessionData, this.isEnabled, this.userInfo, this.chatState, this.attachments, this.listener, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
