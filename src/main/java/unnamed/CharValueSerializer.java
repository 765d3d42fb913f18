/*
 * Serializes a single char through kotlinx.serialization: it reads and writes a primitive char and
 * describes it as "kotlin.Char" of CHAR kind.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class CharValueSerializer implements KSerializer {
   /**
    * Shared singleton, since the class keeps no per-use state.
    */
   public static final CharValueSerializer INSTANCE = new CharValueSerializer();
   public static final PrimitiveDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.Char", PrimitiveKinds.CHAR);

   @Override
   public final Object deserialize(Decoder decoder) {
      return Character.valueOf(decoder.decodeChar());
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return DESCRIPTOR;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      // The value must be a Character, or the cast fails.
      encoder.encodeChar((Character)value);
   }
}
