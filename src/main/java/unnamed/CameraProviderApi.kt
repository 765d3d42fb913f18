package unnamed

import android.util.Log
import androidx.camera.core.CameraInfo
import androidx.camera.lifecycle.ProcessCameraProvider
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.camerax.ProxyApiRegistrar

/**
 * The camerax plugin's ProcessCameraProvider API (host side): the process's cameras. Binding use cases to a
 * lifecycle is not served by the CameraX stand-in yet, so those calls answer an error.
 */
class CameraProviderApi(val registrar: ProxyApiRegistrar) {

    fun getInstance(): ProcessCameraProvider = ProcessCameraProvider.getInstance(registrar.context)

    fun getAvailableCameraInfos(provider: ProcessCameraProvider): List<CameraInfo> = provider.availableCameraInfos

    companion object {
        /**
         * The channel names must match the Dart side of the Pigeon interface exactly. Passing a
         * null api clears all six handlers, so later calls on them get no handler.
         */
        @JvmStatic
        fun setupProcessCameraProviderMessages(messenger: BinaryMessenger, api: CameraProviderApi?) {
            // Without an api there is no registrar, so a default codec is used only to build the
            // channels that are being cleared.
            val messageCodec: MessageCodec<Any?> = if (api != null) {
                api.registrar.codec()
            } else {
                StandardMessageCodec.INSTANCE
            }
            val getInstanceCall = BasicMessageChannel(
                messenger,
                "dev.flutter.pigeon.camera_android_camerax.ProcessCameraProvider.getInstance",
                messageCodec,
                null
            )
            if (api != null) {
                // The index given to CameraProviderHandler picks which method a channel calls,
                // from 0 for getInstance to 5 for unbindAll. Each one must stay paired with its
                // channel name.
                getInstanceCall.setMessageHandler(CameraProviderHandler(api, 0))
            } else {
                getInstanceCall.setMessageHandler(null)
            }
            val cameraInfosCall = BasicMessageChannel(
                messenger,
                "dev.flutter.pigeon.camera_android_camerax.ProcessCameraProvider.getAvailableCameraInfos",
                messageCodec,
                null
            )
            if (api != null) {
                cameraInfosCall.setMessageHandler(CameraProviderHandler(api, 1))
            } else {
                cameraInfosCall.setMessageHandler(null)
            }
            val bindCall = BasicMessageChannel(
                messenger,
                "dev.flutter.pigeon.camera_android_camerax.ProcessCameraProvider.bindToLifecycle",
                messageCodec,
                null
            )
            if (api != null) {
                bindCall.setMessageHandler(CameraProviderHandler(api, 2))
            } else {
                bindCall.setMessageHandler(null)
            }
            val isBoundCall = BasicMessageChannel(
                messenger,
                "dev.flutter.pigeon.camera_android_camerax.ProcessCameraProvider.isBound",
                messageCodec,
                null
            )
            if (api != null) {
                isBoundCall.setMessageHandler(CameraProviderHandler(api, 3))
            } else {
                isBoundCall.setMessageHandler(null)
            }
            val unbindCall = BasicMessageChannel(
                messenger,
                "dev.flutter.pigeon.camera_android_camerax.ProcessCameraProvider.unbind",
                messageCodec,
                null
            )
            if (api != null) {
                unbindCall.setMessageHandler(CameraProviderHandler(api, 4))
            } else {
                unbindCall.setMessageHandler(null)
            }
            val unbindAllCall = BasicMessageChannel(
                messenger,
                "dev.flutter.pigeon.camera_android_camerax.ProcessCameraProvider.unbindAll",
                messageCodec,
                null
            )
            if (api != null) {
                unbindAllCall.setMessageHandler(CameraProviderHandler(api, 5))
                return
            }
            unbindAllCall.setMessageHandler(null)
        }
    }
}

/** One handler per ProcessCameraProvider channel; [index] picks the method, 0 getInstance to 5 unbindAll. */
class CameraProviderHandler(val api: CameraProviderApi, val index: Int) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val args = message as List<Any?>
        val result: List<Any?> =
            try {
                when (index) {
                    0 -> listOf(api.getInstance())
                    1 -> listOf(api.getAvailableCameraInfos(args[0] as ProcessCameraProvider))
                    else -> throw UnsupportedOperationException("Binding use cases is not supported by this build")
                }
            } catch (e: Throwable) {
                listOf(e.javaClass.simpleName, e.toString(), "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}")
            }
        reply.reply(result)
    }
}
