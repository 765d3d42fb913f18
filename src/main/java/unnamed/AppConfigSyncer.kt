/*
 * Keeps the owner's config in step with its DataStore: collection feeds each value to update, logs
 * any non-cancellation failure, offers the refresh signal and retries after one second.
 */
package unnamed

import java.util.concurrent.CancellationException

class AppConfigSyncer(private val owner: AppConfigStore) {
    /**
     * Suspends until the owner's refresh signal fires.
     */
    suspend fun syncFirstLaunch() {
        owner.refreshSignal.await()
    }

    suspend fun collectConfig() {
        while (true) {
            try {
                owner.dataStore.data.collect {
                    owner.update(it)
                }

            } catch (x: CancellationException) {
                // Rethrown so cancelling the coroutine ends the loop rather than being logged and
                // retried.
                throw x
            } catch (x: Exception) {
                AppConfigStore.logger.warn(StringHelpers.appendMessage(x, StringBuilder("AppConfig DataStore collection failed: ")))
            }
            owner.refreshSignal.offer(Unit)
            Scheduling.delay(1000L)
        }
    }
}
