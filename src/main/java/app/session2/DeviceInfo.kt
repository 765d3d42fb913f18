package app.session2

import android.os.Build

// Device metadata
data class DeviceInfo(
    val deviceId: String,
    val deviceType: String,
    val deviceModel: String = Build.MODEL,
    val osVersion: String = Build.VERSION.RELEASE,
    val platform: String = "android",
    val screenResolution: String?,
    val timezone: String?
)
