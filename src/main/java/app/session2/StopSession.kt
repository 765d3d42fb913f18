/*
 * A command that stops a session, with a stop reason and a flag for skipping upload.
 */
package app.session2

import com.uxcam.internals.ya_2

internal data class StopSession(
    val stopReason: ya_2 = ya_2.BACKGROUND,
    val skipUpload: Boolean,
) : SessionCommand()
