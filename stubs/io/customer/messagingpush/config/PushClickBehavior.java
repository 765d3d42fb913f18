// Stand-in for the Customer.io push module's setting of how a tapped notification opens the app (not served).
package io.customer.messagingpush.config;

public enum PushClickBehavior {
    RESET_TASK_STACK, ACTIVITY_PREVENT_RESTART, ACTIVITY_NO_FLAGS
}
