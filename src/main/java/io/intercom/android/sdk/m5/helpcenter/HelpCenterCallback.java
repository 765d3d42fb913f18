/*
 * Wraps a HelpCenterViewModel fetch into a ZeroArgFunction. Kind 0 calls fetchCollectionDetails
 * with the String held in argument; any other kind calls fetchCollections with the Set held there.
 */
package io.intercom.android.sdk.m5.helpcenter;

import app.contextmenu.functions.ZeroArgFunction;

import java.util.Set;

import kotlin.Unit;

import unnamed.HelpCenterViewModel;

public final class HelpCenterCallback implements ZeroArgFunction {
    // Selects which fetch callback this instance runs.
    public final int kind;
    public final HelpCenterViewModel model;
    public final Object argument;

    public HelpCenterCallback(HelpCenterViewModel helpCenterViewModel, Object argument, int kind) {
        this.kind = kind;
        this.model = helpCenterViewModel;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // The argument type must match kind, or the cast throws ClassCastException. Both branches
        // discard any fetch result and return Unit.INSTANCE.
        switch (this.kind) {
            case 0:
                this.model.fetchCollectionDetails((String) this.argument);
                return Unit.INSTANCE;
            default:
                this.model.fetchCollections((Set) this.argument);
                return Unit.INSTANCE;
        }
    }
}
