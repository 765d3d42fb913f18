/*
 * Groups stateless helpers for JSON and cache-file I/O, analytics error reporting, byte-stream
 * parsing, byte arithmetic, reflection lookups, screen-occlusion rules, Compose view-model
 * rendering and bitmap decoding. The cache helpers all resolve files through
 * getCacheInstrumentDir, and readCachedJson calls deleteCachedFile to drop any entry it cannot
 * parse. splitNalUnits depends on findNalStartCode to jump over start codes and to check that only
 * zero bytes sit between units. Apart from the read-only events table, the object keeps no state
 * of its own, and every result comes from the arguments or from the services the helpers call.
 */
package app.support

import analytics.AnalyticsClient
import analytics.AnalyticsDefaults
import analytics.Assertions
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaFormat
import android.net.Uri
import android.os.BadParcelableException
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.view.WindowManager
import androidx.camera.video.internal.compat.quirk.MediaCodecInfoReportIncorrectInfoQuirk
import androidx.compose.runtime.Composer
import androidx.compose.ui.node.b_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import annotations.KeepAnnotation
import app.camera3.PluginMessageCodec
import app.compose.ComposeLocals
import app.contextmenu.SwitchingLambda
import app.inbox.StringUtil
import app.messaging.MessagingUtils
import app.sdk.ServiceLocator
import app.session2.DeferredActionRunnable
import app.session2.SavedStateRef
import app.ui.content.ComposeContentLambda
import app.ui.content.ContentViewModel
import app.util.AppUtils
import causes.RetryableCause
import codecs.CodecInfo
import codecwrappers.SizeLimitedCodecInfo
import collect.ArgumentChecks
import collect.ArrayCapacity
import texture.ByteInput
import texture.ByteStringHelper
import com.mapbox.bindgen.Value
import com.segment.analytics.kotlin.core.platform.plugins.logger.LogKind
import com.uxcam.screenshot.model.UXCamAITextOcclusion
import com.uxcam.screenshot.model.UXCamBlur
import com.uxcam.screenshot.model.UXCamOccludeAllTextFields
import com.uxcam.screenshot.model.UXCamOcclusion
import com.uxcam.screenshot.model.UXCamOverlay
import com.uxcam.screenshot.occlusion.Source
import composables.ComposableLambdas
import composables.ContentBuilder
import errors.ErrorDetail
import exif.ExifReader
import extras.CreationDefaults
import factories.WorkStore
import forwarding.OcclusionPreferences
import geometry.CornerRadii
import imaging.ImageMetadata
import io.flutter.embedding.engine.renderer.FlutterRenderer
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Locale
import java.util.regex.Pattern
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import lambdas.IntLambda
import locals.LocalSupport
import logging.ComparisonUtils
import logs.WindowContextHelper
import media.MalformedDataException
import nav.NavEntryBase
import nav.NavEntrySequence
import nav.NavTarget
import network.AuthError
import network.HttpClient
import nodes.NodeCoordinates
import occlusion.AITextOcclusion
import occlusion.AllTextOcclusion
import occlusion.BlurOcclusion
import occlusion.ColorOcclusion
import occlusion.ListOcclusion
import occlusion.NamedOcclusion
import occlusion.NodeQuery
import occlusion.OcclusionRule
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import parcelables.ExpectedParcelable
import parcels.ParcelApi34
import platform.AppContextProvider
import platform.ResponseCallback
import quirks.QuirkRegistry
import resolvers.RetryableException
import restart.RestartRenderer
import runtime.CompositionLocalUtils
import runtime.RestartScope
import sequences.SequenceUtils
import serializers.ListSerializerImpl
import serializers.MapSerializerImpl
import serializers.NullableSerializerImpl
import stacks.EnumEntriesFactory
import state.SavedStateBundle
import streams.StreamUtils
import tasks.TaskSource
import viewlocals.ViewLocals
import walkers.DelegateWalker
import wrapping.WrappedRetryException

