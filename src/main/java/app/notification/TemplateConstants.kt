package app.notification

/**
 * Shared by the template parsers: the log tag of live notification rendering.
 */
internal object TemplateConstants {
  const val TAG: String = "CIO-LiveNotification"
}
