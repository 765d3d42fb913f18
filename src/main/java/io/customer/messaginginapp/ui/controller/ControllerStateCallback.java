/*
 * Binds a controller and one InAppMessagingState snapshot into a ZeroArgFunction that hands both
 * to a static InlineInAppMessageViewController method picked by kind.
 */
package io.customer.messaginginapp.ui.controller;

import app.contextmenu.functions.ZeroArgFunction;

import io.customer.messaginginapp.state.InAppMessagingState;

public final class ControllerStateCallback implements ZeroArgFunction {
    // Selects which controller callback this instance runs.
    public final int kind;
    public final InlineInAppMessageViewController controller;
    public final InAppMessagingState state;

    public ControllerStateCallback(InlineInAppMessageViewController controller, InAppMessagingState state, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kind 0 goes to renderState and any other value to refreshState; the same state captured
        // at construction is passed on every invoke.
        switch (this.kind) {
            case 0:
                return InlineInAppMessageViewController.renderState(this.controller, this.state);
            default:
                return InlineInAppMessageViewController.refreshState(this.controller, this.state);
        }
    }
}
