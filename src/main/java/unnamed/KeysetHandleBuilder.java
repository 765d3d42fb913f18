/*
 * A ProtoBuilder over a ProtoMessage that adds no setters; getBuilder returns defaultInstance, and
 * clone defers to cloneBuilder.
 */
package unnamed;

public final class KeysetHandleBuilder extends ProtoBuilder implements CloneMarker {
    @Override
    public final ProtoMessage getBuilder() {
        return this.defaultInstance;
    }

    @Override
    public final Object clone() {
        return cloneBuilder();
    }

    public KeysetHandleBuilder(ProtoMessage message) {
        super(message);
    }
}
