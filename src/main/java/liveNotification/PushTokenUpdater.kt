package liveNotification

import events.TokenEvent

/**
 * The FCM token changed or arrived for the first time. Store it, then
 * (re)sync registrations.
 */
class PushTokenUpdater(
    private val registrar: PushToStartRegistrar,
) {
    suspend operator fun invoke(event: TokenEvent.TokenUpdated) {
        // The token is stored first so syncRegistrations sees the new value.
        registrar.pushToStartToken = event.token
        registrar.syncRegistrations()
    }
}
