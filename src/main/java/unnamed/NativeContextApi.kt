package unnamed

import Xe.g_2
import Xe.n_2
import api.NativeContextReply
import app.camera.CodecInitializer
import app.camera.ResultHandler
import com.google.firebase.messaging.v_2

object NativeContextApi {
    val codec: Lazy<Any?> = lazy(CodecInitializer(18))

    /**
     * The channel name is the key both ends of the message channel must agree on.
     */
    fun setUp(binaryMessenger: g_2, callback: NativeContextReply?) {
        // The lazy codec must produce an n_2, or this cast throws.
        val codec = this.codec.value as n_2
        val channel = v_2(
            binaryMessenger,
            "dev.flutter.pigeon.NativeContextApi.getContext",
            codec,
            null
        )
        // A null callback is passed through as null instead of being wrapped.
        if (callback != null) {
            channel.P(ResultHandler(20, callback))
        } else {
            channel.P(null)
        }
    }
}
