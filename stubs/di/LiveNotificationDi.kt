// Stand-in for the Customer.io push module's dependency lookups (not served).
package di

import sdk.AppConfig

val AppConfig.liveNotificationStore: AppConfig.LiveNotificationStore
    get() = liveNotifications
