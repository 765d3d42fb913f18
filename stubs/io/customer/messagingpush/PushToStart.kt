// Stand-in for the Customer.io push module's push-to-start set-up (not served): the one registrar of the app's
// push-to-start live notifications, and its handlers of the SDK's registration events on the event bus.
package io.customer.messagingpush

import di.liveNotificationStore
import events.ClearEvent
import events.PushEvent
import events.TokenEvent
import io.customer.sdk.CustomerIoSdk
import io.customer.sdk.EventBusImpl
import kotlinx.coroutines.runBlocking
import liveNotification.CancelAllNotifications
import liveNotification.PushEventHandler
import liveNotification.PushToStartRegistrar
import liveNotification.PushTokenUpdater
import liveNotification.LiveNotificationTracker
import sdk.AppConfig

object PushToStart {
    /** Sends through the SDK's instance of the moment. */
    private val tracker = object : LiveNotificationTracker {
        override fun trackNoMetric(event: String, properties: Map<String, Any>, requireIdentified: Boolean): Boolean =
            CustomerIoSdk.instance?.trackNoMetric(event, properties, requireIdentified) ?: false
    }

    val registrar = PushToStartRegistrar(tracker, AppConfig.liveNotificationStore)

    fun subscribe(events: EventBusImpl.Events) {
        val updater = PushTokenUpdater(registrar)
        val handler = PushEventHandler(registrar)
        val clear = CancelAllNotifications(registrar)
        events.subscribe(TokenEvent.TokenUpdated::class.java) { runBlocking { updater(it as TokenEvent.TokenUpdated) } }
        events.subscribe(PushEvent.PushTokenRegistered::class.java) { runBlocking { handler(it as PushEvent.PushTokenRegistered) } }
        events.subscribe(ClearEvent::class.java) { runBlocking { clear(it as ClearEvent) } }
    }
}
