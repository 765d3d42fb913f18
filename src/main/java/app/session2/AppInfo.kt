/*
 * Holds app package, version, optional build identifier and defaulted SDK version fields.
 */
package app.session2

internal data class AppInfo(
    val packageName: String,
    val appVersion: String,
    val buildIdentifier: String?,
    val sdkVersion: String = "3.10.6",
    val sdkVersionNumber: Int = 640,
    val frameworkType: String,
)
