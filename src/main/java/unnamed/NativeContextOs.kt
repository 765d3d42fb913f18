package unnamed

/** The operating system (codec tag 133). */
data class NativeContextOs(
    val platform: String? = null,
    val version: String? = null
)
