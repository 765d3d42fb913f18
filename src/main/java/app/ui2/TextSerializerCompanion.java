/*
 * Supplies the TextSerializer singleton as the serializer, returning the same instance on every
 * call.
 */
package app.ui2;

import kotlinx.serialization.KSerializer;

public final class TextSerializerCompanion {

    public final KSerializer serializer() {
        return TextSerializer.INSTANCE;
    }
}
