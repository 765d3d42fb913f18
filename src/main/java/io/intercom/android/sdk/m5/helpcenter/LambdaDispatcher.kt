/*
 * Runs one of 22 zero-argument actions picked by `selector`, and casts `captured` to whatever type
 * that branch needs, so a selector paired with the wrong object fails with ClassCastException.
 * Most branches forward to a single call. A few do the work inline: a two-pass bitmap decode with
 * EXIF orientation and sampling, a few serialization descriptors, a locked pass over pending
 * observation scopes, and sizing a memory cache from the device's memory class. Selectors outside
 * 0 to 21, negative ones included, all fall into the last branch.
 */
package io.intercom.android.sdk.m5.helpcenter

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable

import bundles.BundleUtils

import app.chat.state.SwitchCallback

import coil.compose.AsyncImagePainter
import coil.size.Scale

import com.google.android.gms.internal.play_billing.q0

import converters.PairConverter

import core.KeyValue
import core.Unit

import decode.BitmapDecoder
import decode.DecodeResult
import decode.DecodeUtils
import decode.ExifData
import decode.ExifUtils
import decode.ResourceMetadata

import descriptors.BuiltDescriptor
import descriptors.ContextualDescriptor
import descriptors.PolymorphicKinds
import descriptors.StructureKinds

import drawing.ShaderBrushHolder

import exif.ExifReader

import fallbacks.EmptyStrongStore

import files.FileUtils

import app.contextmenu.functions.ZeroArgFunction

import geometry.PackedSize

import app.bridge2.TaggedHolder

import io.intercom.android.sdk.m5.inbox.InboxViewModel
import io.intercom.android.sdk.survey.QuestionState
import io.intercom.android.sdk.survey.ui.models.Answer
import io.intercom.android.sdk.tickets.create.data.TicketRepository
import io.intercom.android.sdk.tickets.list.ui.TicketsScreenViewModel
import io.sentry.flutter.SafeReplayRecorderCallbacks
import io.sentry.flutter.SentryFlutterPlugin

import java.io.File

import kotlinx.serialization.descriptors.SerialDescriptor

import math.Rounding

import memorycache.MemoryStore
import memorycache.StrongMemoryStore
import memorycache.WeakMemoryStore

import observers.Observation
import observers.SegmentEvent

import okio.buffer

import providers.ContextHolder

import request.PainterRequest

import saveable.SaveableEntry
import saveable.SaveableHolder

import savedstate.StateObserver
import savedstate.StateOwner

import serializers.OpenSerializer
import serializers.SealedSerializer
import serializers.SerializerCallback

import serialutils.DescriptorUtils
import serialutils.ObjectSerializer

import sizing.TargetSize

import storage.PerformanceCharacteristics

import store.InboxStore

import streams.CatchingSource
import streams.ExifInputStream

import app.compose.pipeline.DispatchTask

import utils.SizeUtils

import widgets.TextHolder

