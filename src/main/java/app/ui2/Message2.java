package app.ui2;

import kotlinx.serialization.Serializable;

/**
 * Serialized through JistNodeSerializer instead of a generated serializer.
 */
@Serializable(with = JistNodeSerializer.class)
public abstract class Message2 {
    public static final Message2Companion Companion = new Message2Companion();
}
