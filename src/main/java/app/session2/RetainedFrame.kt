/*
 * Pairs a FramePacket with an optional OneArgFunction kept as its pool-return callback.
 */
package app.session2

import app.contextmenu.functions.OneArgFunction

data class RetainedFrame(
    val packet: FramePacket,
    val originalReturnToPool: OneArgFunction?
)
