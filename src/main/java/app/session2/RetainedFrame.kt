package app.session2

/**
 * Keeps the frame with its pool-return callback. A null callback means there is nothing to run.
 */
data class RetainedFrame(
    val packet: FramePacket,
    val originalReturnToPool: ((FramePacket) -> Unit)?
)
