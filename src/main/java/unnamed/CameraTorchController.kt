package unnamed

import androidx.camera.camera2.compat.quirk.TorchIsClosedAfterImageCapturingQuirk

/**
 * A [CaptureSubmitter] that delegates captures to a [TorchSession] and launches a torch update
 * after the captures when one of them resolves to mode 2 while the torch state is 1.
 */
internal class CameraTorchController(
    cameraInfoHolder: CameraInfoHolder,
    private val cameraControl: CameraControl,
    private val scope: CoroutineHolder,
    private val torchState: TorchState,
) : CaptureSubmitter {

    private val torchEnabled =
        LazyValue<Boolean> {
            cameraInfoHolder.graphConfig.sessionConfigAdapter.config.flashMode ==
                FlashMode.TORCH
        }

    private val delegate: LazyValue<TorchSession> = LazyValue {
        // Created on first use with the torch flag and the device quirk flag.
        cameraControl.TorchSession(torchEnabled, hasTorchQuirk)
    }

    override fun setMode(l: Int) {
        delegate.value.mode = l
    }

    override fun createRequest(i: Int, i1: Int): SessionRequest =
        SessionRequest(delegate.value, i, i1)

    override suspend fun submitCaptures(
        list: List<CaptureSessionSettings>,
        i: Int,
        bx: CaptureOption,
        i1: Int,
        i2: Int,
        i3: Int,
    ): List<*> {
        // Mode 4 is forced when i is 3 without the torch flag; modes -1 and 5 count as mode 2.
        val shouldTurnOffTorch =
            list.any { settings ->
                val enabled = torchEnabled.value
                val mode =
                    when {
                        i == 3 && !enabled -> 4
                        settings.mode == -1 || settings.mode == 5 -> 2
                        else -> settings.mode
                    }
                mode == 2
            } && torchState.state.get() == 1

        // The check runs before submission, but the torch update is launched only after the
        // delegate's submitCaptures returns.
        return delegate.value.submitCaptures(list, i, bx, i1, i2, i3).also {
            if (shouldTurnOffTorch) {
                // Launched in its own coroutine, so the delegate's result is returned without
                // waiting for the torch to change.
                scope.coroutineScope.launchTask {
                    cameraControl.setTorch(false)
                    torchState.update(false)
                }
            }
        }
    }

    private companion object {
        /**
         * Computed once, when the companion is initialized; true when the device quirk list holds
         * the torch-closed-after-capture quirk.
         */
        private val hasTorchQuirk =
            DeviceQuirks.all().get(TorchIsClosedAfterImageCapturingQuirk::class.java) !== null
    }
}
