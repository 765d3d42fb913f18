/*
 * Sets up four message channels, one for each fallback rule. Each incoming call becomes a CameraX
 * FallbackStrategy stored under the identifier Dart sent. setUpFallbackStrategy gives each channel
 * a FallbackStrategyHandler with a fixed index, and the handler unpacks the message and calls
 * create. create maps the index to the matching factory and adds the result to the registrar's
 * instance manager.
 */
package app.camera3

import androidx.camera.video.FallbackStrategy
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.camerax.ProxyApiRegistrar
import io.flutter.plugins.camerax.VideoQuality
import unnamed.QualitySelectorProxyApi

/**
 * The camerax plugin's FallbackStrategy API (host side): the strategy that Dart gives a QualitySelector for a
 * quality that the camera lacks.
 */
class FallbackStrategyApi(val registrar: ProxyApiRegistrar) {

    /**
     * Adds Dart's new strategy under its identifier: index 0 is higherQualityOrLowerThan, 1 higherQualityThan,
     * 2 lowerQualityOrHigherThan, 3 lowerQualityThan.
     */
    fun create(identifier: Long, index: Int, quality: VideoQuality?): Any? {
        // The quality is converted once, before the branch, so every factory gets the same CameraX
        // value.
        val cameraXQuality = QualitySelectorProxyApi.toQuality(quality)
        // Any index other than 0, 1 or 2 takes the last branch, so index 3 lands there.
        registrar.instanceManager.addInstance(identifier, when (index) {
            0 -> FallbackStrategy.higherQualityOrLowerThan(cameraXQuality)
            1 -> FallbackStrategy.higherQualityThan(cameraXQuality)
            2 -> FallbackStrategy.lowerQualityOrHigherThan(cameraXQuality)
            else -> FallbackStrategy.lowerQualityThan(cameraXQuality)
        })
        // This null result is what FallbackStrategyHandler passes to ProxyApiRegistrar.reply.
        return null
    }

    companion object {
        @JvmStatic
        fun setUpFallbackStrategy(binaryMessenger: BinaryMessenger, api: FallbackStrategyApi?) {
            val registrar = api?.registrar
            // The handler casts the second argument to VideoQuality, which the standard codec
            // cannot produce, so working channels need the registrar's codec.
            val messageCodec: MessageCodec<Any?> = if (api != null && registrar != null) {
                registrar.codec()
            } else {
                StandardMessageCodec.INSTANCE
            }
            // Each channel name is paired with its own index, 0 to 3, in FallbackStrategyHandler; keep
            // name and index together when editing. A null api passes null to every channel
            // and uses the standard codec.
            run {
                // Dart's messages reach this handler only if this name matches the one Dart sends
                // on exactly.
                val channelName = "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.higherQualityOrLowerThan"
                // The null last argument means no task queue is given for this channel.
                val channel = BasicMessageChannel(binaryMessenger, channelName, messageCodec, null)
                if (api != null) {
                    channel.setMessageHandler(FallbackStrategyHandler(api, 0))
                } else {
                    // A null handler removes any handler an earlier setup put on this name.
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channelName = "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.higherQualityThan"
                val channel = BasicMessageChannel(binaryMessenger, channelName, messageCodec, null)
                if (api != null) {
                    channel.setMessageHandler(FallbackStrategyHandler(api, 1))
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channelName = "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.lowerQualityOrHigherThan"
                val channel = BasicMessageChannel(binaryMessenger, channelName, messageCodec, null)
                if (api != null) {
                    channel.setMessageHandler(FallbackStrategyHandler(api, 2))
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channelName = "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.lowerQualityThan"
                val channel = BasicMessageChannel(binaryMessenger, channelName, messageCodec, null)
                if (api != null) {
                    channel.setMessageHandler(FallbackStrategyHandler(api, 3))
                } else {
                    channel.setMessageHandler(null)
                }
            }
        }
    }
}