object MiscUtils {
    /**
     * Returns null only when the key is absent. When the key is present, the value goes through
     * getString whatever its JSON type, so a present key does not come back as null through this
     * branch.
     */
    @Throws(JSONException::class)
    fun getOptionalString(key: String, obj: JSONObject): String? {
        if (obj.has(key)) {
            return obj.getString(key)
        }
        return null
    }
    /**
     * Decides whether notification delegation is enabled, from the app's manifest meta-data, and
     * passes that flag to DeferredActionRunnable on API 29 and up. A preference flag, once set,
     * turns the whole call into a no-op.
     */
    fun initNotificationProxy(context: Context) {
        val prefs = StringUtil.prefs(context)
        if (prefs.getBoolean("proxy_notification_initialized", false)) {
            return
        }
        // Missing meta-data, a missing key or a failed package lookup all count as enabled (true).
        // Only an explicit false in the manifest disables delegation.
        val isProxyEnabled = try {
            val ctx = context.applicationContext
            val pm = ctx.packageManager
            val appInfo = pm?.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
            if (appInfo?.metaData != null &&
                appInfo.metaData.containsKey("firebase_messaging_notification_delegation_enabled")
            ) {
                appInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
            } else {
                true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            true
        }
        if (Build.VERSION.SDK_INT >= 29) {
            val tcs = TaskSource<Void?>()
            // run() is called directly, so the runnable executes on the calling thread rather than
            // being posted. The TaskSource is handed to it, and this method does not read the
            // task's result.
            DeferredActionRunnable(context, isProxyEnabled, tcs, 1).run()
        } else {
            // Below API 29 there is nothing to configure, and the task that is already completed
            // is not used any further.
            MessagingUtils.successTask(null)
        }
    }
    fun isMetaClassFrame(ste: StackTraceElement): Boolean =
        ste.className.startsWith("com.facebook") || ste.className.startsWith("com.meta")

    /**
     * Returns true at the first Meta frame outside the codeless and suggested-events packages.
     * Inside those two packages, a frame counts only when its method name does not start with
     * onClick, onItemClick or onTouch. A thread whose stack is only such handler frames, or has no
     * Meta frames at all, yields false.
     */
    fun hasMetaClickFrame(thread: Thread): Boolean {
        val stack = thread.stackTrace ?: return false
        for (ste in stack) {
            if (isMetaClassFrame(ste)) {
                if (!ste.className.startsWith("com.facebook.appevents.codeless") &&
                    !ste.className.startsWith("com.facebook.appevents.suggestedevents")
                ) {
                    return true
                }
                // Click and touch handlers of codeless/suggested events are not counted.
                if (ste.methodName.startsWith("onClick") ||
                    ste.methodName.startsWith("onItemClick") ||
                    ste.methodName.startsWith("onTouch")
                ) {
                    continue
                }
                return true
            }
        }
        return false
    }
    /**
     * A radius is packed as two 32-bit halves in one Long. The shape is uniform only when the
     * top-left value has equal halves and all four corners hold exactly that packed value.
     */
    fun isUniform(radii: CornerRadii): Boolean {
        val r = radii.topLeftRadius
        return (r ushr 32) == (r and 0xFFFFFFFFL) &&
            r == radii.topRightRadius &&
            r == radii.bottomRightRadius &&
            r == radii.bottomLeftRadius
    }
    /**
     * Always throws. The Unit return type lets callers use it in place of a missing value.
     */
    fun throwMissingSavedState(key: String) {
        throw IllegalArgumentException(
            "No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly.",
        )
    }
    /**
     * Takes the first track whose MIME type starts with "image/" and stores its width, height and
     * rotation in meta. Later image tracks are ignored. If no image track exists, meta is left as
     * it was.
     */
    fun readImageMetadata(meta: ImageMetadata, extractor: android.media.MediaExtractor) {
        try {
            val trackCount = extractor.trackCount
            var rotation = 0
            for (i in 0 until trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME)
                if (mime != null && mime.startsWith("image/")) {
                    if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                        rotation = format.getInteger(MediaFormat.KEY_ROTATION)
                    }

                    val rawWidth = meta.rawWidth
                    val rawHeight = meta.rawHeight

                    var finalWidth = rawWidth
                    var finalHeight = rawHeight
                    // A quarter turn swaps the axes. For example, a raw 4000x3000 image with
                    // rotation 90 is stored as width 3000 and height 4000. For 0 or 180 the sizes
                    // are kept.
                    if (rotation == 90 || rotation == 270) {
                        finalWidth = rawHeight
                        finalHeight = rawWidth
                    }

                    meta.width = finalWidth
                    meta.height = finalHeight
                    meta.rotation = rotation
                    return
                }
            }
        } catch (e: Exception) {
            // Extractor failures are only logged. The assignments to meta all happen just before
            // the return, so a failure while reading formats leaves meta unchanged.
            android.util.Log.e("MediaMetadataReader", "Failed to decode HEIF image using MediaExtractor", e)
        }
    }
    /**
     * Returns null when the cache directory cannot be created, or when the file is missing,
     * unreadable or not a JSON object.
     */
    fun readCachedJson(name: String): JSONObject? {
        val dir = getCacheInstrumentDir() ?: return null
        val file = File(dir, name)
        return try {
            val content = StreamUtils.readAll(FileInputStream(file))
            JSONObject(content)
        } catch (e: Exception) {
            // Any failure, including a missing file, removes the cache entry, so a corrupt file is
            // not parsed again on the next read.
            deleteCachedFile(name)
            null
        }
    }
    fun readParcelableChecked(parcel: Parcel, loader: ClassLoader?): Parcelable? {
        // From API 34 the read and the type check are delegated to ParcelApi34. Older versions
        // read without a type filter and check the class afterwards.
        if (Build.VERSION.SDK_INT >= 34) {
            return ParcelApi34.readParcelable(parcel, loader)
        }
        @Suppress("DEPRECATION")
        val parcelable: Parcelable? = parcel.readParcelable(loader)
        // A null parcelable passes through unchanged. Any non-null object that is not an
        // ExpectedParcelable is rejected.
        if (parcelable != null && !ExpectedParcelable::class.java.isInstance(parcelable)) {
            throw BadParcelableException(
                "Parcelable " + parcelable::class.java +
                    " is not a subclass of required class " + ExpectedParcelable::class.java.name +
                    " provided in the parameter",
            )
        }
        return parcelable
    }
    /**
     * Returns the same Uri when it is opaque or has no CMCD parameter. Otherwise it rebuilds the
     * query without CMCD.
     */
    fun removeCmcdQuery(uri: Uri): Uri {
        if (!uri.isHierarchical || uri.getQueryParameter("CMCD") == null) {
            return uri
        }
        val builder = uri.buildUpon()
        // The query is cleared and rebuilt key by key, so all values of one key end up next to
        // each other. For example, ?a=1&CMCD=x&b=2&a=3 becomes ?a=1&a=3&b=2.
        builder.clearQuery()
        for (key in uri.queryParameterNames) {
            if (key != "CMCD") {
                for (value in uri.getQueryParameters(key)) {
                    builder.appendQueryParameter(key, value)
                }
            }
        }
        return builder.build()
    }
    /**
     * Reports an error in three stages: it invokes the client's error callback, logs a message,
     * then may send a sampled telemetry event with properties filled in by fn.
     */
    fun logAnalyticsError(client: AnalyticsClient?,
        throwable: Throwable,
        prefix: String,
        event: String,
        properties: String?,
        fn: (MutableMap<String, Any?>) -> Unit,
    ) {
        // The callback and the local log happen for every call, before any sampling decision. A
        // null client only skips the callback.
        client?.settings?.errorCallback?.invoke(throwable)
        val throwableMessage = throwable.message
        val message = if (throwableMessage != null) {
            "$prefix: $throwableMessage"
        } else {
            prefix
        }
        ComparisonUtils.log(AnalyticsClient.Companion, message, LogKind.ERROR)
        val defaults = AnalyticsDefaults
        val props = mutableMapOf<String, Any?>()
        fn.invoke(props)
        // Sending happens only when the sample rate is non-zero, the event name starts with
        // analytics_mobile and fn added at least one property. It also needs Math.random() to be
        // at or below the rate. With a rate of 0.25, about one call in four passes; with 1.0,
        // every call passes.
        if (defaults.sampleRate == 0.0 ||
            !event.startsWith("analytics_mobile") ||
            props.isEmpty() ||
            Math.random() > defaults.sampleRate
        ) {
            return
        }
        // Scrub addresses and long hex values from the reported error text.
        if (props.containsKey("error")) {
            // The "error" property must be a String when present, or this cast throws.
            val current = props["error"] as String
            var replaced = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}[\\d._:port]*")
                .matcher(current).replaceAll("_IP")
            replaced = Pattern.compile("[0-9a-fA-F]{2,4}(:[0-9a-fA-F]{0,4}){2,8}[\\d._:port]*")
                .matcher(replaced).replaceAll("_IP")
            // Hex literals and then bare hex runs of six or more characters become 0x00. This runs
            // after the address patterns, so address parts are already replaced.
            replaced = Pattern.compile("0x[0-9a-fA-F]+").matcher(replaced).replaceAll("0x00")
            replaced = Pattern.compile("[0-9a-fA-F]{6,}").matcher(replaced).replaceAll("0x00")
            // Drops a leading lowercase prefix shaped like a letter, a letter or digit, a dot, a
            // letter and a colon. The pattern is anchored, so only the start of the text is
            // affected.
            replaced = Pattern.compile("^[a-z][a-z0-9]\\.[a-z]:").matcher(replaced).replaceAll("")
            props["error"] = replaced
        }
        // Unless copyAll is set, any key equal to writekey in any letter case is left out of the
        // sent properties.
        val toSend = if (defaults.copyAll) {
            props.toMap()
        } else {
            val excluded = LinkedHashMap<String, Any?>()
            for ((key, value) in props) {
                if (key.lowercase(Locale.ROOT) != "writekey") {
                    excluded[key] = value
                }
            }
            excluded
        }
        defaults.send(event, toSend)
        // The first send after isPending was set triggers one flush and clears the flag, so later
        // sends do not flush again.
        if (defaults.isPending) {
            defaults.isPending = false
            defaults.flush()
        }
    }
    /**
     * Logs only the throwable's message, and nothing when that message is null.
     */
    fun logError(companion: AnalyticsClient.Companion, throwable: Throwable) {
        val message = throwable.message
        if (message != null) {
            ComparisonUtils.log(AnalyticsClient.Companion, message, LogKind.ERROR)
        }
    }
    /**
     * Invokes the client's error callback first, then writes the local log line.
     */
    fun handleError(client: AnalyticsClient, throwable: Throwable) {
        client.settings.errorCallback?.invoke(throwable)
        logError(AnalyticsClient.Companion, throwable)
    }
    /**
     * Does nothing for an empty array. Otherwise it posts a JSON body with the array, serialized
     * as a string under the endpoint key, to "<appKey>/instruments".
     */
    fun postInstruments(endpoint: String, data: JSONArray, ctx: ResponseCallback) {
        if (data.length() == 0) return
        val props = JSONObject()
        try {
            props.put(endpoint, data.toString())
            val bundle = StreamUtils.readProperties()
            if (bundle != null) {
                // Entries from readProperties are copied after the endpoint entry, so a property
                // with the same name replaces it.
                for (key in bundle.keys()) {
                    props.put(key, bundle.get(key))
                }
            }
        } catch (e: JSONException) {
            // A JSON failure abandons the whole post. Nothing is sent with a partial body.
            return
        }
        HttpClient.post(null, String.format("%s/instruments", AppContextProvider.appKey()), props, ctx).execute()
    }
    // Returns the position of the next 00 00 01 start code, or the limit when there is none.
    fun findNalStartCode(index: Int, data: ByteBuffer): Int {
        var index = index
        while (true) {
            // With fewer than four bytes left, a start code can only be an exact 00 00 01 in the
            // last three bytes. Any other leftover bytes must all be zero, and the limit is
            // returned.
            if (index > data.limit() - 4) {
                if (index <= data.limit() - 3) {
                    Assertions.check("Invalid NAL units", data.getShort(index).toInt() == 0)
                    val third = data.get(index + 2)
                    if (third.toInt() == 1) {
                        return index
                    }
                    Assertions.check("Invalid NAL units", third.toInt() == 0)
                } else {
                    // Checks remaining invalid bytes
                    while (index < data.limit()) {
                        Assertions.check("Invalid NAL units", data.get(index).toInt() == 0)
                        index++
                    }
                }
                return data.limit()
            }
            // Reads four bytes in the buffer's byte order, which is big-endian by default. The top
            // three bytes decide whether a start code begins at index.
            val value = data.getInt(index)
            val upper = value and 0xff.inv()
            // For example, bytes 00 00 01 65 give 0x00000165, and masking the low byte leaves 256,
            // so the start code is at index. Bytes 00 00 00 01 give an upper part of 0 and a low
            // byte of 1, so the three-byte code starts at index + 1.
            if (upper == 256) {
                return index
            }
            // Everything before a start code must be zero bytes. Any other byte fails the
            // assertion instead of being skipped.
            Assertions.check("Invalid Nal units", upper == 0)
            val low = value and 0xff
            if (low == 1) {
                return index + 1
            }
            Assertions.check("Invalid Nal units", low == 0)
            index++
        }
    }
    /**
     * _isRetryable is true only when the cause is a WrappedRetryException whose own cause is a
     * RetryableCause. The cause text and stack trace are added only when a cause exists.
     */
    fun toErrorMap(error: AuthError): LinkedHashMap<String, Any> {
        val cause = error.cause
        val isRetryableCause = when (cause) {
            is WrappedRetryException -> cause.cause?.let { it is RetryableCause } == true
            else -> false
        }
        return linkedMapOf<String, Any>(
            "_isRetryable" to isRetryableCause,
        ).apply {
            if (cause != null) {
                put("cause", cause.toString())
                put("causeStackTrace", EnumEntriesFactory.stackTraceOf(cause))
            }
        }
    }
    /**
     * Maps one occlusion setting to a list of rules. With no screens listed, one list rule with no
     * exclusions is returned. With exclusion enabled, one list rule excludes every listed screen.
     * Otherwise, each listed screen gets its own named rule.
     */
    fun buildOcclusions(occlusion: UXCamOcclusion?, source: Source): List<Any> {
        if (occlusion == null) return emptyList()

        val deferredRule: OcclusionRule? = when (occlusion) {
            is UXCamOverlay ->
                ColorOcclusion(occlusion.getColor(), occlusion.isWithoutGesture)
            is UXCamBlur ->
                BlurOcclusion(occlusion.blurRadius, occlusion.isWithoutGesture)
            is UXCamOccludeAllTextFields ->
                AllTextOcclusion
            is UXCamAITextOcclusion ->
                AITextOcclusion(occlusion.language)
            else -> null
        }

        // Unknown occlusion types produce an empty list, just like a null occlusion.
        val rule = deferredRule ?: return emptyList()

        val screens = occlusion.screens

        if (occlusion.excludeMentionedScreens && screens != null) {
            val exclusions = mutableSetOf<NodeQuery>()
            exclusions.addAll(screens.map { NodeQuery(it) })

            return listOf(ListOcclusion(source, rule, exclusions))
        }

        // The excludeMentionedScreens check repeats the earlier branch's condition. Only non-null
        // screens with exclusion disabled reach this map.
        if (screens != null && !occlusion.excludeMentionedScreens) {
            return screens.map { screen ->
                NamedOcclusion(source, rule, NodeQuery(screen))
            }
        }

        return listOf(
            ListOcclusion(source, rule, emptySet<NodeQuery>()),
        )
    }

    fun listSerializer(elementSerializer: KSerializer<*>) = ListSerializerImpl(elementSerializer, 0)
    /**
     * Provides start as the view-model store owner and as two other locals, then composes the
     * remembered content lambda with saved and build.
     */
    fun renderWithViewModel(start: NavTarget,
        saved: SavedStateBundle,
        build: ContentBuilder,
        composer: Composer,
        changed: Int,
    ) {
        var composer = composer
        composer = composer.startRestartGroup(233973821)
        // Each argument contributes 4 or 32 when it changed, and 2 or 16 when it did not, combined
        // with the caller's changed bits. With changed = 0 and nothing new, dirty is 18, and 18
        // and 147 is 18, not 146, so that call does not skip.
        val dirty = (if (composer.changedInstance(start)) 4 else 2) or
            changed or
            (if (composer.changedInstance(saved)) 32 else 16)
        if ((dirty and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            CompositionLocalUtils.provide(
                arrayOf(
                    LocalSupport.viewModelOwner.provides(start),
                    ComposeLocals.instance.provides(start),
                    ViewLocals.instance.provides(start),
                ),
                ComposableLambdas.rememberLambda(
                    1808964477,
                    ComposeContentLambda(1, saved, build),
                    composer,
                ),
                composer,
                56,
            )
        }
        val endRestartGroup = composer.endRestartGroup()
        if (endRestartGroup != null) {
            (endRestartGroup as RestartScope).block = RestartRenderer(start, saved, build, changed, 4)
        }
    }
    fun mapSerializer(
        keySerializer: KSerializer<*>,
        valueSerializer: KSerializer<*>
    ) = MapSerializerImpl(keySerializer, valueSerializer)
    /**
     * Follows OcclusionPreferences implementations recursively until it reaches a
     * RetryableException, which resolves kclass. An object whose implementation is itself stops
     * the walk, and so does any other type; both return null.
     */
    fun unwrapImplementation(t: ServiceLocator, kclass: KClass<*>): Any? =
        when {
            t is RetryableException -> t.resolve(kclass)
            t is OcclusionPreferences && t.implementation != t -> {
                unwrapImplementation(t.implementation, kclass)
            }
            else -> null
        }
    /**
     * Splits corner into its two float halves and packs them back into the same layout. All four
     * corners get that single value, so isUniform on the result depends only on whether the two
     * halves match.
     */
    fun createCornerRadii(x: Float, y: Float, z: Float, w: Float, corner: Long): CornerRadii {
        val xCorner = Float.fromBits((corner shr 32).toInt())
        val yCorner = Float.fromBits((corner and 0xFFFFFFFFL).toInt())
        val farYCorner = (xCorner.toRawBits().toLong() shl 32) or
            (yCorner.toRawBits().toLong() and 0xFFFFFFFFL)
        return CornerRadii(x, y, z, w, farYCorner, farYCorner, farYCorner, farYCorner)
    }
    /**
     * Writes data as UTF-8 under the instrument cache directory, replacing any existing file. Null
     * arguments and any write failure are silently ignored.
     */
    fun writeCachedFile(file: String?, data: String?) {
        val dir = getCacheInstrumentDir() ?: return
        if (file != null && data != null) {
            val file = File(dir, file)
            try {
                val fos = FileOutputStream(file)
                fos.use { it.write(data.toByteArray(Charsets.UTF_8)) }
            } catch (e: Exception) {
            }
        }
    }
    /**
     * Gets or creates a ContentViewModel from the current ViewModelStoreOwner, points its stateRef
     * at savedState and renders savedState with the model. It throws when no owner is provided.
     */
    fun renderViewModelContent(savedState: SavedStateBundle, build: ContentBuilder, composer: Composer, changed: Int) {
        var composer = composer
        composer = composer.startRestartGroup(832919318)
        val dirty = (if (composer.changedInstance(savedState)) 4 else 2) or
            changed or
            (if (composer.changedInstance(build)) 32 else 16)
        // Runs the body unless the masked bits equal 18 and the composer is skipping. For example,
        // with changed = 0 and neither argument changed, dirty is 18, so a skipping composer jumps
        // to the group end.
        if ((dirty and 19) != 18 || !composer.skipping) {
            // The initializer is created once, stored in the composition and reused on later
            // recompositions instead of being rebuilt.
            var id = composer.rememberedValue()
            if (id == Composer.Empty) {
                id = IntLambda(26)
                composer.updateRememberedValue(id)
            }
            @Suppress("UNCHECKED_CAST")
            val initializer = id as Function1<Any?, Any?>
            val owner = LocalSupport.current(composer)
                ?: throw IllegalStateException(
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner",
                )
            val modelClass = ContentViewModel::class
            val factoryBuilder = WorkStore(1)
            factoryBuilder.set(ContentViewModel::class, initializer)
            val viewModel = MessagingUtils.getViewModel(
                modelClass,
                owner,
                null,
                factoryBuilder.build(),
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationDefaults.empty
                },
                composer,
            ) as ContentViewModel

            // stateRef is reassigned on every executed composition before render, so the view
            // model always refers to the current savedState.
            viewModel.stateRef = SavedStateRef(savedState)
            savedState.render(
                viewModel.model,
                build,
                composer,
                (dirty shl 6) and 896 or (dirty and 112),
            )
        } else {
            composer.skipToGroupEnd()
        }
        val endRestartGroup = composer.endRestartGroup()
        if (endRestartGroup != null) {
            (endRestartGroup as RestartScope).block = SwitchingLambda(changed, 14, savedState, build)
        }
    }
    /**
     * XORs len bytes from the current positions of x and y into output, advancing all three
     * buffers by len. If any buffer has fewer than len bytes remaining, it throws before touching
     * anything.
     */
    fun xorBuffers(
        output: ByteBuffer,
        x: ByteBuffer,
        y: ByteBuffer,
        len: Int,
    ) {
        if (len < 0 ||
            x.remaining() < len ||
            y.remaining() < len ||
            output.remaining() < len
        ) {
            throw IllegalArgumentException(
                "That combination of buffers, offsets and length to xor " +
                    "result in out-of-bond accesses.",
            )
        }
        for (i in 0 until len) {
            output.put((x.get().toInt() xor y.get().toInt()).toByte())
        }
    }
    /**
     * Appends the absolute path to the given builder, so the builder itself changes, and returns
     * the builder's whole text, not just the path.
     */
    fun appendAbsolutePath(file: File, builder: java.lang.StringBuilder) =
        builder.append(file.absolutePath).toString()
    /**
     * XORs len bytes of x, starting at offset, with the first len bytes of y. The offset applies
     * only to x. For example, x = [1,2,3], offset 1, y = [3,3], len 2 gives [1,0].
     */
    fun xorBytes(
        x: ByteArray,
        offset: Int,
        y: ByteArray,
        len: Int,
    ): ByteArray {
        if (len < 0 || x.size - len < offset || y.size - len < 0) {
            throw IllegalArgumentException(
                "That combination of buffers, offsets and length to xor " +
                    "result in out-of-bond accesses.",
            )
        }
        val res = ByteArray(len)
        for (i in 0 until len) {
            res[i] = (x[i + offset].toInt() xor y[i].toInt()).toByte()
        }
        return res
    }
    /**
     * Returns false for null, or when the package or any superclass carries KeepAnnotation. It
     * returns true once the walk runs past the root class without finding one.
     */
    fun isUnkept(c: Class<*>?): Boolean {
        if (c == null) return false
        val pkg = c.`package`
        if (pkg != null && pkg.getAnnotation(KeepAnnotation::class.java) != null) return false
        // The class itself is not checked; the walk starts at its superclass.
        var current: Class<*>? = c
        while (true) {
            current = current!!.superclass
            if (current == null) return true
            if (current.getAnnotation(KeepAnnotation::class.java) != null) return false
        }
    }
    /**
     * Requires equal lengths, then XORs the whole arrays through xorBytes with offset 0.
     */
    fun xorEqualLength(x: ByteArray, y: ByteArray): ByteArray {
        if (x.size != y.size) {
            throw IllegalArgumentException("The lengths of x and y should match.")
        }
        return xorBytes(x, 0, y, x.size)
    }
    /**
     * getMethod sees only public methods, inherited ones included. A method that is not public or
     * is missing counts as unkept, while a SecurityException counts as kept.
     */
    fun isMethodUnkept(c: Class<*>?, method: Method): Boolean {
        if (c == null) return true
        try {
            val matched = c.getMethod(method.name, *method.parameterTypes) ?: return true
            // Kept if either the class or the matched method is annotated.
            return c.getAnnotation(KeepAnnotation::class.java) == null &&
            matched.getAnnotation(KeepAnnotation::class.java) == null
        } catch (e: NoSuchMethodException) {
            return true
        } catch (e: SecurityException) {
            return false
        }
    }
    /**
     * Read-only lookup table used only by lookupValue.
     */
    private val events = intArrayOf(1, 2, 3, 4, 5, 6)

    /**
     * Returns value + 1 for values 0 through 5, for example 3 gives 4. Any other value, such as -1
     * or 9, falls back to 1.
     */
    fun lookupValue(value: Int): Int {
        for (item in events) {
            if ((item - 1) == value) return item
        }
        return 1
    }
    /**
     * Unkept only when both the declaring class counts as unkept and the constructor lacks
     * KeepAnnotation.
     */
    fun isConstructorUnkept(constructor: Constructor<*>): Boolean {
        return isUnkept(constructor.declaringClass) &&
            constructor.getAnnotation(KeepAnnotation::class.java) == null
    }
    /**
     * Both the node and the delegate node must be attached, otherwise the result is false. The
     * point is tested against a box whose top-left comes from the delegate and whose size comes
     * from g.
     */
    fun isPointInBounds(g: NodeCoordinates, queryPoint: Long): Boolean {
        if (g.node.isAttached) {
            val c = DelegateWalker.nodeOf(g).nodeState.node as b_2
            if (c.D0.isAttached) {
                val fixedValue = c.G(0L)
                // The Long returned by c.G(0L) is read as two floats: the high half is left, the
                // low half is top.
                val left = Float.fromBits((fixedValue shr 32).toInt())
                val top = Float.fromBits((fixedValue and 0xFFFFFFFFL).toInt())
                val s = g.size
                // The size packs width in the high 32 bits and height in the low 32 bits as
                // integers. Bounds are inclusive, so left 10, top 20 and size 100x50 accept x from
                // 10 to 110 and y from 20 to 70.
                val bottom = (s and 0xFFFFFFFFL).toInt() + top
                val px = Float.fromBits((queryPoint shr 32).toInt())
                if (left <= px && px <= (s shr 32).toInt() + left) {
                    val py = Float.fromBits((queryPoint and 0xFFFFFFFFL).toInt())
                    if (top <= py && py <= bottom) return true
                }
            }
        }
        return false
    }
    /**
     * Builds an rgba expression list from the first four entries. An array shorter than four
     * throws an index exception.
     */
    fun toRgbaValues(rgbaArray: FloatArray): ArrayList<Value> = arrayListOf(
        Value("rgba"),
        Value(rgbaArray[0]),
        Value(rgbaArray[1]),
        Value(rgbaArray[2]),
        Value(rgbaArray[3])
    )
    /**
     * Throws for null and returns normally for anything else.
     */
    fun requireNonNullResult(value: Any?) {
        if (value == null)
            throw NullPointerException(
                "Cannot return null from a non-@Nullable @Provides method"
            )
    }
    /**
     * Red, green and blue stay in the 0 to 255 range, while alpha is scaled to 0 to 1. For
     * example, 0x80FF0000 gives [255, 0, 0, about 0.502].
     */
    fun argbToFloats(argb: Int): FloatArray {
        return floatArrayOf(
            ((argb shr 16) and 0xFF).toFloat(),
            ((argb shr 8) and 0xFF).toFloat(),
            (argb and 0xFF).toFloat(),
            ((argb shr 24) and 0xFF).toFloat() / 255.0f
        )
    }
    fun bindMapboxCallback(
        callback: (Any?) -> Unit,
        error: ErrorDetail,
    ) {
        com.mapbox.common.b_2.r(AppUtils.wrapFailure(error), callback)
    }
    @Throws(java.security.GeneralSecurityException::class)
    fun concatBytes(vararg arrays: ByteArray): ByteArray {
        var length = 0
        // The check runs before each addition, so the running total can never wrap past
        // Int.MAX_VALUE. Two arrays of 2^30 bytes each would exceed the limit and throw before
        // anything is allocated.
        for (input in arrays) {
            // No overflow.
            if (length > Int.Companion.MAX_VALUE - input.size) {
                throw java.security.GeneralSecurityException("exceeded size limit")
            }
            length += input.size
        }
        val res = ByteArray(length)
        var offset = 0
        for (input in arrays) {
            System.arraycopy(input, 0, res, offset, input.size)
            offset += input.size
        }
        return res
    }
    /**
     * A targetWidth of -1 decodes at full size. Any other value halves the sample size until the
     * larger side fits, and the result is then rotated by the EXIF orientation.
     */
    @Throws(IOException::class)
    fun decodeSampledBitmap(data: ByteArray, length: Int, targetWidth: Int): Bitmap {
        var options: BitmapFactory.Options? = null
        if (targetWidth != -1) {
            options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(data, 0, length, options)
            var largerSide = Math.max(options.outWidth, options.outHeight)
            options.inJustDecodeBounds = false
            options.inSampleSize = 1
            // For example, a 4000x3000 image with target 1000 goes 4000 to 2000 to 1000, ending
            // with inSampleSize 4, which decodes to about 1000x750. If the bounds pass fails,
            // outWidth stays negative and no downsampling happens.
            while (largerSide > targetWidth) {
                options.inSampleSize *= 2
                largerSide /= 2
            }
        }

        val decoded = BitmapFactory.decodeByteArray(data, 0, length, options)
        options?.inSampleSize = 1

        if (decoded == null) {
            throw MalformedDataException.withCause(
                IllegalStateException(),
                "Could not decode image data",
            )
        }

        // EXIF is read from the whole data array, not only the first length bytes that were
        // decoded.
        val exifOrientationDegrees = java.io.ByteArrayInputStream(data).use { inputStream ->
            ExifReader(inputStream).rotationDegrees()
        }

        return if (exifOrientationDegrees != 0) {
            val matrix = Matrix().apply {
                postRotate(exifOrientationDegrees.toFloat())
            }
            // The rotated bitmap is a new object. For a non-zero angle the caller receives it
            // instead of decoded.
            Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, false)
        } else {
            decoded
        }
    }
    /**
     * Does nothing when the directory is unavailable or file is null. A missing file is not an
     * error.
     */
    fun deleteCachedFile(file: String?) {
        val dir = getCacheInstrumentDir() ?: return
        if (file != null) {
            val f = File(dir, file)
            f.delete()
        }
    }
    /**
     * Walks from c up through its superclasses, stopping before Object, and returns the first
     * declared field with that name, of any visibility.
     */
    @Throws(NoSuchFieldException::class)
    fun findField(c: Class<*>, name: String): Field {
        var clazz: Class<*> = c
        while (clazz != Any::class.java) {
            try {
                return clazz.getDeclaredField(name)
            } catch (e: NoSuchFieldException) {
                // Only for the name flutterRenderer, a field whose type name equals
                // FlutterRenderer's class name, ignoring case, is accepted when no field has that
                // exact name.
                if (name == "flutterRenderer") {
                    for (field in clazz.declaredFields) {
                        if (field
                            .type
                            .name
                            .equals(FlutterRenderer::class.java.name, true)) {
                            return field
                        }
                    }
                }
                clazz = clazz.superclass
            }
        }
        throw NoSuchFieldException("Field $name not found for class $c")
    }
    /**
     * Splits an Annex-B style stream into read-only slices of NAL unit payloads, each without its
     * start code. An empty buffer returns EMPTY. The input buffer's own position is not moved.
     */
    fun splitNalUnits(data: ByteBuffer): ByteInput {
        if (data.remaining() == 0) {
            return ByteInput.EMPTY
        }
        val clone = data.asReadOnlyBuffer()

        // Adding 3 skips the three-byte start code, so start and end begin at the first payload
        // byte.
        var end = findNalStartCode(clone.position(), clone) + 3
        ArgumentChecks.checkNonNegative(4, "initialCapacity")
        var units = arrayOfNulls<Any>(4)
        var addNal = true
        var count = 0
        var start = end

        // The loop alternates between two phases: when addNal is set it scans to the end of a unit
        // and stores it; otherwise it finds the next start code and sets up the next unit.
        while (end < clone.limit()) {
            if (addNal) {
                // Advances to the next start code, or to the limit when there is none.
                scan@ while (true) {
                    // Near the limit, the unit ends early only if the last three bytes form 00 00
                    // 00 or 00 00 01. Otherwise the unit runs to the limit.
                    if (end > clone.limit() - 4) {
                        if (end == clone.limit() - 3) {
                            val head = clone.getShort(end)
                            val tail = clone.get(end + 2)
                            if (head.toInt() == 0 && (tail.toInt() == 0 || tail.toInt() == 1)) {
                                break@scan
                            }
                        }
                        end = clone.limit()
                        break@scan
                    }
                    val value = clone.getInt(end)
                    val upper = value and 0xff.inv()
                    // If the top three of the four bytes are 00 00 00 or 00 00 01, the unit ends
                    // at end. If the bottom three bytes match, it ends one byte later.
                    if (upper == 0 || upper == 256) {
                        break@scan
                    }
                    val low24 = 0xffffff and value
                    if (low24 == 0 || low24 == 1) {
                        end++
                        break@scan
                    }
                    // Trailing zeros could begin a start code, so the scan moves only 2 or 3 bytes
                    // to keep them in view. Without zeros it jumps 4. For example, with 00 00 00
                    // 01 A B 00 00 01 C, the first unit is A B, ended at position 6, and the
                    // second is C.
                    if ((0xffff and value) == 0) {
                        end += 2
                        continue@scan
                    }
                    if ((value and 0xff) == 0) {
                        end += 3
                        continue@scan
                    }
                    end += 4
                }
                // Exclude start code from NAL unit.
                val length = end - start
                val duplicate = clone.duplicate()
                (duplicate as Buffer).position(start)
                (duplicate as Buffer).limit(length + start)
                val nalBuffer = duplicate.slice()
                val newCount = count + 1
                // The array grows only when the new count exceeds its size, and the grown copy
                // keeps the slices already stored.
                val capacity = ArrayCapacity.grow(units.size, newCount)
                if (capacity > units.size) {
                    units = units.copyOf(capacity)
                }
                units[count] = nalBuffer
                addNal = false
                count = newCount
                continue
            }
            // findNalStartCode asserts that the bytes between units are zeros. When no further
            // start code exists, the split ends.
            val next = findNalStartCode(end, clone)
            if (next == clone.limit()) {
                break
            }
            start = next + 3
            addNal = true
            end = start
        }
        return ByteStringHelper.fromArray(count, units)
    }
    /**
     * Walks the sequence to its end and returns the last element cast to NavEntryBase. An empty
     * sequence throws NoSuchElementException.
     */
    fun lastElement(x: NavEntrySequence): NavEntryBase {
        val iterator = SequenceUtils.generate(IntLambda(24), x).iterator()
        if (!iterator.hasNext()) {
            throw NoSuchElementException("Sequence is empty.")
        }
        var last = iterator.next()
        while (iterator.hasNext()) {
            last = iterator.next()
        }
        return last as NavEntryBase
    }
    /**
     * Wraps b in SizeLimitedCodecInfo when the incorrect-info quirk is present, or when size is
     * non-null and b reports it unsupported. Any non-null size is then added to the supported
     * sizes of a wrapped result, including one that was already wrapped.
     */
    fun applySizeSupport(b: CodecInfo, size: Size?): CodecInfo {
        var sizeLimitedInfo: CodecInfo = b

        if (sizeLimitedInfo !is SizeLimitedCodecInfo) {
            // A non-null quirk entry means reported ranges are not relied on, so wrapping happens
            // without checking the size.
            val shouldWrap = if (QuirkRegistry.quirks.get(
                    MediaCodecInfoReportIncorrectInfoQuirk::class.java
                ) == null
            ) {
                if (size == null || sizeLimitedInfo.isSizeSupported(size.width, size.height)) {
                    false
                } else {
                    WindowContextHelper.logWarning(
                        "VideoEncoderInfoWrapper",
                        "Detected that the device does " +
                            "not support a size $size " +
                            "that should be valid in widths/heights = " +
                            sizeLimitedInfo.widthRange() + "/" +
                            sizeLimitedInfo.heightRange()
                    )
                    true
                }
            } else {
                true
            }

            if (shouldWrap) {
                sizeLimitedInfo = SizeLimitedCodecInfo(sizeLimitedInfo)
            }
        }

        if (size != null && sizeLimitedInfo is SizeLimitedCodecInfo) {
            sizeLimitedInfo.supportedSizes.add(size)
        }

        return sizeLimitedInfo
    }
    /**
     * Any failure, including a null w or a missing field, yields null instead of an exception.
     */
    fun getFieldValueSafe(w: Any, name: String?): Any? {
        return try {
            getFieldValue(w, name)
        } catch (e: Throwable) {
            null
        }
    }
    /**
     * Uses findField, so the flutterRenderer type fallback applies, and logs failures before
     * returning null.
     */
    fun getWindowManagerField(name: String, wm: WindowManager): Any? {
        return try {
            val field = findField(wm.javaClass, name)
            field.isAccessible = true
            field[wm]
        } catch (e: Throwable) {
            Log.e("UXCam", "getFieldValueFlutter: ", e)
            null
        }
    }
    /**
     * w must be non-null, or the !! throws. The lookup walks the superclass chain like findField
     * but without any name fallback, and it makes the field accessible before reading it.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getFieldValue(w: Any?, name: String?): Any? {
        var clazz: Class<*> = w!!.javaClass
        val originalClazz = clazz
        while (clazz != Any::class.java) {
            try {
                val field = clazz.getDeclaredField(name)
                field.isAccessible = true
                return field[w]
            } catch (e: NoSuchFieldException) {
                clazz = clazz.superclass
            }
        }
        throw NoSuchFieldException("Field $name not found for class $originalClazz")
    }
    /**
     * Creates the instrument directory under the app cache on first use. Returns null only when it
     * is missing and cannot be created.
     */
    fun getCacheInstrumentDir(): File? {
        val cacheDir = AppContextProvider.context().cacheDir
        val dir = File(cacheDir, "instrument")
        if (!dir.exists() && !dir.mkdirs()) return null
        return dir
    }
    /**
     * A serializer that is already nullable is returned as is, so repeated calls do not stack
     * wrappers.
     */
    fun KSerializer<*>.asNullable(): KSerializer<*> =
        if (descriptor.isNullable) this else NullableSerializerImpl(this)
}
