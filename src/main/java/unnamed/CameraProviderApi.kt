/*
 * Serves the ProcessCameraProvider pigeon channels: getting the provider, listing its cameras, and
 * binding and unbinding use cases. setupProcessCameraProviderMessages opens six
 * BasicMessageChannels on the messenger. Each gets a CameraProviderHandler whose index picks the
 * CameraProviderApi method it calls, and a null api removes those handlers instead. A handler
 * reads Dart's argument list by position and casts each entry. It replies with a one-element list
 * holding the result, which is null for the unbind calls, or with ProxyApiRegistrar.wrapError's
 * list when the call throws.
 */
package unnamed

import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.camerax.ProxyApiRegistrar

/**
 * The camerax plugin's ProcessCameraProvider API (host side): the process's cameras, and the use cases bound to them.
 */
class CameraProviderApi(val registrar: ProxyApiRegistrar) {

    /**
     * Uses the registrar's context; the provider returned here is what Dart passes back as args[0]
     * to each of the other five calls.
     */
    fun getInstance(): ProcessCameraProvider = ProcessCameraProvider.getInstance(registrar.context)

    fun getAvailableCameraInfos(provider: ProcessCameraProvider): List<CameraInfo> = provider.availableCameraInfos

    // The stand-in follows no lifecycle owner: a camera runs while a use case is bound to it.
    fun bindToLifecycle(provider: ProcessCameraProvider, selector: CameraSelector, useCases: List<UseCase>): Camera =
        provider.bindToLifecycle(null, selector, *useCases.toTypedArray())

    fun isBound(provider: ProcessCameraProvider, useCase: UseCase): Boolean = provider.isBound(useCase)

    /**
     * Spreads Dart's list into the provider's vararg parameter, as bindToLifecycle does.
     */
    fun unbind(provider: ProcessCameraProvider, useCases: List<UseCase>) = provider.unbind(*useCases.toTypedArray())

    fun unbindAll(provider: ProcessCameraProvider) = provider.unbindAll()

    companion object {
        @JvmStatic
        fun setupProcessCameraProviderMessages(messenger: BinaryMessenger, api: CameraProviderApi?) {
            // Only an api carries the registrar's codec; with none the standard codec is used, as
            // the channels are just cleared.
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
                // The indices given here, 0 to 5 in method order, must agree with the when in
                // CameraProviderHandler.onMessage.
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
                // Returning here keeps the final clearing line for the null-api case only.
                return
            }
            unbindAllCall.setMessageHandler(null)
        }
    }
}

/** One handler per ProcessCameraProvider channel; [index] picks the method, 0 getInstance to 5 unbindAll. */
class CameraProviderHandler(val api: CameraProviderApi, val index: Int) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Dart sends arguments as a positional list: args[0] is the provider for indices 1 to 5,
        // args[1] the selector, the use case or the use-case list, and args[2] the use-case list
        // for binding.
        val args = message as List<Any?>
        val result: List<Any?> =
            try {
                when (index) {
                    0 -> listOf(api.getInstance())
                    1 -> listOf(api.getAvailableCameraInfos(args[0] as ProcessCameraProvider))
                    // For example, the message [provider, selector, [preview, capture]] binds both
                    // use cases and replies [camera].
                    2 -> listOf(api.bindToLifecycle(args[0] as ProcessCameraProvider, args[1] as CameraSelector, args[2] as List<UseCase>))
                    3 -> listOf(api.isBound(args[0] as ProcessCameraProvider, args[1] as UseCase))
                    4 -> {
                        api.unbind(args[0] as ProcessCameraProvider, args[1] as List<UseCase>)
                        // Unbinding yields no value, so the reply is a list holding a single null.
                        listOf(null)
                    }
                    else -> {
                        // Any index above 4 lands here, so 5 and any larger index call unbindAll.
                        api.unbindAll(args[0] as ProcessCameraProvider)
                        listOf(null)
                    }
                }
            } catch (e: Throwable) {
                // Any throwable, including a failed cast of an argument, becomes the error reply
                // instead of escaping to the messenger.
                ProxyApiRegistrar.wrapError(e)
            }
        reply.reply(result)
    }
}
