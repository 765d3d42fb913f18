/*
 * Coroutine body that suspends in kg.z_2.p on the source's stateFlow with StatePredicate(2, null),
 * then releases the owner's resource.
 */
package app.camera2

import kotlinx.coroutines.CoroutineScope

class ReleaseAfterDrainTask(owner: CaptureConfig) : suspend (CoroutineScope) -> Unit {

    private val owner = owner
    override suspend fun invoke(scope: CoroutineScope) {
        kg.z_2.p(owner.source.stateFlow, StatePredicate(2, null))
        owner.resource.release()
    }
}
