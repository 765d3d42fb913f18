/*
 * Gathers several unrelated helpers in one class that implements many callback interfaces. The
 * companion holds stateless utilities: it reads class hierarchies, records view state onto a
 * screen action, obtains a ViewModelProvider, converts YUV 4:2:0 planes to NV21, resolves a camera
 * feature group and picks a surface config size. The size picker and the default-config builder
 * both create their holder through createSurfaceConfig. The instance methods answer the
 * implemented interfaces, mostly with fixed results: an RPC task becomes a Bundle or an
 * IOException, and a processing request becomes a ProcessedImage. Instances keep no fields; the
 * only shared state is the lazily created static held in c_2.c.
 */
package app.codec.bridge

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import androidx.camera.core.featuregroup.impl.UseCaseType
import androidx.camera.core.impl.StreamUseCase
import androidx.camera.core.impl.SurfaceConfig.ConfigSize
import androidx.camera.core.impl.SurfaceConfig.ConfigSource
import androidx.camera.core.impl.SurfaceConfig.ConfigType
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.auth0.android.request.internal.c_2
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.i_2
import com.garralin.internal.model.Message
import com.uxcam.screenaction.models.UXCamView
import org.json.JSONArray
import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.math.min
import app.base.BaseHandler
import app.camera.CameraUtils
import app.camera.info.EventBuilderHolder
import app.camera.surface.ImageInfo
import app.camera.surface.OcclusionPreferences
import app.runner.StreamUseCaseHolder
import app.camera.surface.SuggestionTable
import app.camera.surface.SurfaceDefaults
import app.capture.ProcessedImage
import app.channel.MethodCallData
import app.channel.MethodCallListener
import app.channel.ReplyHandle
import app.check.Checks
import app.collections.EmptyItems
import app.construct.InstanceFactory
import app.errors.UnexpectedResultException
import app.exifio.ExifInterface
import app.fallback.FallbackImageInfo
import app.feature.group.ResolvedFeatureGroup
import app.feature.group.UseCaseTypeMapper
import app.feature.resolve.ExhaustiveError
import app.feature.result.FeatureGroupResult
import app.image.ImageFormats
import app.imageutil.ExifData
import app.imageutil.Transforms
import app.sdk.CaptureException
import app.imaging.PlaneProxy
import app.lifecycle.DefaultFactory
import app.menu.MenuCallback
import app.menu.MenuModel
import app.processing.ProcessingRequest
import app.quirk.DeviceQuirks
import app.reply.ReplyHandler
import app.screenaction.ScreenAction
import app.session.SessionConfig
import app.size.SizeUtils
import app.tasks.ResultTask
import app.tasks.Task
import app.tasks.TaskContinuation
import app.tasks.TaskSuccessContinuation
import app.taskutil.TaskFactory
import app.textwatch.ViewTextWatcher
import app.time.Clock

