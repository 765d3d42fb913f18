/*
 * Acts as a composable content lambda that captures a theme, a background colour, an enabled flag,
 * a LayoutState and a SlotState. When the Composer runs it, it provides the theme as the
 * CompositionLocals.styleSpec value and composes a ContentSlotBody built from the other four
 * captured values inside that scope. When the composer reports that it can skip this call, it
 * jumps to the end of the group instead.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentSlotLambda implements Function2<Composer, Integer, Unit> {

    public final StyleSpec theme;
    public final long backgroundColor;
    public final boolean enabled;
    public final LayoutState context;
    public final SlotState state;

    public ContentSlotLambda(StyleSpec theme, long backgroundColor, boolean enabled, LayoutState context, SlotState state) {
        this.theme = theme;
        this.backgroundColor = backgroundColor;
        this.enabled = enabled;
        this.context = context;
        this.state = state;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {

        // The low two bits of changed equal to 0b10 mean the inputs are unchanged, so
        // shouldExecute gets false and may allow skipping; bit 0 is passed on as the flags.
        if (composer.shouldExecute((changed & 0b11) != 0b10, changed & 0b1)) {

            // The body is wrapped in a composableLambda with a fixed integer key, so the composer
            // can match this group across recompositions.
            LocalProviders.provide(
                CompositionLocals.styleSpec.provides(this.theme),
                ComposableLambdas.composableLambda(
                    1260045569,
                    new ContentSlotBody(this.backgroundColor, this.enabled, this.context, this.state),
                    composer
                ),
                composer,
                56
            );

        } else {

            // Skipping keeps the output of the previous composition for this group.
            composer.skipToGroupEnd();

        }

        return Unit.INSTANCE;

    }

}
