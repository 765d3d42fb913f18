/*
 * Adds session-controller helpers that hand a session to the manager's queue.
 * configureVideoAndEnqueue first takes the frame coordinator's lock, picks an encoder config, and
 * starts the pipeline, either rebuilt or reused. It queues the session only after the lock is
 * released.
 */
package app.session2

import kotlin.concurrent.withLock

internal suspend fun SessionController.enqueueSession(session: SessionContext) {
    manager.enqueueSession(session)
}

internal suspend fun SessionController.configureVideoAndEnqueue(session: SessionContext) {
    with(FrameEngine.coordinator()) {
        lock.withLock {
            portal()
            fun pipelineOrNull() = pipelineState.scope.state.current.get()
            // Reuses the last compression result as telemetry when present; otherwise it starts
            // from a fresh one.
            val telemetry = (activeCompressionResult as EncodingTelemetry?) ?: EncodingTelemetry()
            // Without a video config of its own, the session keeps the running pipeline's encoder config.
            val encoderConfig = session.videoConfig
                ?.let(UxCamSdkUtils::createEncoderConfig)
                ?: pipelineOrNull()?.config
            // With no config from either source, pipeline setup is skipped, but the session is
            // still queued below.
            if (encoderConfig == null) return@withLock
            // recreate is false only when a running pipeline already has an equal config.
            val recreate = pipelineOrNull() == null || pipelineOrNull()?.config != encoderConfig
            startPipeline(telemetry, encoderConfig, recreate)
        }
    }
    enqueueSession(session)
}
