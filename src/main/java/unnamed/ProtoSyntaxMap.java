package unnamed;

import com.google.crypto.tink.shaded.protobuf.ProtoSyntax;

// Ordinal lookup table used when switching over ProtoSyntax values
public abstract class ProtoSyntaxMap {
   public static final int[] $SwitchMap$com$google$crypto$tink$shaded$protobuf$ProtoSyntax = new int[ProtoSyntax.values().length];

   static {
      // Swallowing NoSuchFieldError keeps class init from failing if PROTO3 is missing at runtime.
      // Unmapped ordinals stay 0.
      try {
         $SwitchMap$com$google$crypto$tink$shaded$protobuf$ProtoSyntax[ProtoSyntax.PROTO3.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
   }
}
