/*
 * Collects context menu items as composable lambdas and renders them in insertion order with
 * shared colors. addItem$default wraps each item in a ContextMenuItemWrapper, and renderItems
 * calls every stored item with the same colors and composer inside a restart group.
 */
package app.contextmenu;

import app.contextmenu.functions.ThreeArgFunction;
import app.contextmenu.functions.TwoArgFunction;
import app.contextmenu.functions.ZeroArgFunction;

import app.lists.ItemList;

import app.composition.CallbackInvoker;

import app.lambdas.ComposableLambda;

import androidx.compose.runtime.Composer;

public final class ContextMenuState {

    public final ItemList items = new ItemList();

    public static void addItem$default(ContextMenuState state, TwoArgFunction label, ComposableLambda content, ZeroArgFunction onDismiss, int flags) {
        var lambda = content;
        // The 8 bit of flags marks content as defaulted and replaces it with null.
        if ((flags & 8) != 0) {
            lambda = null;
        }
        state.getClass();

        var item$delegate = new ContextMenuItemWrapper(label, state, lambda, onDismiss);
        var item = new ComposableLambda(true, -1789283891, item$delegate);
        state.items.add(item);
    }

    public final void renderItems(ContextMenuColors colors, Composer p2, int changed) {
        var composer = p2.startRestartGroup(-798501095);
        int p0 = (composer.changed(colors) ? 4 : 2) | changed;
        p0 |= composer.changed(this) ? 32 : 16;
        if (composer.shouldExecute((p0 & 19) != 18, 1 & p0)) {
            // The size is read once, so items added during rendering are not reached in this pass.
            // Only the colors slot (p0 & 14) is passed on, so each item sees 2 or 4 and skips its
            // own changed check.
            for (int i = 0, size = items.size(); i < size; i++) {
                ((ThreeArgFunction) items.get(i)).invoke(colors, composer, p0 & 14);
            }
        } else {
            composer.skipToGroupEnd();
        }

        var restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart callback keeps the caller's original changed value, not p0.
            var lambda = new SwitchingLambda(changed, 0, this, colors);
            ((CallbackInvoker) restartScope).callback = lambda;
        }
    }
}
