/*
 * Adapts a controller into a two-argument callback that receives a previous and a current value
 * and forwards them to a static InlineInAppMessageViewController handler picked by kind.
 */
package io.customer.messaginginapp.ui.controller;

import app.contextmenu.functions.TwoArgFunction;

import io.customer.messaginginapp.state.InAppMessagingState;

public final class ControllerStateCombiner implements TwoArgFunction {
    // Selects which controller callback this instance runs.
    public final int kind;
    public final InlineInAppMessageViewController controller;

    public ControllerStateCombiner(InlineInAppMessageViewController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object previous, Object current) {
        // Kind 0 casts both values to String for onMessageIdChanged; any other kind casts them to
        // InAppMessagingState. A value of the wrong type throws ClassCastException, while null
        // passes either cast.
        switch (this.kind) {
            case 0:
                return InlineInAppMessageViewController.onMessageIdChanged(this.controller, (String) previous, (String) current);
            default:
                return InlineInAppMessageViewController.onStateChanged(this.controller, (InAppMessagingState) previous, (InAppMessagingState) current);
        }
    }
}
