/*
 * Draws the tickets loading screen as a stateless composable callback shared through one INSTANCE.
 * It unboxes its change flags and then either composes the screen or skips.
 */
package io.intercom.android.sdk.m5.navigation;

import lang.Unit;

import app.contextmenu.functions.TwoArgFunction;

import runtime.Composable;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.tickets.list.ui.TicketsLoadingScreenKt;

final class ComposableSingletons$TicketsDestinationKt$1 implements TwoArgFunction {
    public static final ComposableSingletons$TicketsDestinationKt$1 INSTANCE = new ComposableSingletons$TicketsDestinationKt$1();

    public ComposableSingletons$TicketsDestinationKt$1() {
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(Composer composer, int changed) {
        // Skips only when the low two bits of changed equal 2 and the composer reports skipping.
        // For example, changed 2 with skipping set jumps to the group end, while changed 0 always
        // composes.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            TicketsLoadingScreenKt.TicketsLoadingScreen(null, false, composer, 0, 3);
        } else {
            composer.skipToGroupEnd();
        }
    }
}
