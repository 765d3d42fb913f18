package app.ui2;

import kotlinx.serialization.KSerializer;

public final class JistNodeCompanion {
    /**
     * Always returns the shared JistNodeSerializer instance, not a new one.
     */
    public final KSerializer serializer() {
        return JistNodeSerializer.INSTANCE;
    }
}
