/*
 * Reads and writes a spacing value with four optional float sides through kotlinx.serialization.
 * One shared descriptor lists top, right, bottom and left in that order, and the element indexes 0
 * to 3 used in deserialize, serialize and childSerializers must stay aligned with it. Deserialize
 * records which sides appeared in a bit mask that it passes to the JistSpacing constructor, and
 * serialize skips null sides unless the encoder asks for defaults.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class JistSpacingSerializer implements SerializerBridge {
   public static final JistSpacingSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   static {
      JistSpacingSerializer serializer = new JistSpacingSerializer();
      INSTANCE = serializer;
      // The serial name and element count of 4 fix the wire shape; each element is marked
      // optional, so input may omit any side.
      PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("io.customer.jist.JistSpacing", serializer, 4);
      generatedDescriptor.addElement("top", true);
      generatedDescriptor.addElement("right", true);
      generatedDescriptor.addElement("bottom", true);
      generatedDescriptor.addElement("left", true);
      descriptor = generatedDescriptor;
   }

   @Override
   public KSerializer[] childSerializers() {
      FloatValueSerializer floatSerializer = FloatValueSerializer.INSTANCE;
      // Order must match the descriptor: index 0 is top through index 3 left, each a nullable
      // float.
      return new KSerializer[]{VectorUtils.nullable(floatSerializer), VectorUtils.nullable(floatSerializer), VectorUtils.nullable(floatSerializer), VectorUtils.nullable(floatSerializer)};
   }

   @Override
   public Object deserialize(Decoder decoder) {
      SerialDescriptor serialDescriptor = descriptor;
      StructureDecoder input = decoder.beginStructure(serialDescriptor);
      boolean reading = true;
      // Bit i is set when element i is read: top 1, right 2, bottom 4, left 8; e.g. input with
      // only top and left yields 9.
      int seenMask = 0;
      Float top = null;
      Float right = null;
      Float bottom = null;
      Float left = null;

      while(reading) {
         // -1 is the kotlinx end-of-structure marker (CompositeDecoder.DECODE_DONE), which stops
         // the loop.
         int index = input.decodeElementIndex(serialDescriptor);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  if (index != 2) {
                     if (index != 3) {
                        // Unknown indexes go to the helper; the null return is reached only if
                        // that call returns.
                        SerializationErrors.unknownField(index);
                        return null;
                     }

                     // The current value is passed as the previous one, as the decoder API expects
                     // when a key repeats.
                     left = (Float)input.decodeNullableElement(serialDescriptor, 3, FloatValueSerializer.INSTANCE, left);
                     seenMask |= 8;
                  } else {
                     bottom = (Float)input.decodeNullableElement(serialDescriptor, 2, FloatValueSerializer.INSTANCE, bottom);
                     seenMask |= 4;
                  }
               } else {
                  right = (Float)input.decodeNullableElement(serialDescriptor, 1, FloatValueSerializer.INSTANCE, right);
                  seenMask |= 2;
               }
            } else {
               top = (Float)input.decodeNullableElement(serialDescriptor, 0, FloatValueSerializer.INSTANCE, top);
               seenMask |= 1;
            }
         } else {
            reading = false;
         }
      }

      // endStructure must come after the loop and before the value is built, so the decoder can
      // finish the object.
      input.endStructure(serialDescriptor);
      // Sides never read stay null and keep their mask bit clear.
      return new JistSpacing(seenMask, top, right, bottom, left);
   }

   @Override
   public SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public void serialize(Encoder encoder, Object value) {
      JistSpacing spacing = (JistSpacing)value;
      spacing.getClass();
      Float left = spacing.left;
      Float bottom = spacing.bottom;
      Float right = spacing.right;
      Float top = spacing.top;
      SerialDescriptor serialDescriptor = descriptor;
      StructureEncoder output = encoder.beginStructure(serialDescriptor);
      // Null sides are skipped unless the format encodes defaults, so a spacing with only top set
      // writes one element.
      if (output.shouldEncodeDefaults(serialDescriptor) || top != null) {
         output.encodeNullableElement(serialDescriptor, 0, FloatValueSerializer.INSTANCE, top);
      }

      if (output.shouldEncodeDefaults(serialDescriptor) || right != null) {
         output.encodeNullableElement(serialDescriptor, 1, FloatValueSerializer.INSTANCE, right);
      }

      if (output.shouldEncodeDefaults(serialDescriptor) || bottom != null) {
         output.encodeNullableElement(serialDescriptor, 2, FloatValueSerializer.INSTANCE, bottom);
      }

      if (output.shouldEncodeDefaults(serialDescriptor) || left != null) {
         output.encodeNullableElement(serialDescriptor, 3, FloatValueSerializer.INSTANCE, left);
      }

      output.endStructure(serialDescriptor);
   }

   @Override
   public KSerializer[] typeParametersSerializers() {
      // No type parameters, so the shared empty serializer array is returned.
      return SqlQuery.emptySerializers;
   }
}
