/*
 * Runs one of four composable bodies, picked by kind. Each body receives the Composer and a
 * changed-flags integer, and then either emits content or skips its group. The first constructor
 * fixes kind 1, which shows a ResultState with its display options. The second constructor takes
 * kind as given. The captured objects and longArg are cast differently for each kind, so each call
 * site must pair a kind with matching captured types.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// One composable lambda class shared by several call sites; kind selects the body.
public final class ComposeLambdaWrapper3 implements Function2 {
   public final int kind;
   public final Object captured;
   public final Object captured2;
   public final long longArg;

   public ComposeLambdaWrapper3(ResultState state, ResultDisplayOptions options, long longArg) {
      this.kind = 1;
      this.captured = state;
      this.captured2 = options;
      this.longArg = longArg;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            Composer composer = (Composer) composerArg;
            int changed = ((Number) changedArg).intValue();
            // The first argument is false only when the low two bits of changed are exactly 2. For
            // example, changed 6 gives 6 & 3 = 2, so the body runs only if the composer does not
            // skip.
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
               TextStyleSet textStyle = ((ThemeTypography) composer.consume(ThemeLocals.LocalTypography)).primaryStyle;
               // The inner content lambda is remembered under a fixed key, so recompositions reuse
               // it. It reuses both captured objects, cast to StateHolder and ContentRenderer.
               RememberedLambda content = ComposableLambdas.remember(417635459,
                     new ComposeLambdaWrapper2(3, (StateHolder) captured, (ContentRenderer) captured2), composer);
               ContentStyles.provide(longArg, textStyle, content, composer, 384);
            } else {
               composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
         }
         case 1: {
            Composer composer = (Composer) composerArg;
            // Kind 1 checks skipping directly instead of calling shouldExecute. It skips only when
            // the low bits equal 2 and the composer is skipping; otherwise it shows the result.
            if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               ResultContent.show((ResultState) captured, (ResultDisplayOptions) captured2, longArg, composer, 0);
            }
            return Unit.INSTANCE;
         }
         case 2: {
            Composer composer = (Composer) composerArg;
            int changed = ((Number) changedArg).intValue();
            ColoredHeadingScope scope = (ColoredHeadingScope) captured;
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
               ButtonContentPadding padding = ButtonStyles.contentPadding;
               ButtonColorSet colors = ButtonStyles.colors(0L, longArg, composer, 13);
               // changed() compares scope with the value held in the current slot and records it.
               // It must run before rememberedValue so that both calls read their slots in the
               // same order on every composition.
               boolean scopeChanged = composer.changed(scope);
               Object onClick = composer.rememberedValue();
               // Recreate the click action only when the scope changed or nothing is remembered yet.
               if (scopeChanged || onClick == RememberSentinels.EMPTY) {
                  onClick = new HeadingScopeAction(scope, 1);
                  composer.updateRememberedValue(onClick);
               }
               // For kind 2, captured2 is the button label and must be a String.
               Buttons.textButton((Function0) onClick, null, false, null, colors, null,
                     ComposableLambdas.remember(521110564, new LabelContent((String) captured2, 4), composer),
                     composer, 805306368, 494);
            } else {
               composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer) composerArg;
            int changed = ((Number) changedArg).intValue();
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
               // Every kind other than 0, 1 and 2 lands here. Such a kind needs a TextStyleSet in
               // captured and a Function2 in captured2, or the casts throw.
               TextStyleSet textStyle = (TextStyleSet) captured;
               Function2 content = (Function2) captured2;
               StyledContent.render(longArg, textStyle, content, composer, 0);
            } else {
               composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
         }
      }
   }

   public ComposeLambdaWrapper3(Object captured, long longArg, Object captured2, int kind) {
      this.kind = kind;
      this.longArg = longArg;
      this.captured = captured;
      this.captured2 = captured2;
   }
}
