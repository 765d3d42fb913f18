/*
 * Binds a controller and an action into a ZeroArgFunction whose invoke passes both to one static
 * InlineInAppMessageViewController method picked by kind.
 */
package io.customer.messaginginapp.ui.controller;

import app.contextmenu.functions.ZeroArgFunction;

public final class ControllerActionCallback implements ZeroArgFunction {
    // Selects which controller callback this instance runs.
    public final int kind;
    public final InlineInAppMessageViewController controller;
    public final ZeroArgFunction action;

    public ControllerActionCallback(InlineInAppMessageViewController controller, ZeroArgFunction action, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls postAction. Every other value, negatives included, falls through to
        // runAction, and the chosen method's result is returned as is.
        switch (this.kind) {
            case 0:
                return InlineInAppMessageViewController.postAction(this.controller, this.action);
            default:
                return InlineInAppMessageViewController.runAction(this.controller, this.action);
        }
    }
}
