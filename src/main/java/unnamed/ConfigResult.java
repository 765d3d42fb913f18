/*
 * Holds a cipher config, a time source, a task executor and a priority, all set once in the
 * constructor. It overrides the MapFactory getters so that they return the stored values.
 */
package unnamed;

public final class ConfigResult extends MapFactory {

    public final CipherConfig config;
    public final TimeSource timeSource;
    public final TaskExecutor executor;
    public final Integer priority;

    public ConfigResult(CipherConfig config, TimeSource timeSource, TaskExecutor executor, Integer priority) {
        this.config = config;
        this.timeSource = timeSource;
        this.executor = executor;
        this.priority = priority;
    }

    @Override
    public final Integer getPriority() {
        return this.priority;
    }

    @Override
    public final AbstractActiveFlag getConfig() {
        return this.config;
    }
}
