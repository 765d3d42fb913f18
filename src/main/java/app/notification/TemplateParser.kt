package app.notification

import android.content.Context
import liveNotification.LiveNotificationBranding
import org.json.JSONObject

/**
 * Turns a live notification's payload into what the notification shows; null when the payload
 * cannot give a notification.
 */
internal interface TemplateParser {
  fun parse(context: Context, payload: JSONObject, branding: LiveNotificationBranding?, defaultColor: Int?): TemplateRenderResult?
}
