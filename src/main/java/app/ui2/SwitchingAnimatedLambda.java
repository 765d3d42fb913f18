/*
 * A restartable composable lambda that renders an event log message again through
 * CaptureHelper.renderEventLogMessage, using the arguments captured at construction. Compose calls
 * invoke with a composer and an int. The int is only unboxed; the changed mask comes from the
 * stored changed value with its lowest bit set, passed through updateChangedFlags. Kind 0, kind 1
 * and any other kind all make the same call with the same arguments.
 */
package app.ui2;

import lang.Unit;

import androidx.compose.runtime.Composer;

import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.TwoArgFunction;

import app.dispatch.ComposeHost;

import composition.CompositionLocalUtils;

import java.util.Map;

public final class SwitchingAnimatedLambda implements TwoArgFunction {
    /**
     * The branch selector, taken from the last constructor argument; it is not range-checked.
     */
    public final int kind;
    public final EventLogMessage2 state;
    public final Map args;
    public final ThemeResolver navigator;
    public final TwoArgFunction content;
    public final OneArgFunction onBack;
    public final ComposeHost theme;
    public final Map extras;
    /**
     * Passed unchanged to renderEventLogMessage as its own int argument, separate from the changed
     * mask.
     */
    public final int flags;
    /**
     * The Compose changed mask captured from the original call; every invoke ORs 1 into it before
     * updating it.
     */
    public final int changed;

    /**
     * i becomes flags, i2 becomes changed and i3 becomes kind.
     */
    public SwitchingAnimatedLambda(EventLogMessage2 eventLogMessage2, Map map, ThemeResolver themeResolver, TwoArgFunction twoArgFunction, OneArgFunction oneArgFunction, ComposeHost composeHost, Map map2, int i, int i2, int i3) {
        this.kind = i3;
        this.state = eventLogMessage2;
        this.args = map;
        this.navigator = themeResolver;
        this.content = twoArgFunction;
        this.onBack = oneArgFunction;
        this.theme = composeHost;
        this.extras = map2;
        this.flags = i;
        this.changed = i2;
    }

    @Override // app.contextmenu.functions.TwoArgFunction
    public final Object invoke(Object composerArg, Object i) {
        int i2 = this.kind;
        if (i2 == 0) {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            // ORing in 1 sets the lowest bit of the mask; for example, a stored 6 becomes 7 before
            // updateChangedFlags derives the flags for this call.
            int changedFlags = CompositionLocalUtils.updateChangedFlags(this.changed | 1);
            Map map = this.extras;
            int flags = this.flags;
            CaptureHelper.renderEventLogMessage(this.state, this.args, this.navigator, this.content, this.onBack, this.theme, map, flags, composer, changedFlags);
            return Unit.INSTANCE;
        } else if (i2 == 1) {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            int changedFlags = CompositionLocalUtils.updateChangedFlags(this.changed | 1);
            Map map = this.extras;
            int flags = this.flags;
            CaptureHelper.renderEventLogMessage(this.state, this.args, this.navigator, this.content, this.onBack, this.theme, map, flags, composer, changedFlags);
            return Unit.INSTANCE;
        } else {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            int changedFlags = CompositionLocalUtils.updateChangedFlags(this.changed | 1);
            Map map = this.extras;
            int flags = this.flags;
            CaptureHelper.renderEventLogMessage(this.state, this.args, this.navigator, this.content, this.onBack, this.theme, map, flags, composer, changedFlags);
            return Unit.INSTANCE;
        }
    }
}
