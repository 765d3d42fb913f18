/*
 * Maps a banner JSON payload to a TemplateRenderResult with no progress bar: title is required,
 * statusMessage becomes the body or empty text, header becomes the subtext, and the branding
 * accent color overrides defaultColor.
 */
package app.notification

import android.content.Context
import liveNotification.LiveNotificationBranding
import org.json.JSONObject
import util.optStringOrNull

internal object BannerTemplateParser : TemplateParser {

  init {
    TemplateConstants.TAG
  }

  override fun parse(context: Context, payload: JSONObject, branding: LiveNotificationBranding?, defaultColor: Int?): TemplateRenderResult? {
    val header = optStringOrNull("header", payload)
    val title = payload.optString("title")
    val status = optStringOrNull("statusMessage", payload)
    val endTimeSeconds = payload.optLong("endTime").takeIf { it > 0 }
    val endTimeMs = endTimeSeconds?.times(1000L)

    if (title.isBlank()) return null

    val now = System.currentTimeMillis()
    // endTime arrives in seconds, so 90 becomes 90,000 ms; when it is absent, non-positive or
    // already past, countdownUntil stays null.
    val countdownActive = endTimeMs != null && now < endTimeMs

    return TemplateRenderResult(
      title = title,
      body = status ?: "",
      subText = header,
      accentColor = branding?.accentColor ?: defaultColor,
      showProgress = false,
      countdownUntil = if (countdownActive) endTimeMs else null,
    )
  }
}
