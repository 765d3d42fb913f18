/*
 * Pairs a frame packet with an optional one-argument function kept alongside it.
 */
package app.session2

import app.contextmenu.functions.OneArgFunction

internal data class ScheduledFrame(
    val packet: FramePacket,
    val originalReturnToPool: OneArgFunction?,
)
