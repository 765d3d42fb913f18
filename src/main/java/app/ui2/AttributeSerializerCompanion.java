/*
 * Supplies the OcclusionPreferences singleton as the serializer, returning the same instance on
 * every call.
 */
package app.ui2;

import kotlinx.serialization.KSerializer;

public final class AttributeSerializerCompanion {

    public final KSerializer serializer() {
        return OcclusionPreferences.INSTANCE;
    }
}
