package app.bridge3

import kotlinx.coroutines.flow.FlowCollector

/** Emits `true` to this collector. */
suspend fun FlowCollector<Boolean>.emitTrue() {
        // Suspends until the downstream collector has processed the value.
        emit(true)
    }
