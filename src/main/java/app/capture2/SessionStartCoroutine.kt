package app.capture2

/** Runs the start step of this event's runner and returns its result. */
suspend fun FailedEvent.startSession() = runner.start()
