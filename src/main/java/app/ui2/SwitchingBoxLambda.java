/*
 * A restartable composable lambda that renders a captured box again through
 * CaptureHelper.renderBox, with its argument map, resolver and host. invoke passes the composer on
 * and only unboxes the int argument. The stored changed value, with its lowest bit set, goes
 * through updateChangedFlags to become the mask for the call. Every kind value leads to the same
 * renderBox call.
 */
package app.ui2;

import lang.Unit;

import androidx.compose.runtime.Composer;

import app.contextmenu.functions.TwoArgFunction;

import app.dispatch.ComposeHost;

import composition.CompositionLocalUtils;

import java.util.Map;

public final class SwitchingBoxLambda implements TwoArgFunction {
    /**
     * Set from the constructor's last argument; kind 0, kind 1 and any other value give the same
     * result.
     */
    public final int kind;

    public final JistBox state;
    public final Map args;
    public final ThemeResolver navigator;
    public final ComposeHost theme;
    /**
     * The mask captured from the original call; it is the only source of the flags that are passed
     * on.
     */
    public final int changed;

    /**
     * i is the changed mask and i2 the kind, so the mask comes before kind in the argument list.
     */
    public SwitchingBoxLambda(JistBox jistBox, Map map, ThemeResolver themeResolver, ComposeHost composeHost, int i, int i2) {
        this.kind = i2;
        this.state = jistBox;
        this.args = map;
        this.navigator = themeResolver;
        this.theme = composeHost;
        this.changed = i;
    }

    @Override // app.contextmenu.functions.TwoArgFunction
    public final Object invoke(Object composerArg, Object i) {
        int i2 = this.kind;
        if (i2 == 0) {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            // For example, a stored mask of 0 becomes 1 before updateChangedFlags.
            int changedFlags = CompositionLocalUtils.updateChangedFlags(this.changed | 1);
            ThemeResolver themeResolver = this.navigator;
            ComposeHost composeHost = this.theme;
            CaptureHelper.renderBox(this.state, this.args, themeResolver, composeHost, composer, changedFlags);
            return Unit.INSTANCE;
        } else if (i2 == 1) {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            int changedFlags = CompositionLocalUtils.updateChangedFlags(this.changed | 1);
            ThemeResolver themeResolver = this.navigator;
            ComposeHost composeHost = this.theme;
            CaptureHelper.renderBox(this.state, this.args, themeResolver, composeHost, composer, changedFlags);
            return Unit.INSTANCE;
        } else {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            int changedFlags = CompositionLocalUtils.updateChangedFlags(this.changed | 1);
            ThemeResolver themeResolver = this.navigator;
            ComposeHost composeHost = this.theme;
            CaptureHelper.renderBox(this.state, this.args, themeResolver, composeHost, composer, changedFlags);
            return Unit.INSTANCE;
        }
    }
}
