/*
 * Immutable speed and pitch pair, both required to be positive, with the speed also kept as a
 * rounded per-mille integer; equality needs the exact same class and equal floats.
 */
package unnamed;

import java.util.Locale;

public final class PlaybackSpeed {
   public static final PlaybackSpeed DEFAULT;
   public final float pitch;
   public final float speed;
   public final int speedMillis;


   public PlaybackSpeed(float speed, float pitch) {
      AppHelpers2.checkStateOrFail(speed > 0.0F);
      AppHelpers2.checkStateOrFail(pitch > 0.0F);
      this.speed = speed;
      this.pitch = pitch;
      // Rounded per-mille value: 1.5 gives 1500 and 0.0004 gives 0.
      this.speedMillis = Math.round(speed * 1000.0F);
   }

   public PlaybackSpeed(float speed) {
      this(speed, 1.0F);
   }

   static {
      DEFAULT = new PlaybackSpeed(1.0F);
      Constants.J(0);
      Constants.J(1);
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      }

      if(other != null) {
         Class otherClass = other.getClass();
         if(PlaybackSpeed.class == otherClass) {
            PlaybackSpeed parameters = (PlaybackSpeed)other;
            if(this.speed == parameters.speed && this.pitch == parameters.pitch) {
               return true;
            }
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // 527 is 17 * 31, the usual seed-and-multiply scheme applied to the raw float bits.
      return (Float.floatToRawIntBits(this.speed) + 527) * 31 + Float.floatToRawIntBits(this.pitch);
   }

   @Override
   public final String toString() {
      Object[] values = new Object[]{this.speed, this.pitch};
      String ignored = Constants.a;
      // Formats with the US locale to two decimals, so speed 1.25 prints as 1.25 whatever the
      // device locale.
      return String.format(Locale.US, "PlaybackParameters(speed=%.2f, pitch=%.2f)", values);
   }
}
