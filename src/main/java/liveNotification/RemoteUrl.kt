/*
 * Wraps a URL string as one kind of LogoSource.
 */
package liveNotification

data class RemoteUrl(
    val url: String
) : LogoSource
