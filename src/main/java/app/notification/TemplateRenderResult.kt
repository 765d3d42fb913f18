/*
 * Carries one rendered notification from a template parser: texts, accent color, optional progress
 * with segments and points, icon resources, a countdown end in epoch milliseconds, a deep link and
 * a cancel flag.
 */
package app.notification

import android.graphics.Bitmap
import androidx.annotation.DrawableRes

internal data class TemplateRenderResult(
  val title: String,
  val body: String,
  val subText: String?,
  val largeIcon: Bitmap? = null,
  val accentColor: Int?,
  val colorized: Boolean = false,
  val showProgress: Boolean,
  val progress: Int = 0,
  val progressMax: Int = 0,
  val segments: List<SegmentSpec> = emptyList(),
  val points: List<ImagePoint> = emptyList(),
  @DrawableRes val startIconRes: Int? = null,
  @DrawableRes val endIconRes: Int? = null,
  @DrawableRes val trackerIconRes: Int? = null,
  val countdownUntil: Long?,
  val deepLink: String? = null,
  val cancelImmediately: Boolean = false,
)
