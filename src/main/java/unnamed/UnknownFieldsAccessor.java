package unnamed;

public final class UnknownFieldsAccessor extends UnknownFieldsSchemaBase {
    @Override // unnamed.UnknownFieldsSchemaBase
    public final UnknownFields getMutableUnknownFields(Object obj) {
        GeneratedLiteMessage message = (GeneratedLiteMessage) obj;
        UnknownFields fields = message.unknownFields;
        // the shared empty instance is replaced by a fresh, mutable one
        if (fields == UnknownFields.EMPTY) {
            // Starts with room for eight entries.
            UnknownFields created = new UnknownFields(0, new int[8], new Object[8], true);
            fields = created;
            // Stored back on the message so later calls return this same instance instead of
            // making another.
            message.unknownFields = created;
        }
        return fields;
    }
}
