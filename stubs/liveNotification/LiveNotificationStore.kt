// Stand-in for the Customer.io push module's live notification store (not served): the push-to-start
// registrar names it in its own package; it is the store that the module's configuration holds.
package liveNotification

typealias LiveNotificationStore = sdk.AppConfig.LiveNotificationStore
