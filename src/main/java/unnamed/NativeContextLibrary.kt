package unnamed

/** The analytics library that sends: its name and version (codec tag 131). */
data class NativeContextLibrary(
    val name: String? = null,
    val version: String? = null
)