/** Runs one of several zero-argument actions, chosen by [selector], on [captured]. */
class LambdaDispatcher(
    val selector: Int,
    val captured: Any?,
) : ZeroArgFunction {

  /**
   * Branches that only have side effects return Unit.INSTANCE. The else branch expects `captured`
   * to be a ContextHolder.
   */
  override fun invoke(): Any? {
    when (selector) {
      0 -> return HelpCenterViewModel.a(captured as HelpCenterViewModel)
      1 -> return InboxViewModel.a(captured as InboxViewModel)
      2 -> return QuestionState.a(captured as QuestionState)
      3 -> return TicketsScreenViewModel.a(captured as TicketRepository)
      4 -> return SentryFlutterPlugin.Companion.a(captured as SafeReplayRecorderCallbacks)
      5 -> return (captured as AsyncImagePainter).z.value as PainterRequest
      6 -> {
        val options = BitmapFactory.Options()
        val decoder = captured as BitmapDecoder
        val imageSource = decoder.source
        // The CatchingSource wraps the raw source, and the buffered source over it allows peeking.
        // The bounds pass, the EXIF pass and the final decode all read the same bytes.
        val catchingSource = CatchingSource(imageSource.source(), 1)
        val bufferedSource = catchingSource.buffer()

        // First pass: read only the image bounds and mime type.
        options.inJustDecodeBounds = true
        // peek() reads ahead without consuming. That leaves the buffered bytes in place for the
        // EXIF read and the full decode.
        BitmapFactory.decodeStream(bufferedSource.peek().inputStream(), null, options)
        (catchingSource.exception as Exception?)?.let { throw it }
        // Cleared so that the same Options object produces pixels on the final decode.
        options.inJustDecodeBounds = false

        val mimeType = options.outMimeType
        // Policy ordinal 0 never reads EXIF, 1 reads it only for mime types in
        // ExifUtils.supportedMimeTypes, and 2 always reads it. Any other ordinal throws.
        val readsExif = when (decoder.orientationPolicy.ordinal) {
          0 -> false
          1 -> mimeType != null && ExifUtils.supportedMimeTypes.contains(mimeType)
          2 -> true
          else -> throw NoWhenBranchMatchedException()
        }
        val exifData = if (readsExif) {
          val exif = ExifReader(ExifInputStream(bufferedSource.peek().inputStream(), 1))
          val orientation = exif.readIntAttribute(1, "Orientation")
          // Under the EXIF standard, orientations 2, 4, 5 and 7 are the mirrored ones. The
          // rotation itself comes separately from rotationDegrees().
          val isFlipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
          ExifData(exif.rotationDegrees(), isFlipped)
        } else {
          ExifData.NONE
        }
        (catchingSource.exception as Exception?)?.let { throw it }

        options.inMutable = false
        val decodeOptions = decoder.options
        val colorSpace = decodeOptions.colorSpace
        if (colorSpace != null) {
          options.inPreferredColorSpace = colorSpace
        }
        options.inPremultiplied = decodeOptions.premultipliedAlpha

        val rotation = exifData.rotationDegrees
        var config = decodeOptions.config
        val isFlipped = exifData.isFlipped
        // Transforming the bitmap afterwards needs a software config.
        if ((isFlipped || rotation > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
          config = Bitmap.Config.ARGB_8888
        }
        // RGB_565 drops alpha, so it is chosen only for JPEG data. It also applies only when the
        // config is still ARGB_8888 after the step above.
        if (decodeOptions.allowRgb565 && config == Bitmap.Config.ARGB_8888 &&
            options.outMimeType == "image/jpeg") {
          config = Bitmap.Config.RGB_565
        }
        val outConfig = options.outConfig
        // outConfig comes from the bounds pass. An RGBA_F16 source keeps its wide format unless
        // the requested config is HARDWARE.
        options.inPreferredConfig =
            if (outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
              Bitmap.Config.RGBA_F16
            } else {
              config
            }

        val metadata = imageSource.metadata()
        val context = decodeOptions.context
        val size = decodeOptions.size
        // Resource images at their original size let BitmapFactory scale by density. For example,
        // a 160 dpi resource on a 480 dpi screen decodes three times larger, with no subsampling.
        if (metadata is ResourceMetadata && size == TargetSize.ORIGINAL) {
          options.inSampleSize = 1
          options.inScaled = true
          options.inDensity = metadata.density
          options.inTargetDensity = context.resources.displayMetrics.densityDpi
        } else {
          val outWidth = options.outWidth
          if (outWidth > 0) {
            val outHeight = options.outHeight
            if (outHeight > 0) {
              // Width and height of the image once the rotation is applied.
              val srcWidth = if (rotation != 90 && rotation != 270) outWidth else outHeight
              val srcHeight = if (rotation != 90 && rotation != 270) outHeight else outWidth
              val scale = decodeOptions.scale
              val dstWidth =
                  if (size == TargetSize.ORIGINAL) srcWidth else SizeUtils.toPx(size.width, scale)
              val dstHeight =
                  if (size == TargetSize.ORIGINAL) srcHeight else SizeUtils.toPx(size.height, scale)

              // Integer division, then rounding down to a power of two. For example, source
              // 4000x3000 with target 1000x1000 gives highestOneBit(4)=4 and highestOneBit(3)=2.
              // FILL takes the smaller value, 2, so neither side drops below the target; FIT takes
              // the larger, 4.
              val widthRatio = Integer.highestOneBit(srcWidth / dstWidth)
              val heightRatio = Integer.highestOneBit(srcHeight / dstHeight)
              var sampleSize = when (scale) {
                Scale.FILL -> Math.min(widthRatio, heightRatio)
                Scale.FIT -> Math.max(widthRatio, heightRatio)
              }
              // A target larger than the source makes the division 0, and highestOneBit(0) is 0.
              // The sample size is therefore clamped to 1.
              if (sampleSize < 1) {
                sampleSize = 1
              }
              options.inSampleSize = sampleSize

              val sample = sampleSize.toDouble()
              // This is the scale still needed after sampling. Continuing the example with sample
              // 2, the widths give 1000/2000=0.5 and the heights 1000/1500≈0.667. FILL takes the
              // larger, so the decoded bitmap is about 1333x1000.
              val widthScale = dstWidth / (srcWidth / sample)
              val heightScale = dstHeight / (srcHeight / sample)
              var scaleFactor = when (scale) {
                Scale.FILL -> Math.max(widthScale, heightScale)
                Scale.FIT -> Math.min(widthScale, heightScale)
              }
              // With allowInexactSize the decode never upscales. The smaller sampled bitmap is
              // kept as it is.
              if (decodeOptions.allowInexactSize && scaleFactor > 1.0) {
                scaleFactor = 1.0
              }
              val isExact = scaleFactor == 1.0
              options.inScaled = !isExact
              if (!isExact) {
                // Express the scale factor as a density ratio for BitmapFactory.
                if (scaleFactor > 1.0) {
                  // BitmapFactory scales by inTargetDensity/inDensity, and building the ratio
                  // around Int.MAX_VALUE keeps it precise. For example, a factor of 2.0 sets
                  // inDensity to about MAX/2 and the target to MAX.
                  options.inDensity = Rounding.roundToInt(Int.MAX_VALUE / scaleFactor)
                  options.inTargetDensity = Int.MAX_VALUE
                } else {
                  options.inDensity = Int.MAX_VALUE
                  options.inTargetDensity = Rounding.roundToInt(Int.MAX_VALUE * scaleFactor)
                }
              }
            } else {
              // Unknown bounds, meaning a non-positive height or width, decode at full size with
              // no scaling.
              options.inSampleSize = 1
              options.inScaled = false
            }
          } else {
            options.inSampleSize = 1
            options.inScaled = false
          }
        }

        // use() closes the buffered source, and with it the underlying one, once the decode
        // finishes or throws.
        var bitmap = bufferedSource.use { BitmapFactory.decodeStream(it.inputStream(), null, options) }
        (catchingSource.exception as Exception?)?.let { throw it }
        if (bitmap == null) {
          throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
        }
        // Tags the bitmap with the screen density so the BitmapDrawable draws it at its pixel
        // size.
        bitmap.density = context.resources.displayMetrics.densityDpi

        // Apply the EXIF flip and rotation.
        if (isFlipped || rotation > 0) {
          // The flip is applied first and the rotation after it, both about the bitmap's centre. A
          // mirrored EXIF orientation is handled as a horizontal mirror plus the reported
          // rotation.
          val matrix = Matrix()
          val centerX = bitmap.width / 2.0f
          val centerY = bitmap.height / 2.0f
          if (isFlipped) {
            matrix.postScale(-1.0f, 1.0f, centerX, centerY)
          }
          if (rotation > 0) {
            matrix.postRotate(rotation.toFloat(), centerX, centerY)
          }
          val bounds = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
          // Rotating about the centre can move the content to negative coordinates. Mapping the
          // bounds and translating by their top-left corner puts the result back at the origin.
          // For example, a 400x300 bitmap turned 90 degrees maps to left 50, top -50 and is
          // shifted by (-50, 50).
          matrix.mapRect(bounds)
          val left = bounds.left
          if (left != 0.0f || bounds.top != 0.0f) {
            matrix.postTranslate(-left, -bounds.top)
          }
          // A quarter turn swaps the width and height of the output, so 400x300 becomes 300x400.
          val transformed = if (rotation != 90 && rotation != 270) {
            Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
          } else {
            Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
          }
          Canvas(transformed).drawBitmap(bitmap, matrix, DecodeUtils.paint)
          // The untransformed bitmap is recycled once it has been drawn, and only the transformed
          // copy is returned.
          bitmap.recycle()
          bitmap = transformed
        }
        val drawable = BitmapDrawable(context.resources, bitmap)
        // Reports whether the decoded size differs from the source because of subsampling or
        // density scaling.
        val isSampled = options.inSampleSize > 1 || options.inScaled
        return DecodeResult(drawable, isSampled)
      }
      7 -> {
        val file = captured as File
        // Removal from activeFiles happens under PerformanceCharacteristics.lock, so the same lock
        // must guard every other access to that map.
        synchronized(PerformanceCharacteristics.lock) {
          PerformanceCharacteristics.activeFiles.remove(file.absolutePath)
        }
        return Unit.INSTANCE
      }
      8 -> { (captured as InboxStore).dispose(); return Unit.INSTANCE }
      9 -> {
        val file = (captured as DispatchTask).invoke() as File
        // check() throws IllegalStateException with this message for any other extension. Only a
        // matching file is returned, as an absolute path.
        check(FileUtils.extension(file) == "preferences_pb") {
          "File extension for file: $file does not match required extension for Preferences file: preferences_pb"
        }
        return file.absoluteFile
      }
      10 -> {
        val kind = PolymorphicKinds.OPEN
        val serializer = captured as OpenSerializer
        val descriptor = q0.l(
            "kotlinx.serialization.Polymorphic", kind, arrayOf<SerialDescriptor>(),
            SwitchCallback(17, serializer))
        // Wraps the built descriptor together with the serializer's baseClass.
        return ContextualDescriptor(descriptor, serializer.baseClass)
      }
      11 -> {
        val kind = PolymorphicKinds.SEALED
        val serializer = captured as SealedSerializer
        return q0.l(
            "io.intercom.android.sdk.m5.push.IntercomPushData.ConversationPushData.MessageData",
            kind, arrayOf<SerialDescriptor>(), SerializerCallback(serializer, 0))
      }
      12 -> {
        val descriptor = captured as BuiltDescriptor
        return DescriptorUtils.withParameters(descriptor, descriptor.typeParameters)
      }
      13 -> {
        val holder = captured as ShaderBrushHolder
        var shader: Any? = null
        // 9205357640488583168L is the packed value of an unspecified size.
        if ((holder.size.value as PackedSize).packedValue != 9205357640488583168L) {
          // Returns null while the size is unspecified or empty. Otherwise the brush builds its
          // shader from the packed size.
          val sizeState = holder.size
          if (!PackedSize.isEmpty((sizeState.value as PackedSize).packedValue)) {
            val packed = (sizeState.value as PackedSize).packedValue
            shader = holder.brush.createShader(packed)
          }
        }
        return shader
      }
      14 -> {
        val owner = captured as StateOwner
        // Registers a StateObserver for the owner on the owner's own lifecycle.
        owner.lifecycle.addObserver(StateObserver(owner))
        return Unit.INSTANCE
      }
      15 -> {
        val kind = StructureKinds.OBJECT
        val serializer = captured as ObjectSerializer
        return q0.l("kotlin.Unit", kind, arrayOf<SerialDescriptor>(), SwitchCallback(18, serializer))
      }
      16 -> return (captured as TextHolder).delegate.resolve(34)
      17 -> {
        val holder = captured as SaveableHolder
        val saver = holder.saver
        // An uninitialised value throws here before the saver is called.
        val value = holder.value ?: throw IllegalArgumentException("Value should be initialized")
        return saver.save(holder, value)
      }
      18 -> {
        val controller = (captured as SaveableEntry).controller
        var saved: Any? = null
        if (controller != null) {
          // Returns null when there is no controller or the controller wrote nothing. Otherwise it
          // returns the filled bundle.
          val bundle = BundleUtils.bundleOf()
          controller.saveTo(bundle)
          if (!bundle.isEmpty) {
            saved = bundle
          }
        }
        return saved
      }
      19 -> {
        val monitor = captured as SegmentEvent
        // One pass notifies every observation under monitor.lock. Passes repeat for as long as
        // drainPending() returns true.
        do {
          synchronized(monitor.lock) {
            // isNotifying blocks a second notification pass while one is running. A blocked call
            // skips straight to drainPending().
            if (!monitor.isNotifying) {
              monitor.isNotifying = true
              try {
                val observations = monitor.observations
                val content = observations.content
                val count = observations.size
                for (i in 0 until count) {
                  val observation = content[i] as Observation
                  val scopes = observation.scopes
                  val keys = scopes.keys
                  val metadata = scopes.metadata
                  // Each Long in metadata packs eight one-byte slots, and the loop walks groups 0
                  // through lastGroup.
                  val lastGroup = metadata.size - 2
                  if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                      var slots = metadata[group]
                      // Skip groups in which no slot is in use.
                      if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                        // For every group before lastGroup, group-lastGroup is negative, its
                        // inverse is non-negative, and the shift gives 0, so slotCount is 8. At
                        // lastGroup the inverse of 0 is -1, the shift gives 1, and slotCount is 7,
                        // which ends the loop below.
                        val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                        for (slot in 0 until slotCount) {
                          // A slot whose current low byte is below 128 is treated as used. Its key
                          // sits at index group*8+slot, and shifting by 8 brings the next slot's
                          // byte down.
                          if ((slots and 0xffL) < 128L) {
                            val index = (group shl 3) + slot
                            observation.onChanged.invoke(keys[index])
                          }
                          slots = slots shr 8
                        }
                        if (slotCount != 8) {
                          break
                        }
                      }
                      if (group == lastGroup) {
                        break
                      }
                      group++
                    }
                  }
                  // Each observation's scopes are cleared once its keys have been passed to
                  // onChanged.
                  scopes.clear()
                }
              } finally {
                // Resetting the flag in finally lets later passes run even if an onChanged
                // callback threw.
                monitor.isNotifying = false
              }
            }
          }
        } while (monitor.drainPending())
        return Unit.INSTANCE
      }
      20 -> return Answer.MediaAnswer.MediaItem.a(captured as Answer.MediaAnswer.MediaItem)
      21 -> return PairConverter.convert(captured as KeyValue)
      else -> {
        val context = (captured as ContextHolder).context as Context
        // The cache gets 20% of the app's memory class, or 15% on a low-RAM device. If
        // ActivityManager cannot be read, it keeps 20%.
        var percent = 0.2
        try {
          val manager = context.getSystemService(ActivityManager::class.java)!!
          if (manager.isLowRamDevice) {
            percent = 0.15
          }
        } catch (e: Exception) {
          // Keep the default share when the service is unavailable.
        }
        // Rejects any percent outside [0.0, 1.0]. The comparison form also rejects NaN.
        if (!(0.0 <= percent) || !(percent <= 1.0)) {
          throw IllegalArgumentException("percent must be in the range [0.0, 1.0].")
        }
        val weakStore = WeakMemoryStore(0)
        // 256 MB is used when the memory class cannot be read.
        var memoryClassMb = 256
        try {
          val manager = context.getSystemService(ActivityManager::class.java)!!
          // 0x100000 marks an app that requested a large heap.
          memoryClassMb = if ((context.applicationInfo.flags and 0x100000) != 0) {
            manager.largeMemoryClass
          } else {
            manager.memoryClass
          }
        } catch (e: Exception) {
          // Keep the default memory class when it cannot be read.
        }
        // For example, a 256 MB class at 20% gives 0.2*268435456 = 53687091 bytes after
        // truncation. A 128 MB low-RAM device at 15% gives 20132659 bytes.
        val maxSize = (percent * (memoryClassMb * 1048576L)).toLong()
        val strongStore: StrongMemoryStore =
            if (maxSize > 0L) TaggedHolder(maxSize, weakStore) else EmptyStrongStore(25, weakStore)
        return MemoryStore(strongStore, weakStore)
      }
    }
  }
}
