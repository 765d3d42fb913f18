/*
 * A Function1 whose int kind picks one of three behaviours at construction. Kind 0 turns a tagged
 * entry into an opening HTML font tag coloured from a palette. Kind 1 draws a layer's items fitted
 * into the canvas. Any other kind hands the argument to the inline message controller along with
 * the stored color. Each kind casts target and reads color in its own way, so the kind given to
 * the constructor must match the object passed as target.
 */
package unnamed;

import io.customer.messaginginapp.state.InAppMessagingState;
import io.customer.messaginginapp.ui.controller.InlineInAppMessageViewController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ColorTagFunction implements Function1 {
   public final int kind;
   public final Object target;
   /**
    * Used as the fallback color for kind 0, as the canvas size passed to each item draw for kind
    * 1, and is forwarded unchanged for any other kind.
    */
   public final long color;

   public ColorTagFunction(Object target, long color, int kind) {
      this.kind = kind;
      this.target = target;
      this.color = color;
   }

   @Override
   public final Object invoke(Object argument) {
      switch (this.kind) {
         case 0:
            ColorPalette palette = (ColorPalette) this.target;
            TagEntry entry = (TagEntry) argument;
            long defaultColor = this.color;
            // Only the tag at index 1 is used, split on the space character into class names that
            // are then checked one by one.
            List arg = StringSplitter.split((String)((TagList) ((FontDeserializer) entry).getTags()).get(1), new char[] { ' ' });
            Iterator iterator = arg.iterator();

            // The first tag with a known color class decides the color.
            ParsedColor parsedColor;
            // The loop stops at the first recognised name or when the names run out, and unknown
            // names fall to default, which keeps it going; for names zz, s, k the result is
            // colorB, because s is reached before k.
            do {
               if (!iterator.hasNext()) {
                  parsedColor = null;
                  break;
               }

               String tag = (String) iterator.next();
               switch (tag) {
                  case "k":
                  case "kc":
                  case "kd":
                  case "kn":
                  case "kp":
                  case "kr":
                  case "kt":
                  case "ow":
                     parsedColor = new ParsedColor(palette.colorA);
                     break;
                  case "s":
                  case "s1":
                  case "s2":
                  case "sa":
                  case "sb":
                  case "sc":
                  case "sd":
                  case "se":
                  case "sh":
                  case "si":
                  case "sr":
                  case "ss":
                  case "sx":
                  case "dl":
                  case "na":
                     parsedColor = new ParsedColor(palette.colorB);
                     break;
                  case "m":
                  case "mb":
                  case "mf":
                  case "mh":
                  case "mi":
                  case "mo":
                  case "il":
                     parsedColor = new ParsedColor(palette.colorC);
                     break;
                  case "c":
                  case "c1":
                  case "ch":
                  case "cm":
                  case "cp":
                  case "cs":
                  case "cpf":
                     parsedColor = new ParsedColor(palette.colorD);
                     break;
                  case "bp":
                  case "fm":
                  case "nf":
                  case "nb":
                  case "nc":
                     parsedColor = new ParsedColor(palette.colorE);
                     break;
                  case "nt":
                     parsedColor = new ParsedColor(palette.colorF);
                     break;
                  case "o":
                  case "p":
                     parsedColor = new ParsedColor(palette.colorG);
                     break;
                  default:
                     parsedColor = null;
                     break;
               }
            } while (parsedColor == null);

            // When no name matched, the stored default color is kept.
            if (parsedColor != null) {
               defaultColor = parsedColor.value;
            }

            // The toRgb result is masked to its low 24 bits, dropping any alpha byte, then printed
            // as six upper-case hex digits, so an int of 0xFF1A2B3C becomes <font
            // color="#1A2B3C">.
            return "<font color=\"" + String.format("#%06X", Arrays.copyOf(new Object[]{Integer.valueOf(16777215 & InboxMapper.toRgb(defaultColor))}, 1)) + "\">";
         case 1:
            ScaledLayer layer = (ScaledLayer) this.target;
            long canvasSize = this.color;

            drawLayer(layer, canvasSize, (DrawingScope) argument);

            return Unit.INSTANCE;
         default:
            // Any kind other than 0 or 1 passes the stored color, the target as controller and the
            // argument as messaging state.
            return InlineInAppMessageViewController.c(color, (InlineInAppMessageViewController) target, (InAppMessagingState) argument);
      }
   }

   // Fits the layer into the canvas, centred, keeping its aspect ratio.
   private static void drawLayer(ScaledLayer layer, long canvasSize, DrawingScope ctx) {
      // packedSize holds two float bit patterns, with the width in the high 32 bits and the height
      // in the low 32 bits.
      float scaleX = Float.intBitsToFloat((int)(ctx.packedSize() >> 32)) / layer.width;
      float scaleY = Float.intBitsToFloat((int)(ctx.packedSize() & 4294967295L)) / layer.height;
      // The smaller ratio wins so the whole layer fits: a 200x100 canvas and a 50x50 layer give
      // scaleX 4 and scaleY 2, so the factor is 2, and the offsets become (200-100)/2=50 and
      // (100-100)/2=0, which centres the layer horizontally.
      float scaleFactor = Math.min(scaleX, scaleY);
      float offsetX = (Float.intBitsToFloat((int)(ctx.packedSize() >> 32)) - layer.width * scaleFactor) / 2.0F;
      float offsetY = (Float.intBitsToFloat((int)(ctx.packedSize() & 4294967295L)) - layer.height * scaleFactor) / 2.0F;
      ((MultiTypeHolder) ctx.getBridge().transform).translateBy(offsetX, offsetY);

      // Each finally undoes one step in reverse order, so the transform is put back even if
      // drawing an item throws; the outermost one cancels the centring offset.
      try {
         PlatformBridge bridge = ctx.getBridge();
         // The position is saved before the group begins and restored after it ends, which
         // brackets the scaling and the inner translation.
         long previousPosition = bridge.markPosition();
         bridge.getGroup().beginGroup();

         try {
            ((MultiTypeHolder) bridge.transform).scaleAroundPoint(scaleFactor, scaleFactor, 0L);
            // Negating the layer's own translation lets the items be drawn in the layer's
            // coordinates.
            float translateX = -layer.translateX;
            float translateY = -layer.translateY;
            ((MultiTypeHolder) ctx.getBridge().transform).translateBy(translateX, translateY);

            try {
               Iterator itemIterator = ((ArrayList) layer.items).iterator();

               while (itemIterator.hasNext()) {
                  Item item = (Item) itemIterator.next();
                  // Items are drawn in list order, each with the stored canvasSize.
                  DrawingScope.drawItem(ctx, item, canvasSize, null, null, 60);
               }
            } finally {
               ((MultiTypeHolder) ctx.getBridge().transform).translateBy(-translateX, -translateY);
            }
         } finally {
            bridge.getGroup().endGroup();
            bridge.resetPosition(previousPosition);
         }
      } finally {
         ((MultiTypeHolder) ctx.getBridge().transform).translateBy(-offsetX, -offsetY);
      }

   }
}
