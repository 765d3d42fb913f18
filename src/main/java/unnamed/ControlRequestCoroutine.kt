/*
 * Obtains a control request from the host and adds the options for kind 0, or replaces them for
 * any other kind, using the given use-case type and priority. It then suspends until that
 * request's await finishes and returns the result.
 */
package unnamed

import androidx.camera.camera2.impl.UseCaseCameraRequestControl.Type
import androidx.camera.core.impl.Config.OptionPriority

class ControlRequestCoroutine(
    val controller: ControlHost,
    val options: Map<*, *>,
    val useCaseType: Type,
    val priority: OptionPriority,
    val kind: Int
) : suspend (ScopeKt) -> Any? {

    override suspend fun invoke(scope: ScopeKt): Any? {
        return if (kind == 0) {
            val request = controller.requestControl().addParameters(options, useCaseType, priority)
            (request as ScreenFlashListenerHolder).await()
        } else {
            val request = controller.requestControl().setParameters(options, useCaseType, priority)
            request.await()
        }
    }
}
