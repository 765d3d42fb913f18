@file:JvmName("DIGraphMessagingInAppKt")

package io.customer.messaginginapp.di

import io.customer.messaginginapp.type.NotificationInboxAccessibilityLabels
import unnamed.SDKComponent

/** Stand-in for the Customer.io in-app module's configuration as its DI graph hands it out (the SDK is not served). */
class InAppModuleConfig(val notificationInboxAccessibilityLabels: NotificationInboxAccessibilityLabels)

/** Stand-in: the in-app module's configuration, set when the app sets the module up. */
var inAppModuleConfig = InAppModuleConfig(NotificationInboxAccessibilityLabels())

fun getInAppModuleConfig(component: SDKComponent): InAppModuleConfig = inAppModuleConfig
