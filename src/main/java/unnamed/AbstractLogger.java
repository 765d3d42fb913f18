/*
 * No-op logger base: log discards everything, and both getters return shared empty constants,
 * which subclasses may override.
 */
package unnamed;

import java.util.logging.Level;

public abstract class AbstractLogger {
    public void log(String str, Level level, boolean z) {
    }

    public ImmutableWrapper getLogLevel() {
        return ImmutableWrapper.EMPTY;
    }

    public TrieNode getTimeSource() {
        return EmptyMetadata.INSTANCE;
    }
}
