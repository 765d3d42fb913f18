/*
 * Holds the context record; every field is nullable and defaults to null, so any part may be
 * absent.
 */
package unnamed

data class NativeContext(
    val app: NativeContextApp? = null,
    val device: NativeContextDevice? = null,
    val library: NativeContextLibrary? = null,
    val locale: String? = null,
    val network: NativeContextNetwork? = null,
    val os: NativeContextOs? = null,
    val screen: NativeContextScreen? = null,
    val timezone: String? = null,
    val userAgent: String? = null
)
