/*
 * Session event carrying a session id and a reason code.
 */
package app.session2

import com.uxcam.internals.ReasonCode

internal data class Success(
    val sessionId: String,
    val reason: ReasonCode,
) : SessionEvent()
