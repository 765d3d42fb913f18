package app.dispatch3

import io.customer.messaginginapp.ModuleMessagingInApp

/**
 * The customer_io plugin's dismissMessage: dismisses the in-app message showing. Moved out of the
 * merged ReceiverDispatcher (its kind 4); its Task.module() is the in-app module that the app set up.
 */
class InAppMessageDismisser : () -> Unit {
    override fun invoke() {
        val module: ModuleMessagingInApp? = ModuleMessagingInApp.instance

        // Does nothing when the module is absent.
        module?.dismissMessage()
    }
}
