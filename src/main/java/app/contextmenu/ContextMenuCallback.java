/*
 * Wraps one of four no-argument actions behind one callable, picked by id: call another function,
 * emit Unit on a BridgeHost's event flow, call DismissHelper.dismiss, or pass a window and the
 * flag to HelpCenterSearchTopBarKt.a and return its result. The first three run only when enabled
 * is true and return Unit either way. The window action (id 3 or any id outside 0 to 2) always
 * runs and receives the flag as an argument instead of being gated by it.
 */
package app.contextmenu;

import app.contextmenu.functions.ZeroArgFunction;

import app.bridge2.BridgeHost;

import app.focus.DismissHelper;

import app.lang.Unit;

import android.view.Window;

import io.intercom.android.sdk.helpcenter.search.HelpCenterSearchTopBarKt;

import app.flow.EventFlow;
import app.flow.MutableEventFlow;

public final class ContextMenuCallback implements ZeroArgFunction {
    public final int id;
    public final Object target;
    public final boolean enabled;

    /**
     * Always selects the window action, id 3.
     */
    public ContextMenuCallback(Window window, boolean enabled) {
        this.id = 3;
        this.target = window;
        this.enabled = enabled;
    }

    public ContextMenuCallback(boolean z, int i, Object o) {
        this.id = i;
        this.enabled = z;
        this.target = o;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                if (this.enabled) {
                    ((ZeroArgFunction) this.target).invoke();
                }
                return Unit.INSTANCE;

            case 1: {
                EventFlow eventFlow;
                Unit unit = Unit.INSTANCE;
                if (this.enabled) {
                    eventFlow = ((BridgeHost) this.target).getFlow();
                    // A host without a flow makes this a no-op that still returns Unit.
                    if (eventFlow != null) {
                        ((MutableEventFlow) eventFlow).emit(unit);
                    }
                }
                return unit;
            }

            case 2:
                if (this.enabled) {
                    DismissHelper.dismiss((DismissHelper) this.target);
                }
                return Unit.INSTANCE;

            default:
                Window window = (Window) this.target;
                return HelpCenterSearchTopBarKt.a(window, this.enabled);
        }
    }
}
