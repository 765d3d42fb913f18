/*
 * Builds a scrollable area that fills the available size with a top inset. Inside it sits a
 * horizontally centered composable block, made from tabState, the caller's ContentScope, options
 * and enabled, and remembered under a fixed key.
 */
package app.compose.pipeline;

import androidx.compose.runtime.Composer;

import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.ThreeArgFunction;
import app.dispatch.ComposeHost;
import app.dispatch.Modifiers;
import composable.ComposableLambdas;
import core.Unit;
import modifier.ModifierUtils;
import runtime.ComposerCompanion;
import scope.ContentScope;
import tokens.Insets;

public final class CenteredContentLambda implements ThreeArgFunction {

    public final boolean enabled;
    public final TabState tabState;
    public final OptionList options;

    public CenteredContentLambda(TabState tabState, OptionList options, boolean enabled) {
        this.tabState = tabState;
        this.options = options;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object o, Object o2, Object o3) {
        ContentScope contentScope = (ContentScope) o;
        Composer composer = (Composer) o2;
        ((Number) o3).intValue();
        ComposeHost composeHostPadding = androidx.compose.foundation.layout.b_2.l(Modifiers.FILL_MAX, Insets.TOP);
        Object focusCallback = composer.rememberedValue();
        // Remembered with no key, so the FocusCallback is created on the first composition only
        // and reused on every recomposition after that.
        if (focusCallback == ComposerCompanion.EMPTY) {
            focusCallback = new FocusCallback(9);
            composer.updateRememberedValue(focusCallback);
        }
        // The fixed key -99063847 lets rememberComposableLambda find its earlier lambda again on
        // recomposition, rather than creating a new one each time.
        BoxKt.Box(ModifierUtils.scrollable(composeHostPadding, false, (OneArgFunction) focusCallback), BoxKt.CENTER_HORIZONTALLY, ComposableLambdas.rememberComposableLambda(-99063847, new CenteredContentBlock(this.tabState, contentScope, this.options, this.enabled), composer), composer, 432);
        return Unit.INSTANCE;
    }
}
