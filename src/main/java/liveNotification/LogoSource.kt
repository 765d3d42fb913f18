package liveNotification

/**
 * Where a live notification's logo comes from; RemoteUrl is one kind.
 */
interface LogoSource
