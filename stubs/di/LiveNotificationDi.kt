// Stand-in for the Customer.io push module's dependency lookups (not served).
package di

import io.customer.sdk.CustomerIoSdk
import liveNotification.LiveNotificationManager
import sdk.AppConfig

val AppConfig.liveNotificationStore: AppConfig.LiveNotificationStore
    get() = liveNotifications

/** The live notifications of the SDK's instance. */
val AppConfig.liveNotificationManager: LiveNotificationManager
    get() = CustomerIoSdk.instance!!.liveNotifications()

val AppConfig.liveNotificationSettings: AppConfig.LiveNotificationSettings
    get() = liveSettings
