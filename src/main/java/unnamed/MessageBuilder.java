/*
 * Copy-on-write builder for a ProtoMessage. It edits a mutable instance derived from an immutable
 * default and freezes that instance on build or clone. When ensureMutable finds the current
 * instance frozen, it swaps in a fresh mutable copy.
 */
package unnamed;

public abstract class MessageBuilder implements Cloneable {
    public final ProtoMessage defaultInstance;
    public ProtoMessage instance;

    public MessageBuilder(ProtoMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
        if (!defaultInstance.isMutable()) {
            this.instance = defaultInstance.newMutableInstance();
        } else {
            // throw null raises NullPointerException, so a mutable default stops construction.
            SdkLogMessage.fail("Default instance must be immutable.");
            throw null;
        }
    }

    public final ProtoMessage build() {
        // Freezing goes through the schema's makeImmutable and then markImmutable, so a second
        // build finds the instance frozen and returns the same object.
        if (this.instance.isMutable()) {
            ProtoMessage mutableInstance = this.instance;
            mutableInstance.getClass();
            SchemaRegistry.INSTANCE.schemaFor(mutableInstance.getClass()).makeImmutable(mutableInstance);
            mutableInstance.markImmutable();
        }
        ProtoMessage other = this.instance;
        other.getClass();
        // An instance that isInitialized rejects throws UninitializedMessageError, and the frozen
        // instance stays in place.
        if (ProtoMessage.isInitialized(other, true)) {
            return other;
        }
        throw new UninitializedMessageError();
    }

    public final void ensureMutable() {
        if (!this.instance.isMutable()) {
            copyOnWrite();
        }
    }

    public final void copyOnWrite() {
        // Starts from a new mutable instance of the default and merges the frozen instance into
        // it, leaving the frozen one unchanged for any other holder.
        ProtoMessage newInstance = this.defaultInstance.newMutableInstance();
        ProtoMessage oldInstance = this.instance;
        SchemaRegistry.INSTANCE.schemaFor(newInstance.getClass()).mergeFrom(newInstance, oldInstance);
        this.instance = newInstance;
    }

    public final Object clone() {
        Object object = this.defaultInstance.dynamicMethod(5);
        MessageBuilder builder = (MessageBuilder) object;
        if (this.instance.isMutable()) {
            ProtoMessage mutableInstance = this.instance;
            mutableInstance.getClass();
            SchemaRegistry.INSTANCE.schemaFor(mutableInstance.getClass()).makeImmutable(mutableInstance);
            mutableInstance.markImmutable();
        }
        // The clone shares the frozen instance, and a later ensureMutable on either builder copies
        // it before any write.
        builder.instance = this.instance;
        return object;
    }
}
