/*
 * Groups company name, accent colour and optional small icon and logo.
 */
package liveNotification

data class LiveNotificationBranding(
    val companyName: String,
    val accentColor: Int,
    val smallIcon: Int?,
    val logo: LogoSource?,
)
