/*
 * Cancels a named session through CredentialsManager and routes the result: success calls
 * onCancel, and any failure or thrown exception calls onResult with an Exception.
 */
package app.session2

import android.content.Context
import app.tasks.DispatchTask
import auth.credentials.CredentialsManager
import com.uxcam.internals.ReasonCode
import kotlin.coroutines.cancellation.CancellationException

private class ModeLookupCoroutine(
    private val context: Context,
    private val modeId: Int,
    private val name: String,
    private val onCancel: DispatchTask,
    private val onResult: SessionCancelAction,
) {
    suspend fun run() {
        try {
            val credentialsManager = CredentialsManager(context)
            // A modeId with no matching entry falls back to ReasonCode.UNKNOWN rather than
            // failing.
            val mode = ReasonCode.values().find { it.a == modeId } ?: ReasonCode.UNKNOWN
            val result = credentialsManager.cancelSession(name, mode)
            if (result.isSuccess) {
                onCancel()
            } else {
                // A failure that is not an Exception is wrapped in a new Exception that keeps its
                // message, so onResult gets an Exception in this branch.
                val exception = result.exceptionOrNull() as? Exception
                    ?: Exception(result.exceptionOrNull()?.message ?: "Unknown cancel failure")
                onResult(exception)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onResult(e)
        }
    }
}
