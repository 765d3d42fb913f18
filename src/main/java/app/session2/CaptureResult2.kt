/*
 * Holds one capture's bitmap, the view roots and capture method recorded with it, and an optional
 * callback that takes a bitmap.
 */
package app.session2

import android.graphics.Bitmap
import app.views.ViewEntry as ViewRoot

/**
 * Capture result: bitmap, view roots and capture metadata.
 */
internal data class CaptureResult2(
    val bitmap: Bitmap,
    val viewRoots: List<ViewRoot>,
    val captureMethod: String?,
    val returnToPool: ((Bitmap) -> Unit)?,
) {
    /**
     * Prints all four fields under the name CaptureResult rather than CaptureResult2.
     */
    override fun toString(): String =
        "CaptureResult(bitmap=$bitmap, viewRoots=$viewRoots, captureMethod=$captureMethod, returnToPool=$returnToPool)"
}
