package app.capture2

/** Awaits the deferred result of this event's runner. */
suspend fun FailedEvent.resumeSession() = runner.resultAsync().await()
