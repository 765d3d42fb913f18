/*
 * Abstract base type serialized through PayloadSerializer, with one shared companion.
 */
package unnamed;

@WithSerializer(
        with = PayloadSerializer.class
)
public abstract class Payload {
    public static final PayloadCompanion Companion = new PayloadCompanion();
}
