package app.session2

/**
 * Immutable record of a screen context: the primary screen and the
 * overlay screens shown with it.
 *
 * @property contextId ID of the context
 * @property primaryScreen Primary (non-overlay) screen
 * @property overlayScreens Overlay screens
 * @property validFromNs Monotonic timestamp (nanoseconds) when this context became valid
 * @property stableFromNs Monotonic timestamp (nanoseconds) when this context became
 * stable, or null if not yet stable
 * @property validToNs Monotonic timestamp (nanoseconds) when this context was replaced,
 * or null
 * @property sessionEpoch Session generation counter
 */
data class ScreenContext(
    val contextId: Long,
    val primaryScreen: ScreenInfo,
    val overlayScreens: List<ScreenInfo>,
    val validFromNs: Long,
    val stableFromNs: Long?,
    val validToNs: Long? = null,
    val sessionEpoch: Long
)
