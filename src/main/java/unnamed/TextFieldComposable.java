/*
 * Holds every argument of one TextFieldComponents.textField call and repeats that call when
 * invoked with a Composer. invoke ignores the change value it receives, recomputes two flag words
 * from the stored ones and forwards everything in textField's parameter order.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextFieldComposable implements Function2 {
   public final StateHolder stateHolder;
   public final int changed1;
   public final int defaults;
   public final String text;
   public final Function1 onTextChange;
   public final LayoutState layoutState;
   public final boolean enabled;
   public final boolean readOnly;
   public final TextStyleSet textStyle;
   public final Function2 label;
   public final Function2 placeholder;
   public final Function2 leadingIcon;
   public final VisualTransform visualTransform;
   public final KeyboardConfig keyboardConfig;
   public final KeyboardActionSet keyboardActions;
   public final boolean singleLine;
   public final int maxLines;
   public final int minLines;
   public final FreezeCallback freezeCallback;
   public final ColorFilterHolder colorFilter;
   public final FieldShape shape;
   /**
    * changed, changed1 and defaults are bit flags passed back to textField; changed has its lowest
    * bit forced on before use.
    */
   public final int changed;

   /**
    * The constructor order differs from the field order: stateHolder follows shape, then come the
    * three flag ints.
    */
   public TextFieldComposable(String text, Function1 onTextChange, LayoutState layoutState, boolean enabled, boolean readOnly, TextStyleSet textStyle, Function2 label, Function2 placeholder, Function2 leadingIcon, VisualTransform visualTransform, KeyboardConfig keyboardConfig, KeyboardActionSet keyboardActions, boolean singleLine, int maxLines, int minLines, FreezeCallback freezeCallback, ColorFilterHolder colorFilter, FieldShape shape, StateHolder stateHolder, int changed, int changed1, int defaults) {
      this.text = text;
      this.onTextChange = onTextChange;
      this.layoutState = layoutState;
      this.enabled = enabled;
      this.readOnly = readOnly;
      this.textStyle = textStyle;
      this.label = label;
      this.placeholder = placeholder;
      this.leadingIcon = leadingIcon;
      this.visualTransform = visualTransform;
      this.keyboardConfig = keyboardConfig;
      this.keyboardActions = keyboardActions;
      this.singleLine = singleLine;
      this.maxLines = maxLines;
      this.minLines = minLines;
      this.freezeCallback = freezeCallback;
      this.colorFilter = colorFilter;
      this.shape = shape;
      this.stateHolder = stateHolder;
      this.changed = changed;
      this.changed1 = changed1;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // The lowest bit of changed is set before BarcodeEncoderBase.interleaveBits, so changed = 4
      // is sent as interleaveBits(5); changed1 is passed through interleaveBits without that OR.
      int changedFlags = BarcodeEncoderBase.interleaveBits(this.changed | 1);
      int changedFlags1 = BarcodeEncoderBase.interleaveBits(this.changed1);
      // The composer goes after stateHolder and the defaults mask goes last, matching textField's
      // parameters.
      TextFieldComponents.textField(this.text, this.onTextChange, this.layoutState, this.enabled, this.readOnly, this.textStyle, this.label, this.placeholder, this.leadingIcon, this.visualTransform, this.keyboardConfig, this.keyboardActions, this.singleLine, this.maxLines, this.minLines, this.freezeCallback, this.colorFilter, this.shape, this.stateHolder, composer, changedFlags, changedFlags1, this.defaults);
      return Unit.INSTANCE;
   }
}
