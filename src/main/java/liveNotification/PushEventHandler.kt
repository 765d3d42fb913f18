/*
 * Feeds a registered push token into the registrar, then resyncs registrations.
 */
package liveNotification

import events.PushEvent

class PushEventHandler(
    private val registrar: PushToStartRegistrar,
) {
    suspend operator fun invoke(event: PushEvent.PushTokenRegistered) {
        registrar.eventToken = event.token ?: event.fallbackToken
        // False when the fallback token is used, so syncRegistrations holds off.
        registrar.hasEventToken = event.token != null
        registrar.syncRegistrations()
    }
}
