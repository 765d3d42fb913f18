/*
 * Renders one menu item for the lambda that ContextMenuDefaults.defaultColors wraps, resolving
 * unknown change flags before forwarding to ContextMenuItem.render or skipping.
 */
package app.contextmenu;

import app.contextmenu.functions.ComposableFunction;
import app.contextmenu.functions.ThreeArgFunction;
import app.contextmenu.functions.ZeroArgFunction;

import app.dispatch.Modifier;

import app.lang.Unit;

import androidx.compose.runtime.Composer;

public final class ContextMenuItemRenderer implements ComposableFunction {
    @Override
    public final Object invoke(String p1, Boolean p2, ContextMenuColors p3, Object p4, Object p5, Composer p6, Integer p7) {
        var mod = Modifier.INSTANCE;
        var enabled = (boolean) p2;
        var content = (ThreeArgFunction) p4;
        var onDismiss = (ZeroArgFunction) p5;

        var changedFlags = (int) p7;
        // Each argument owns a 3-bit slot; a slot left at 0 is resolved by asking the composer,
        // which sets 4 when the argument changed and 2 when it did not.
        if ((changedFlags & 6) == 0) {
            changedFlags |= p6.changed(mod) ? 4 : 2;
        }
        if ((changedFlags & 48) == 0) {
            changedFlags |= p6.changed(p1) ? 32 : 16;
        }
        if ((changedFlags & 384) == 0) {
            changedFlags |= p6.changed(enabled) ? 256 : 128;
        }
        if ((changedFlags & 3072) == 0) {
            changedFlags |= p6.changed(p3) ? 2048 : 1024;
        }
        if ((changedFlags & 24576) == 0) {
            changedFlags |= p6.changedInstance(content) ? 16384 : 8192;
        }
        if ((changedFlags & 196608) == 0) {
            changedFlags |= p6.changedInstance(onDismiss) ? 131072 : 65536;
        }

        // Skips only when the masked bits equal 0x92492: bit 0 clear and the low bit of every slot
        // set, so any changed argument forces a run.
        if (p6.shouldExecute((changedFlags & 0x00092493) != 0x00092492, changedFlags & 1)) {
            // The slots are reordered to render's parameter order: label, enabled and colors shift
            // down one slot and the modifier slot moves to fourth, so a changed modifier's 4
            // becomes 2048.
            ContextMenuItem.render(p1, enabled, p3, mod, content, onDismiss, p6, changedFlags >> 3 & 0x3fe | changedFlags << 9 & 0x1c00 | changedFlags & 0xe000 | changedFlags & 0x70000);
        } else {
            p6.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
