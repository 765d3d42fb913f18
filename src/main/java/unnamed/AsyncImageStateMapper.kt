/*
 * Runs an image request and wraps its outcome as a Coil painter state; success always gets a
 * painter from createIllegalStateFix, while an error gets one only when it carries an image.
 */
package unnamed

import coil3.compose.AsyncImagePainter.State.Error
import coil3.compose.AsyncImagePainter.State.Success

object AsyncImageStateMapper {
    suspend fun executeRequest(imageLoader: ImageExecutor, request: ImageRequestSpec): Any {
        val result = imageLoader.execute(request)
        return if (result is SuccessOutcome) {
            // Request succeeded, map to Success
            Success(
                painter = createIllegalStateFix(result.image, request.context, 1),
                result = result
            )
        } else if (result is ErrorOutcome) {
            // Request failed, map to Error
            Error(
                painter = result.image?.let { createIllegalStateFix(it, request.context, 1) },
                result = result
            )
        } else {
            // Any outcome that is neither success nor error is rejected here rather than mapped.
            throw NoWhenBranchMatchedException()
        }
    }
}
