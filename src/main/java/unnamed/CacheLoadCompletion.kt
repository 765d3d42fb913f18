/*
 * Asks the holder's loader for request.spec under policy, turns a LoadSuccess into CachedValue and
 * a LoadFailure into CachedFailure, and publishes that entry under request.key.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope

/**
 * Loads [request], publishes the outcome to [cacheHolder] and always removes the request
 * from the in-flight map.
 */
class CacheLoadCompletion(
    val cacheHolder: CaptureConfigAccumulator,
    val request: Request2,
    val policy: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val inFlight = cacheHolder.inFlight as ConcurrentHashMap<Any, Any>
        try {
            val result = (cacheHolder.loader as CacheLoader).load(request.spec, policy)
            val entry: CacheEntry = when (result) {
                is LoadSuccess -> CachedValue(result.value)
                is LoadFailure -> CachedFailure(result.error)
            }
            cacheHolder.publish(request.key, entry)
        } finally {
            // This runs even when load throws or is cancelled, so the key leaves the map with
            // nothing published for it.
            inFlight.remove(request.key)
        }
    }
}
