/*
 * Exposes CameraX's Preview use case to Dart over pigeon message channels.
 * setUpPreviewMessageChannels opens six channels, each with a PreviewHandler whose index picks the
 * PreviewApi method to run. The default constructor registers a new Preview under Dart's
 * identifier, and later calls receive that Preview as an argument. setSurfaceProvider and
 * releaseSurfaceProvider share the surfaceProducers map, and surfaceProducerHandlesCropAndRotation
 * only works after setSurfaceProvider has stored a producer.
 */
package unnamed

import androidx.camera.core.Preview
import androidx.camera.core.ResolutionInfo
import androidx.camera.core.resolutionselector.ResolutionSelector
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.camerax.ProxyApiRegistrar
import io.flutter.view.TextureRegistry

/**
 * The camerax plugin's Preview API (host side): the preview use case with its resolution selector, and the engine's
 * texture that shows it to Dart: a surface producer of the preview's resolution, whose id Dart's Texture widget takes.
 */
class PreviewApi(val registrar: ProxyApiRegistrar) {
    /**
     * Maps each preview to the producer it was given most recently; an entry leaves the map only
     * through remove, which also releases the producer.
     */
    private val surfaceProducers = HashMap<Preview, TextureRegistry.SurfaceProducer>()

    /**
     * A null selector or rotation leaves the builder's default in place.
     */
    fun pigeonDefaultConstructor(identifier: Long, resolutionSelector: ResolutionSelector?, targetRotation: Long?) {
        val builder = Preview.Builder()
        resolutionSelector?.let { builder.setResolutionSelector(it) }
        targetRotation?.let { builder.setTargetRotation(it.toInt()) }
        // Registering the built Preview under identifier is what lets later channel calls name it.
        registrar.instanceManager.addInstance(identifier, builder.build())
    }

    fun getResolutionInfo(preview: Preview): ResolutionInfo? = preview.resolutionInfo

    /** Gives the preview a new texture's surface whenever it asks for one; answers the texture's id. */
    fun setSurfaceProvider(preview: Preview): Long {
        val producer = registrar.textureRegistry.createSurfaceProducer()
        // Releasing the previous producer first means a second call for the same preview does not
        // keep two textures alive.
        surfaceProducers.remove(preview)?.release()
        surfaceProducers[preview] = producer
        // Runs on each surface request and sizes the producer to the requested resolution before
        // handing over its surface, so a 1280x720 request gets a 1280x720 buffer; the completion
        // callback ignores the result.
        preview.setSurfaceProvider { request ->
            producer.setSize(request.resolution.width, request.resolution.height)
            request.provideSurface(producer.surface, registrar.context.mainExecutor) { }
        }
        return producer.id()
    }

    fun releaseSurfaceProvider(preview: Preview) {
        surfaceProducers.remove(preview)?.release()
        // Clearing the provider stops the preview from asking for a surface whose producer has
        // just been released.
        preview.setSurfaceProvider(null)
    }

    /**
     * Throws when no producer is stored; the handler turns this into an error reply.
     */
    fun surfaceProducerHandlesCropAndRotation(preview: Preview): Boolean =
        surfaceProducers[preview]?.handlesCropAndRotation()
            ?: throw IllegalStateException("The preview has no surface provider")

    fun setTargetRotation(preview: Preview, rotation: Long) {
        preview.targetRotation = rotation.toInt()
    }

    companion object {
        @JvmStatic
        fun setUpPreviewMessageChannels(
            messenger: BinaryMessenger,
            api: PreviewApi?,
        ) {
            // Uses the registrar's codec when an api is present, so proxy instances such as
            // Preview decode; otherwise it falls back to the standard codec.
            val codec: MessageCodec<Any?> = if (api != null) {
                api.registrar.codec()
            } else {
                StandardMessageCodec.INSTANCE
            }

            // The order of this list fixes each handler's index, so reordering it would route
            // messages to the wrong method.
            listOf(
                "dev.flutter.pigeon.camera_android_camerax.Preview.pigeon_defaultConstructor",
                "dev.flutter.pigeon.camera_android_camerax.Preview.setSurfaceProvider",
                "dev.flutter.pigeon.camera_android_camerax.Preview.releaseSurfaceProvider",
                "dev.flutter.pigeon.camera_android_camerax.Preview.getResolutionInfo",
                "dev.flutter.pigeon.camera_android_camerax.Preview.setTargetRotation",
                "dev.flutter.pigeon.camera_android_camerax.Preview.surfaceProducerHandlesCropAndRotation",
            ).forEachIndexed { index, name ->
                BasicMessageChannel(messenger, name, codec, null).apply {
                    // A null api installs a null handler on every channel, still created with the
                    // default codec.
                    if (api != null) {
                        setMessageHandler(PreviewHandler(index, api))
                    } else {
                        setMessageHandler(null)
                    }
                }
            }
        }
    }
}

/** One handler per Preview channel; [index] is the channel's place in setUpPreviewMessageChannels' list. */
class PreviewHandler(val index: Int, val api: PreviewApi) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Each message is the list of the Dart call's arguments, in order.
        val args = message as List<Any?>
        val result: List<Any?> =
            try {
                when (index) {
                    0 -> {
                        // Integers are read through Number, so both Int and Long decode.
                        api.pigeonDefaultConstructor((args[0] as Number).toLong(), args[1] as ResolutionSelector?, (args[2] as Number?)?.toLong())
                        // A method with no result replies with a one-element list holding null.
                        listOf(null)
                    }
                    1 -> listOf(api.setSurfaceProvider(args[0] as Preview))
                    2 -> {
                        api.releaseSurfaceProvider(args[0] as Preview)
                        listOf(null)
                    }
                    3 -> listOf(api.getResolutionInfo(args[0] as Preview))
                    4 -> {
                        api.setTargetRotation(args[0] as Preview, (args[1] as Number).toLong())
                        listOf(null)
                    }
                    else -> listOf(api.surfaceProducerHandlesCropAndRotation(args[0] as Preview))
                }
            } catch (e: Throwable) {
                // Any throwable, including a failed cast, becomes an error reply instead of
                // escaping the handler.
                ProxyApiRegistrar.wrapError(e)
            }
        reply.reply(result)
    }
}
