/*
 * Serializer singleton that writes any value by first converting it to a JSON element and then
 * encoding that element. It reports a contextual descriptor that the static initializer builds
 * once.
 */
package unnamed;

import java.util.Arrays;

import kotlin.Unit;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class JsonPassthroughSerializer implements KSerializer {
    public static final JsonPassthroughSerializer INSTANCE = new JsonPassthroughSerializer();
    public static final ContextualDescriptor descriptor;

    static {
        KotlinClassRef kClass = KClassLookup.classOf(Object.class);
        Arrays.asList(new KSerializer[0]).getClass();
        ContextualSerialKind kind = ContextualSerialKind.INSTANCE;
        SerialDescriptor[] typeParameters = new SerialDescriptor[0];
        ContextualDescriptor created = null;
        // The descriptor is built only when the serial name is not blank and the kind is not the
        // class structure kind. Either failure goes to Errors.illegalArgument instead, and
        // descriptor keeps its starting null if that call returns.
        if (!StringChecks.isBlank("kotlinx.serialization.ContextualSerializer")) {
            if (kind != ClassStructureKind.INSTANCE) {
                DescriptorBuilder builder = new DescriptorBuilder("kotlinx.serialization.ContextualSerializer");
                builder.annotations = EmptyCollection.INSTANCE;
                Unit unit = Unit.INSTANCE;
                // Wraps a simple descriptor of contextual kind, with an empty type-parameter list,
                // in a ContextualDescriptor tied to Object's class reference.
                SimpleSerialDescriptor original = new SimpleSerialDescriptor("kotlinx.serialization.ContextualSerializer", kind, builder.elementNames.size(), ArrayUtils.toList(typeParameters), builder);
                created = new ContextualDescriptor(original, kClass);
            } else {
                Errors.illegalArgument("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
            }
        } else {
            Errors.illegalArgument("Blank serial names are prohibited");
        }
        descriptor = created;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object value) {
        value.getClass();
        // getClass rejects a null value first. The value is then converted with
        // JsonConversions.toJsonElement and passed to the encoder together with the companion
        // serializer of that element type.
        kotlinx.serialization.json.b bElement = JsonConversions.toJsonElement(value);
        JsonFormat.DEFAULT.getClass();
        encoder.y(kotlinx.serialization.json.b.Companion.serializer(), bElement);
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        return "not-implemented";
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
