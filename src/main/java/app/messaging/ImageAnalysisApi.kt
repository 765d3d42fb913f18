/*
 * Lets Dart create and drive CameraX ImageAnalysis use cases over four message channels.
 * setUpImageAnalysis registers one ImageAnalysisHandler per channel, and each handler carries an
 * index that its onMessage uses to pick the ImageAnalysisApi method to call.
 * pigeonDefaultConstructor stores the built use case in the registrar's instance manager under the
 * identifier Dart sent. The other three calls act on an ImageAnalysis passed as their first
 * argument. Each handler replies with a one-element list holding null on success, or with the
 * registrar's wrapped error when the call throws.
 */
package app.messaging

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.resolutionselector.ResolutionSelector
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.camerax.ProxyApiRegistrar

/**
 * The camerax plugin's ImageAnalysis API (host side): the analysis use case, and the analyzer that hands each frame
 * to Dart's Analyzer (whose identifier Dart gave it) as an ImageProxy.
 */
class ImageAnalysisApi(@JvmField val registrar: ProxyApiRegistrar) {

    /**
     * The resolution selector and rotation are set on the builder only when Dart passed them;
     * otherwise the builder's defaults stay in place.
     */
    fun pigeonDefaultConstructor(identifier: Long, resolutionSelector: ResolutionSelector?, targetRotation: Long?) {
        val builder = ImageAnalysis.Builder()
        resolutionSelector?.let { builder.setResolutionSelector(it) }
        targetRotation?.let { builder.setTargetRotation(it.toInt()) }
        registrar.instanceManager.addInstance(identifier, builder.build())
    }

    fun setAnalyzer(analysis: ImageAnalysis, analyzer: ImageAnalysis.Analyzer) {
        // The analyzer runs on the context's main executor, so each frame reaches it on the main
        // thread.
        analysis.setAnalyzer(registrar.context.mainExecutor, analyzer)
    }

    fun clearAnalyzer(analysis: ImageAnalysis) = analysis.clearAnalyzer()

    fun setTargetRotation(analysis: ImageAnalysis, rotation: Long) {
        // toInt keeps only the low 32 bits of the Long that Dart sent.
        analysis.targetRotation = rotation.toInt()
    }

    companion object {
        @JvmStatic
        fun setUpImageAnalysis(binaryMessenger: BinaryMessenger, api: ImageAnalysisApi?) {
            val registrar = api?.registrar
            // Without a registrar, a fallback codec is used.
            val codec: MessageCodec<Any?> = if (registrar != null) registrar.codec() else StandardMessageCodec.INSTANCE
            // The handler indexes 0 to 3 used below must stay in step with the when in
            // ImageAnalysisHandler.onMessage. A null api clears each channel's handler instead.
            val defaultConstructorChannel = BasicMessageChannel(binaryMessenger,
                "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.pigeon_defaultConstructor", codec, null)
            if (api != null) {
                defaultConstructorChannel.setMessageHandler(ImageAnalysisHandler(api, 0))
            } else {
                defaultConstructorChannel.setMessageHandler(null)
            }
            val setAnalyzerChannel = BasicMessageChannel(binaryMessenger,
                "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.setAnalyzer", codec, null)
            if (api != null) {
                setAnalyzerChannel.setMessageHandler(ImageAnalysisHandler(api, 1))
            } else {
                setAnalyzerChannel.setMessageHandler(null)
            }
            val clearAnalyzerChannel = BasicMessageChannel(binaryMessenger,
                "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.clearAnalyzer", codec, null)
            if (api != null) {
                clearAnalyzerChannel.setMessageHandler(ImageAnalysisHandler(api, 2))
            } else {
                clearAnalyzerChannel.setMessageHandler(null)
            }
            val setTargetRotationChannel = BasicMessageChannel(binaryMessenger,
                "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.setTargetRotation", codec, null)
            if (api != null) {
                setTargetRotationChannel.setMessageHandler(ImageAnalysisHandler(api, 3))
                // This return skips the null registration that follows, which applies only when
                // api is null.
                return
            }
            setTargetRotationChannel.setMessageHandler(null)
        }
    }
}

/** One handler per ImageAnalysis channel; [index] is the channel's place in setUpImageAnalysis. */
class ImageAnalysisHandler(val api: ImageAnalysisApi, val index: Int) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val args = message as List<Any?>
        val result: List<Any?> =
            try {
                when (index) {
                    // Integers are cast to Number before toLong because the codec may decode a
                    // Dart int as either an Integer or a Long. A missing rotation stays null.
                    0 -> api.pigeonDefaultConstructor((args[0] as Number).toLong(), args[1] as ResolutionSelector?, (args[2] as Number?)?.toLong())
                    1 -> api.setAnalyzer(args[0] as ImageAnalysis, args[1] as ImageAnalysis.Analyzer)
                    2 -> api.clearAnalyzer(args[0] as ImageAnalysis)
                    else -> api.setTargetRotation(args[0] as ImageAnalysis, (args[1] as Number).toLong())
                }
                listOf(null)
            } catch (e: Throwable) {
                // Catching Throwable turns any failure inside the try, including a failed argument
                // cast, into an error reply for Dart.
                ProxyApiRegistrar.wrapError(e)
            }
        reply.reply(result)
    }
}