class CameraHelper : Operation, InstanceFactory, TaskContinuation, MethodCallListener, Clock, MenuCallback, C3.b_2,
    BaseHandler, TaskSuccessContinuation {
    /**
     * INSTANCE and ALTERNATE are two distinct objects, but no instance method reads per-instance
     * fields, so either one gives the same results.
     */
    companion object {
        @JvmField
        val INSTANCE: CameraHelper = CameraHelper()
        @JvmField
        val ALTERNATE: CameraHelper = CameraHelper()

        /**
         * Collects every ancestor of type, drops the first (the direct superclass) and the last
         * (the root), and returns at most four of the remaining names. For D : C : B : A : Object
         * the list [C, B, A, Object] becomes [B, A], so two names are returned. The type must have
         * a superclass: for Object, an interface or a primitive the list stays empty and
         * removeAt(0) throws IndexOutOfBoundsException.
         */
        fun getSuperclassNames(type: Class<*>): JSONArray {
            val superTypes: MutableList<Class<*>> = ArrayList()
            var parent = type
            while (parent.superclass != null) {
                parent = parent.superclass
                superTypes.add(parent)
            }

            // Drop the direct superclass
            superTypes.removeAt(0)

            // Drop the root class
            if (superTypes.isNotEmpty()) {
                superTypes.removeAt(superTypes.size - 1)
            }

            val names = JSONArray()
            for ((numAdded, superType) in superTypes.withIndex()) {
                // at most four names
                if (numAdded >= 4) {
                    break
                }

              names.put(superType.name)
            }
            return names
        }

        /**
         * The when picks only the first matching view type: an edit text gets a watcher, a toggle
         * gets "on" or "off", a seek bar gets its progress as text, and an image gets its content
         * description. Any other leaf view gets nothing here.
         */
        fun captureViewState(view: View, snapshot: ScreenAction) {
            when (view) {
                is EditText -> {
                    // An EditText gets no state at this point; a ViewTextWatcher built with 0 and
                    // the snapshot is attached to it instead.
                    view.addTextChangedListener(ViewTextWatcher(0, snapshot))
                }
                is CompoundButton -> {
                    snapshot.state = if (view.isChecked) "on" else "off"
                }
                is SeekBar -> {
                    snapshot.state = "${view.progress}"
                }
                is ImageView -> {
                    snapshot.addAttribute(view.contentDescription, "content_desc")
                }
            }

            // Only ViewGroups go on to the scroll check. Leaf views return after the type-specific
            // step.
            if (view !is ViewGroup) {
                return
            }
            ArrayList<Any>()
            val v = UXCamView(
                view,
                Rect(0, 0, 0, 0),
            )
            // Scroll offsets, which View gives in pixels, are recorded only when the wrapper
            // reports the group as scrollable.
            if (!v.isScrollable()) {
                return
            }

            snapshot.addAttribute(view.scrollX, "scroll_x")
            snapshot.addAttribute(view.scrollY, "scroll_y")
        }

        fun createSurfaceConfig(
            configType: ConfigType,
            configSize: ConfigSize,
            streamUseCase: StreamUseCase,
        ): StreamUseCaseHolder {
            // The other companion helpers build their holders through this method.
            return StreamUseCaseHolder(configType, configSize, streamUseCase)
        }

        fun createDefaultSurfaceConfig(
            configType: ConfigType,
            configSize: ConfigSize,
        ): StreamUseCaseHolder {

            // Fills in StreamUseCaseHolder.DEFAULT_STREAM_USE_CASE for callers that have no stream
            // use case.
            return createSurfaceConfig(
                configType,
                configSize,
                StreamUseCaseHolder.DEFAULT_STREAM_USE_CASE,
            )
        }

        /**
         * The default factory argument is evaluated per call. An owner that implements
         * HasDefaultViewModelProviderFactory supplies its own factory; any other owner gets
         * DefaultFactory.INSTANCE.
         */
        fun obtainViewModel(
            owner: ViewModelStoreOwner,
            factory: ViewModelProvider.Factory = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelProviderFactory
            } else {
                DefaultFactory.INSTANCE
            },
        ): ViewModelProvider {
            // Extras are chosen apart from the factory, so a caller passing its own factory still
            // gets the owner's default creation extras.
            val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
            return ViewModelProvider(owner.viewModelStore, factory, extras)
        }

        /**
         * Builds one array of width*height Y bytes followed by width*height/2 interleaved V,U
         * bytes. For 640x480 that is 307200 + 153600 = 460800 bytes. The Long sizes are narrowed
         * to Int, and fewer than three planes throws IllegalArgumentException.
         */
        fun yuv420ToNv21(imageWidth: Long, imageHeight: Long, planes: List<PlaneProxy>): ByteArray {
            val width = imageWidth.toInt()
            val height = imageHeight.toInt()
            if (planes.size < 3) {
                throw IllegalArgumentException("The plane list must contain at least 3 planes (Y, U, V).")
            }

            val yPlane = planes[0]
            val uPlane = planes[1]
            val vPlane = planes[2]

            val yBuffer = yPlane.buffer
            val uBuffer = uPlane.buffer
            val vBuffer = vPlane.buffer

            // We will operate on buffers directly, but it's good practice to rewind them first.
            yBuffer.rewind()
            uBuffer.rewind()
            vBuffer.rewind()

            // Create the output byte array for the NV21 image.
            // The size is width * height for the Y plane + (width * height / 2) for the interleaved VU plane.
            var outputOffset = yBuffer.remaining()
            val nv21ByteArray = ByteArray(width * height / 2 + width * height)

            // --- 1. Copy the Y plane data ---
            // The Y plane is already in the correct format. We can just copy it.
            // We need to be careful about the row stride if it's different from the width.
            val yRowStride = yPlane.rowStride
            if (yRowStride == width) {
                // If the stride matches the width, we can copy the whole buffer at once.
                yBuffer.get(nv21ByteArray, 0, outputOffset)
            } else {
                // If there is padding, we must copy row by row.
                val yRow = ByteArray(width)
                // In the padded case the offset is rebuilt row by row, so it ends at width*height.
                outputOffset = 0
                for (row in 0 until height) {
                    yBuffer.get(yRow, 0, width)
                    System.arraycopy(yRow, 0, nv21ByteArray, outputOffset, width)
                    outputOffset += width // Move to the start of the next row in our output array
                    // Advance the input buffer to the next row, skipping the padding
                    if (row < height - 1) {
                        // Skips the stride padding. For width 640 and stride 704, a row read from
                        // p leaves the position at p+640, and this moves it to p+704. It is
                        // skipped after the last row because no row follows and the position could
                        // pass the buffer's limit.
                        yBuffer.position(yBuffer.position() - width + yRowStride)
                    }
                }
            }

            // --- 2. Interleave the U and V planes into the VU plane ---
            val uRowStride = uPlane.rowStride
            val vRowStride = vPlane.rowStride
            val uPixelStride = uPlane.pixelStride
            val vPixelStride = vPlane.pixelStride

            // Arrays to hold a row of data from the U and V planes
            val uRow = ByteArray(uRowStride)
            val vRow = ByteArray(vRowStride)

            // Loop through each row of the final VU plane
            for (row in 0 until height / 2) {
                // Determine how many bytes to read for U and V in this row
                val uRemaining = min(uBuffer.remaining(), uRowStride)
                val vRemaining = min(vBuffer.remaining(), vRowStride)
                uBuffer.get(uRow, 0, uRemaining)
                vBuffer.get(vRow, 0, vRemaining)

                // Now, interleave the data from the rows
                for (col in 0 until width / 2) {
                    // In NV21, the order is V, then U
                    val vByte = vRow[col * vPixelStride]
                    val uByte = uRow[col * uPixelStride]

                    // Add the interleaved bytes to our final array
                    nv21ByteArray[outputOffset++] = vByte
                    nv21ByteArray[outputOffset++] = uByte
                }
            }

            val byteBuffer = ByteBuffer.wrap(nv21ByteArray)
            val finalArray = ByteArray(byteBuffer.remaining())
            byteBuffer.get(finalArray, 0, finalArray.size)

            return finalArray
        }

        /**
         * Takes a [SessionConfig] that represents the required features, preferred
         * features, as well as the lensFacing of the camera and determines the feature
         * group for the session.
         */
        fun resolveFeatureGroup(
            sessionConfig: SessionConfig,
            lensFacingResolver: OcclusionPreferences,
        ): ResolvedFeatureGroup? {
            // The resolver is built up front but is used only after the use-case and
            // required-feature checks pass.
            val resolver = ExhaustiveError(14, lensFacingResolver)

            CameraUtils.log(
                "ResolvedFeatureGroup", "resolveFeatureGroup: sessionConfig = $sessionConfig"
                 + ", lensFacing = ${lensFacingResolver.lensFacing}"
            )

            val requiredFeatures = sessionConfig.requiredFeatures
            val preferredFeatures = sessionConfig.preferredFeatures

            // A null return tells the caller that no feature group applies to this session.
            if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
                // The session does not contain any required or preferred features,
                // so just return null without processing further.
                return null
            }

            require(requiredFeatures.isNotEmpty() || preferredFeatures.isNotEmpty()) {
                "Must have at least one required or preferred feature"
            }

            val useCases = sessionConfig.useCases

            // Each stage runs only while result is still null, so the first failure wins. An
            // undefined use case is checked first, then a missing dependency of a required
            // feature, and in either case the resolver is never called.
            var result: Any? = null
            // Use case may map to UNDEFINED UseCaseType if unsupported, in that case the
            // result is Unsupported.
            for (useCase in useCases) {
                if (UseCaseTypeMapper.typeOf(useCase) == UseCaseType.UNDEFINED) {
                    result = FeatureGroupResult.Unsupported(useCase)
                    break
                }
            }

            if (result == null) {
                for (feature in requiredFeatures) {
                    // findMissingDependency gives null when the feature's dependencies are all
                    // among the use cases.
                    result = ExhaustiveError.findMissingDependency(feature, useCases)
                    // If any feature is unresolved, don't continue.
                    if (result != null) break
                }
            }

            // All required features have been verified as supported. Now, attempt to satisfy the
            // preferred features that have no missing dependencies among the use cases.
            if (result == null) {
                // A preferred feature with a missing dependency is logged and dropped rather than
                // failing the session.
                val validatedPreferredFeatures: MutableList<Any> = mutableListOf()
                preferredFeatures.forEach { feature ->
                    ExhaustiveError.findMissingDependency(feature, useCases)?.let { error ->
                        CameraUtils.log(
                            "DefaultFeatureGroupResolver",
                            "resolveFeatureGroup: filtered out preferred feature due to $error",
                        )
                    } ?: run {
                        validatedPreferredFeatures.add(feature)
                    }
                }

                CameraUtils.log(
                    "DefaultFeatureGroupResolver",
                    "resolveFeatureGroup: filteredPreferredFeatures = $validatedPreferredFeatures"
                )

                result = resolver.resolve(sessionConfig, validatedPreferredFeatures, 0, EmptyItems.INSTANCE)
            }

            // Only Supported yields a group. The three known failures become
            // IllegalArgumentException; for example, Missing with missingFeature X and
            // dependentFeature Y reads "X must be added for Y". Any other result type throws
            // UnexpectedResultException.
            when (result) {
                is FeatureGroupResult.Supported -> {
                    CameraUtils.log(
                        "ResolvedFeatureGroup", "resolvedFeatureGroup = ${result.featureGroup}"
                    )
                    return result.featureGroup
                }

                is FeatureGroupResult.NotSupported -> {
                    throw IllegalArgumentException(
                        "Feature group is not supported"
                    )
                }

                is FeatureGroupResult.Unsupported -> {
                    throw IllegalArgumentException(
                        "${result.useCase} is not supported"
                    )
                }

                is FeatureGroupResult.Missing -> {
                    throw IllegalArgumentException(
                        "${result.missingFeature}" + " must be added for ${result.dependentFeature}"
                    )
                }

                else -> throw UnexpectedResultException(false)
            }
        }

        /**
         * The config type is looked up in formatTypes by featureSettings, falling back to PRIV.
         * The size bucket comes from the target's area, or from an exact size match under the
         * feature-combination rule, and it stays NOT_SUPPORT when nothing fits.
         */
        fun getSuggestedSurfaceConfig(
            featureSettings: Int,
            targetSize: Size,
            table: SuggestionTable,
            surfaceType: Int,
            rule: ConfigSource,
            streamUseCase: StreamUseCase,
        ): StreamUseCaseHolder {
            val configType = StreamUseCaseHolder.formatTypes[featureSettings] ?: ConfigType.PRIV

            var configSize = ConfigSize.NOT_SUPPORT
            val referenceSize = SizeUtils.REFERENCE_SIZE
            val targetMax = targetSize.width * targetSize.height
            // Surface type 1 compares only against the 720p and 1440p entries, so a larger target
            // stays NOT_SUPPORT. If the 720p entry were 1280x720 (area 921600), a 1280x720 target
            // would map to S720P_16_9.
            if (surfaceType == 1) {
                if (targetMax <= SizeUtils.getArea(table.s720pSizeMap[featureSettings])) {
                    configSize = ConfigSize.S720P_16_9
                } else if (targetMax <= SizeUtils.getArea(table.s1440pSizeMap[featureSettings])) {
                    configSize = ConfigSize.S1440P_4_3
                }
            } else {
                // Under the feature-combination table sizes must match exactly, not by area. The
                // first fixed size whose related size equals the target wins, and MAXIMUM is
                // chosen only when the target equals the format's maximum size.
                if (rule == ConfigSource.FEATURE_COMBINATION_TABLE) {
                    val ftMaxSize = table.maximumSizeMap[featureSettings]
                    for (usecaseSize in StreamUseCaseHolder.fixedSizes) {
                        if (targetSize == usecaseSize.relatedFixedSize) {
                            configSize = usecaseSize
                            break
                        }
                    }

                    if (configSize == ConfigSize.NOT_SUPPORT) {
                        if (targetSize == ftMaxSize) {
                            configSize = ConfigSize.MAXIMUM
                        }
                    }
                } else {
                    // The buckets are tried in ascending order and the first area at least as
                    // large wins. With a 1920x1080 preview, a 1920x1080 target (area 2073600) that
                    // is above VGA gets PREVIEW.
                    if (targetMax <= SizeUtils.getArea(table.vgaSize)) {
                        configSize = ConfigSize.VGA
                    } else if (targetMax <= table.previewSize.run { width * height }) {
                        configSize = ConfigSize.PREVIEW
                    } else if (targetMax <= table.recordSize.run { width * height }) {
                        configSize = ConfigSize.RECORD
                    } else { // > recordSize
                        val ftMaxSize = table.maximumSizeMap[featureSettings]
                        val mmMaxSize = table.ultraMaximumSizeMap[featureSettings]

                        // Above the record size, MAXIMUM is chosen when the format has no known
                        // maximum or the target fits within it.
                        if ((ftMaxSize == null || targetMax <= ftMaxSize.run { width * height })) {
                            // Surface type 2 never gets MAXIMUM here. It can only reach
                            // ULTRA_MAXIMUM below, or stay NOT_SUPPORT.
                            if (surfaceType != 2) {
                                configSize = ConfigSize.MAXIMUM
                                return createSurfaceConfig(
                                    configType,
                                    configSize,
                                    streamUseCase
                                )
                            }
                        }

                        // This is also reached by other surface types whose target is larger than
                        // the format's maximum.
                        if (mmMaxSize != null && targetMax <= mmMaxSize.run { width * height }) {
                            configSize = ConfigSize.ULTRA_MAXIMUM
                        }
                    }
                }
            }

            return createSurfaceConfig(configType, configSize, streamUseCase)
        }
    }

    /**
     * Does nothing for any menu or closing flag.
     */
    override fun onTaskSettled(menu: MenuModel, closing: Boolean) {}

    /**
     * Reports that no menu is retryable.
     */
    override fun isRetryable(menu: MenuModel) = false

    @Throws(IOException::class)
    override fun parseRpcResult(task: Task): Bundle? {
        // On success the task result is cast to Bundle, and a null result is returned as null.
        if (task.isSuccessful) {
            return task.result as Bundle?
        }

        // The message is built and logged only when debug logging is enabled for the "Rpc" tag.
        if (Log.isLoggable("Rpc", Log.DEBUG)) {
            Log.d("Rpc", "Error making request: ".plus(task.exception))
        }

        // Every failed task becomes an IOException with this fixed message, carrying the task's
        // exception as its cause.
        throw IOException("SERVICE_NOT_AVAILABLE", task.exception);
    }

    @Throws(CaptureException::class)
    fun createProcessedImage(input: Any): Any {
        // Any input other than a ProcessingRequest throws ClassCastException.
        val request = input as ProcessingRequest

        val imageProxy = request.imageProxy
        val processingRequest = request.processingRequest

        // For JPEG, the whole first-plane buffer is copied into memory and parsed for EXIF. An
        // IOException becomes a CaptureException with code 1.
        val exif = if (ImageFormats.isJpeg(imageProxy.format)) {
            try {
                val exifDefaults = ExifData.defaults
                val buffer = imageProxy.planes[0].buffer
                buffer.rewind()
                val buf = ByteArray(buffer.capacity())
                buffer.get(buf)
                val inputStream = ByteArrayInputStream(buf)

                ExifData(ExifInterface(inputStream))
            } catch (e: IOException) {
                throw CaptureException("Failed to extract EXIF data.", 1, e)
            }.also { imageProxy.planes[0].buffer.rewind() }
        } else {
            null
        }

        // With the rotation quirk present, the JPEG branch below is skipped and the result is
        // built from the request's own crop, rotation and transform.
        if (DeviceQuirks.QUIRKS.getQuirk(ImageCaptureRotationOptionQuirk::class.java) != null) {
            val defaultConfig = SurfaceDefaults.DEFAULT
        } else if (ImageFormats.isJpeg(imageProxy.format)) {
            // For JPEG images, the crop size, crop rect and rotation come from the exif data.
            Checks.checkNotNull(exif, "JPEG image must have exif.")
            val sourceSize = Size(imageProxy.width, imageProxy.height)
            // Request rotation minus EXIF rotation. With 90 and 90 the result is 0 and the size is
            // kept; with 90 and 0 it is 90, so 4000x3000 becomes 3000x4000.
            val rotation = processingRequest.rotationDegrees - exif!!.rotation
            val bufferSize = if (Transforms.is90or270(Transforms.within360(rotation))) Size(
                sourceSize.height,
                sourceSize.width
            ) else sourceSize

            val sourceToTargetTransform = Transforms.getRectToRect(
                RectF(
                    0F, 0F, sourceSize.width.toFloat(),
                    sourceSize.height.toFloat()
                ), RectF(
                    0F, 0F, bufferSize.width.toFloat(),
                    bufferSize.height.toFloat()
                ), rotation, false
            )

            val cropRectFloat = RectF(processingRequest.cropRect)
            sourceToTargetTransform.mapRect(cropRectFloat)
            // Rotation can leave left > right or top > bottom, so the rect is sorted before it is
            // rounded to integers.
            cropRectFloat.sort()
            val cropRect = Rect()
            cropRectFloat.round(cropRect)

            val exifRotation = exif.rotation
            // The request's matrix is copied so postConcat does not change it. The
            // sensor-to-buffer step applies first, then the source-to-target rotation.
            val finalTransform = Matrix(processingRequest.sensorToBufferTransform)
            finalTransform.postConcat(sourceToTargetTransform)

            // Uses the holder's info when the image info is an EventBuilderHolder, and otherwise a
            // FallbackImageInfo.
            val eventBuilder: ImageInfo =
                (imageProxy.imageInfo as? EventBuilderHolder)?.info ?: FallbackImageInfo(12)
            imageProxy.format
            // In this path the rotation passed on is the EXIF rotation, not the request's
            // rotation.
            return ProcessedImage(
                imageProxy,
                exif,
                imageProxy.format,
                bufferSize,
                cropRect,
                exifRotation,
                finalTransform,
                eventBuilder,
            )
        }

        // This path is used for non-JPEG images, or for any image when the quirk is present. The
        // crop size is the full image size, and the crop rect and rotation are taken as given.
        val cropRect: Rect = processingRequest.cropRect
        val rotationDegrees: Int = processingRequest.rotationDegrees
        val transform: Matrix = processingRequest.sensorToBufferTransform
        val eventBuilder : ImageInfo =
            (imageProxy.imageInfo as? EventBuilderHolder)?.info ?: FallbackImageInfo(
                12
            )
        val cropSize = Size(imageProxy.width, imageProxy.height)
        // Only a JPEG under the quirk reaches this check, and it needs the EXIF read earlier.
        if (ImageFormats.isJpeg(imageProxy.format)) {
            Checks.checkNotNull(exif, "JPEG image must have Exif.")
        }
        return ProcessedImage(
            /* imageProxy = */ imageProxy,
            /* exif = */ exif,
            /* format = */ imageProxy.format,
            /* cropSize = */ cropSize,
            /* resizeCropRect = */ cropRect,
            /* rotationDegrees = */ rotationDegrees,
            /* sensorToBufferTransform = */ transform,
            /* eventBuilder = */ eventBuilder,
        )
    }

    /**
     * Elapsed time since boot, including deep sleep.
     */
    override fun getTime() = SystemClock.elapsedRealtime();

    /**
     * Any message that is not a Message throws ClassCastException.
     */
    override fun getMessageBody(message: Any) = (message as Message).getText()

    /**
     * Whatever the input, this returns TaskFactory.forResult(null). The input is still cast to
     * Map, so a non-Map argument throws ClassCastException.
     */
    override fun getEmptyTask(installTargets: Any): ResultTask {
        val map = installTargets as Map<*, *>
        val versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE

        return TaskFactory.forResult(null)
    }

    /**
     * Gives a new, empty, mutable list on each call.
     */
    override fun createList() = ArrayList<Any>()

    /**
     * Lazily creates one shared value stored in the static c_2.c. The second check inside the lock
     * keeps a caller that waited on the lock from replacing a value that another caller has
     * already stored.
     */
    val instance: c_2
        get() {
            if (c_2.c != null) return c_2.c!!
            synchronized(CameraHelper::class.java) {
                if (c_2.c == null) {
                    c_2.c = c_2(i_2(4))
                }
            }
            return c_2.c!!
        }

    /**
     * Every method call gets a null reply, and the result handle must be a ReplyHandler.
     */
    override fun onMethodCall(call: MethodCallData, result: ReplyHandle) {
        (result as ReplyHandler).send(null)
    }
}
