package unnamed

/**
 * Runs the [MigrationQueue], skipping the run if one is already in progress.
 */
class MigrationRunner(
    private val logger: LogSink,
    private val queue: MigrationQueue,
) {
    @Volatile
    private var running = false

    suspend fun runMigrations() {
        // Check and set share one lock, so concurrent callers cannot both start processing the
        // queue.
        synchronized(this) {
            if (running) {
                return
            }

            running = true
        }

        try {
            JsonUtils.log(logger, "Running migration queue...")
            queue.process()
        } finally {
            synchronized(this) {
                running = false
            }
        }
    }
}
