package com.uxcam.screenshot.ai

import android.graphics.Rect

/**
 * A run of text that a text engine found in a frame, and where.
 */
data class TextBoundingBox(
    val text: String,
    val boundingBox: Rect
)
