/*
 * Holds four optional app strings, which the codec writes and reads in the order build, name,
 * namespace, version.
 */
package unnamed

data class NativeContextApp(
    val build: String? = null,
    val name: String? = null,
    val namespace: String? = null,
    val version: String? = null
)
