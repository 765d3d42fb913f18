package app.ui2;

import serialization.SerializableWith;

/**
 * Serialized through JistNodeSerializer instead of a generated serializer.
 */
@SerializableWith(with = JistNodeSerializer.class)
public abstract class Message2 {
    public static final Message2Companion Companion = new Message2Companion();
}
