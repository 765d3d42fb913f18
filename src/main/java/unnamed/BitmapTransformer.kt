/*
 * Runs each bitmap through a CacheStore built from the helper, on the Default dispatcher, so the
 * processing runs off the caller's dispatcher.
 */
package unnamed

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapTransformer(helper: FrameCaptureHelper):CaptureOptions {

    private val delegate = CacheStore(helper)

    override suspend fun transform(captureContext: CaptureContext, bitmap: Bitmap): Result<Bitmap> {
        return withContext(Dispatchers.Default){
            delegate.process(captureContext,bitmap)
        }
    }
}
