package unnamed

/** How the device is connected (codec tag 132). */
data class NativeContextNetwork(
    val isVpnActive: Boolean? = null,
    val isWifi: Boolean? = null,
    val isCellular: Boolean? = null
)
