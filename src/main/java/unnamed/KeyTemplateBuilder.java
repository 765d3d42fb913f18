/*
 * Builder for KeyTemplateMessage: each setter calls ensureMutable first and only then casts
 * instance and writes the field, so every write goes through that check; clone delegates to
 * cloneBuilder.
 */
package unnamed;

import com.google.crypto.tink.proto.OutputPrefixType;

public final class KeyTemplateBuilder extends ProtoBuilder implements CloneMarker {
    @Override
    public final ProtoMessage getBuilder() {
        // Returns defaultInstance, not the instance that the setters edit.
        return this.defaultInstance;
    }

    @Override
    public final Object clone() {
        return cloneBuilder();
    }

    public KeyTemplateBuilder(ProtoMessage message) {
        super(message);
    }

    public final void setOutputPrefixType(OutputPrefixType outputPrefixType) {
        ensureMutable();
        KeyTemplateMessage keyTemplate = (KeyTemplateMessage) this.instance;
        keyTemplate.setOutputPrefixType(outputPrefixType);
    }

    public final void setTypeUrl(String str) {
        ensureMutable();
        ((KeyTemplateMessage) this.instance).setTypeUrl(str);
    }

    public final void setValue(ByteSequence value) {
        ensureMutable();
        ((KeyTemplateMessage) this.instance).setValue(value);
    }
}
