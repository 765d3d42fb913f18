/*
 * Saves the two arguments of each call into two shared Ref holders, so the code that created the
 * refs can read them after the call. Kind 0 expects a nullable bitmap and a bitmap callback, and
 * any other kind expects a CaptureMethod and a CaptureContext.
 */
package unnamed

import android.graphics.Bitmap
import com.uxcam.screenshot.capture.CaptureMethod
import kotlin.jvm.internal.Ref

class CaptureStateLambda(
    val firstRef: Ref.ObjectRef<Any?>,
    val secondRef: Ref.ObjectRef<Any?>,
    val kind: Int
) : LambdaBase(2), Function2<Any?, Any?, Any> {
    override fun invoke(first: Any?, second: Any?): Any {
        when (kind) {
            0 -> {
                val bitmap = first as Bitmap?
                val function = second as ((Bitmap?) -> Unit)?
                firstRef.element = bitmap
                secondRef.element = function
            }
            1 -> {
                val method = first as CaptureMethod
                val ctx = second as CaptureContext
                firstRef.element = method
                secondRef.element = ctx
            }
            else -> {
                val method = first as CaptureMethod
                val ctx = second as CaptureContext
                firstRef.element = method
                secondRef.element = ctx
            }
        }
        // Returns Unit only to satisfy the Function2 return type; the useful output is what was
        // written into the refs.
        return Unit
    }
}
