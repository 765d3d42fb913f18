/*
 * Supplies the JistTemplateSerializer singleton as the serializer, returning the same instance on
 * every call.
 */
package app.ui2;

import kotlinx.serialization.KSerializer;

public final class ColorSerializerCompanion {
    public final KSerializer serializer() {
        return JistTemplateSerializer.INSTANCE;
    }
}
