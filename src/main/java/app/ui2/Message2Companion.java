package app.ui2;

import kotlinx.serialization.KSerializer;

public final class Message2Companion {
    /**
     * Always returns the shared JistNodeSerializer instance, not a new one.
     */
    public final KSerializer serializer() {
        return JistNodeSerializer.INSTANCE;
    }
}
