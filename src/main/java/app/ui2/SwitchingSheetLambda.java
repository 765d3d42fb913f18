/*
 * A restartable composable lambda that renders feature flags again through
 * CaptureHelper.renderFeatureFlags, with its captured map, resolver, callbacks, host and extras.
 * The incoming int is only unboxed. The stored flags value, with its lowest bit set, becomes the
 * changed mask through updateChangedFlags, and changed is passed as the plain int argument. Kind 0
 * and every other value follow the same call.
 */
package app.ui2;

import lang.Unit;

import androidx.compose.runtime.Composer;

import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.TwoArgFunction;

import app.dispatch.ComposeHost;

import composition.CompositionLocalUtils;

import java.util.Map;

public final class SwitchingSheetLambda implements TwoArgFunction {
    public final int kind;
    public final FeatureFlags state;
    public final Map args;
    public final ThemeResolver navigator;
    public final TwoArgFunction content;
    public final OneArgFunction onBack;
    public final ComposeHost theme;
    public final Map extras;
    /**
     * Passed unchanged to renderFeatureFlags as its int argument on every invoke.
     */
    public final int changed;
    /**
     * The source of the changed mask; for example, flags 2 becomes 3 before updateChangedFlags.
     */
    public final int flags;

    /**
     * i becomes changed, i2 becomes flags and i3 becomes kind.
     */
    public SwitchingSheetLambda(FeatureFlags featureFlags, Map map, ThemeResolver themeResolver, TwoArgFunction twoArgFunction, OneArgFunction oneArgFunction, ComposeHost composeHost, Map map2, int i, int i2, int i3) {
        this.kind = i3;
        this.state = featureFlags;
        this.args = map;
        this.navigator = themeResolver;
        this.content = twoArgFunction;
        this.onBack = oneArgFunction;
        this.theme = composeHost;
        this.extras = map2;
        this.changed = i;
        this.flags = i2;
    }

    @Override // app.contextmenu.functions.TwoArgFunction
    public final Object invoke(Object composerArg, Object i) {
        int i2 = this.kind;
        if (i2 == 0) {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            int changedFlags = CompositionLocalUtils.updateChangedFlags(this.flags | 1);
            Map map = this.extras;
            CaptureHelper.renderFeatureFlags(this.state, this.args, this.navigator, this.content, this.onBack, this.theme, map, this.changed, composer, changedFlags);
            return Unit.INSTANCE;
        } else {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            int changedFlags = CompositionLocalUtils.updateChangedFlags(this.flags | 1);
            Map map = this.extras;
            CaptureHelper.renderFeatureFlags(this.state, this.args, this.navigator, this.content, this.onBack, this.theme, map, this.changed, composer, changedFlags);
            return Unit.INSTANCE;
        }
    }
}
