package app.camera3

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.camerax.ProxyApiRegistrar

/** The camerax plugin's VideoCapture API (host side): Dart's video capture of its recorder. */
class VideoCaptureApi(val registrar: ProxyApiRegistrar) {
    companion object {
        /** Each channel's VideoApiHandler gets its place in the list as its kind; a null api clears the handlers. */
        @JvmStatic
        fun setUpVideoCapture(messenger: BinaryMessenger, api: VideoCaptureApi?) {
            val codec: MessageCodec<Any?> = api?.registrar?.codec() ?: StandardMessageCodec.INSTANCE
            listOf("withOutput", "getOutput", "setTargetRotation").forEachIndexed { kind, method ->
                BasicMessageChannel(messenger, ProxyApiRegistrar.PREFIX + "VideoCapture." + method, codec, null)
                    .setMessageHandler(api?.let { VideoApiHandler(it, kind) })
            }
        }
    }
}
