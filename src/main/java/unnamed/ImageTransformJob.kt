/*
 * Converts a decoded image into a bitmap, applies each bitmap transform to it in list order, and
 * wraps the last bitmap in a new decoded image. The original bitmap is reused only when its
 * drawable is a BitmapDrawable with a supported config. Otherwise the drawable is rendered using
 * the request's config, size, scale and inexact-size flag. The sampled flag, data source and cache
 * key are copied from the input.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

class ImageTransformJob(
    private val transformation: TransformingLoader,
    private val result: DecodedImage,
    private val requestOptions: ImageOptions,
    private val transformations: List<BitmapTransform>,
    private val listener: ImageEventListener,
    private val contextHolder: RequestContext,
) {

    suspend fun invoke(scope: TaskScope): DecodedImage {
        var bitmap: Bitmap
        val a1 = result.drawable
        if (a1 is BitmapDrawable) {
            bitmap = a1.bitmap
            // A null config is treated as ARGB_8888, but only for the support check; the bitmap
            // itself keeps its config.
            val config = bitmap.config ?: Bitmap.Config.ARGB_8888
            // Bitmaps in an unsupported config are redrawn before transforming.
            if (!ArrayLookup.contains(BitmapConfigs.SUPPORTED, config)) {
                bitmap = CoroutineScopes.toBitmap(a1, requestOptions.config, requestOptions.size, requestOptions.scale, requestOptions.allowInexactSize)
            }
        } else {
            bitmap = CoroutineScopes.toBitmap(a1, requestOptions.config, requestOptions.size, requestOptions.scale, requestOptions.allowInexactSize)
        }
        val transformCount = transformations.size
        var i = 0
        while (i < transformCount) {
            val transform = transformations[i]
            val co = requestOptions.size
            bitmap = transform.transform(bitmap, co)
            // Cancellation is checked after each transform, so a cancelled job stops before the
            // next transform runs.
            CoroutineScopes.ensureActive(scope.coroutineContext)
            i++
        }
        val resources = contextHolder.context.resources
        val drawable = BitmapDrawable(resources, bitmap)
        return DecodedImage(drawable, result.isSampled, result.dataSource, result.cacheKey)
    }
}
