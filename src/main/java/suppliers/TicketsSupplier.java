/*
 * Zero-argument supplier whose result depends on an integer kind fixed at construction.
 */
package suppliers;

import app.contextmenu.functions.ZeroArgFunction;
import io.intercom.android.sdk.tickets.list.reducers.TicketsListReducerKt;

import v2.IntHolder;

public final class TicketsSupplier implements ZeroArgFunction {
    public final int kind;

    public TicketsSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 0 delegates to the tickets reducer's c(); any other value, including negatives,
        // returns a new IntHolder holding 5.
        switch (kind) {
            case 0:
                return TicketsListReducerKt.c();
            default:
                return new IntHolder(5);
        }
    }
}
