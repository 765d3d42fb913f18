/*
 * Declares the per-type operations on message objects: creating, merging from another message or a
 * reader stream, writing, freezing, equality, hashing, sizing and initialization checks.
 */
package unnamed;

import java.io.IOException;

public interface MessageSchema
{

	void makeImmutable(Object message);

	void mergeFrom(Object message, Object other);

	void mergeFromStream(Object message, MessageReader input, RegistryInfo registry) throws IOException;

	void writeTo(Object message, CounterState writer);

	boolean areEqual(ProtoMessage message, ProtoMessage other);

	boolean isInitialized(Object message);

	int getHashCode(ProtoMessage message);

	int getSerializedSize(ProtoMessage message);

	ProtoMessage newMessage();
}
