/*
 * A restartable composable lambda that renders a button again through CaptureHelper.renderButton,
 * with the captured argument map, resolver, one-argument callback and host. invoke only unboxes
 * the incoming int, and builds the changed mask from the stored changed value with its lowest bit
 * set. Kind 0, kind 1 and any other value make the same call.
 */
package app.ui2;

import lang.Unit;

import androidx.compose.runtime.Composer;

import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.TwoArgFunction;

import app.dispatch.ComposeHost;

import composition.CompositionLocalUtils;

import java.util.Map;

public final class SwitchingStateLambda implements TwoArgFunction {
    public final int kind;
    public final JistButton state;
    public final Map args;
    public final ThemeResolver navigator;
    /**
     * The single callback this lambda carries, passed to renderButton on every invoke.
     */
    public final OneArgFunction onBack;
    public final ComposeHost theme;
    /**
     * The mask captured from the original call; it is the only input to updateChangedFlags here.
     */
    public final int changed;

    /**
     * i is the changed mask and i2 the kind, stored in that order.
     */
    public SwitchingStateLambda(JistButton jistButton, Map map, ThemeResolver themeResolver, OneArgFunction oneArgFunction, ComposeHost composeHost, int i, int i2) {
        this.kind = i2;
        this.state = jistButton;
        this.args = map;
        this.navigator = themeResolver;
        this.onBack = oneArgFunction;
        this.theme = composeHost;
        this.changed = i;
    }

    @Override // app.contextmenu.functions.TwoArgFunction
    public final Object invoke(Object composerArg, Object i) {
        int i2 = this.kind;
        if (i2 == 0) {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            // For example, a stored changed value of 0 becomes 1 before updateChangedFlags derives
            // the mask for this call.
            int changedFlags = CompositionLocalUtils.updateChangedFlags(this.changed | 1);
            Map map = this.args;
            OneArgFunction oneArgFunction = this.onBack;
            CaptureHelper.renderButton(this.state, map, this.navigator, oneArgFunction, this.theme, composer, changedFlags);
            return Unit.INSTANCE;
        } else if (i2 == 1) {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            int changedFlags = CompositionLocalUtils.updateChangedFlags(this.changed | 1);
            Map map = this.args;
            OneArgFunction oneArgFunction = this.onBack;
            CaptureHelper.renderButton(this.state, map, this.navigator, oneArgFunction, this.theme, composer, changedFlags);
            return Unit.INSTANCE;
        } else {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            int changedFlags = CompositionLocalUtils.updateChangedFlags(this.changed | 1);
            Map map = this.args;
            OneArgFunction oneArgFunction = this.onBack;
            CaptureHelper.renderButton(this.state, map, this.navigator, oneArgFunction, this.theme, composer, changedFlags);
            return Unit.INSTANCE;
        }
    }
}
