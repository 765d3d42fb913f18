package unnamed;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.survey.model.SurveyData$Step$Question$NumericRatingQuestionModel$RatingOption;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class EmojiRatingOptionsKt {
   /**
    * This lays out the options in a row with 12 spacing. An option is selected when answer is an
    * InputText whose text equals option.c() converted to a string.
    */
   public static final void EmojiRatingGroup(ArrayList options, TextRange3 answer, Function1 onOptionClick, Composer composer, int changed) {
      answer.getClass();
      onOptionClick.getClass();
      Composer restartComposer = composer.startRestartGroup(1738433356);
      int dirty;
      // Each parameter has a 3-bit slot in changed: options uses mask 6, answer 48 and
      // onOptionClick 384. If the caller gave no answer for a slot, the composer is asked, and the
      // slot gets 4, 32 or 256 for changed or 2, 16 or 128 for unchanged.
      if((changed & 6) == 0) {
         int optionsFlag;
         if(restartComposer.changedInstance(options)) {
            optionsFlag = 4;
         } else {
            optionsFlag = 2;
         }

         dirty = optionsFlag | changed;
      } else {
         dirty = changed;
      }

      if((changed & 48) == 0) {
         int answerFlag;
         if(restartComposer.changed(answer)) {
            answerFlag = 32;
         } else {
            answerFlag = 16;
         }

         dirty |= answerFlag;
      }

      if((changed & 384) == 0) {
         int callbackFlag;
         if(restartComposer.changedInstance(onOptionClick)) {
            callbackFlag = 256;
         } else {
            callbackFlag = 128;
         }

         dirty |= callbackFlag;
      }

      // The mask 147 covers bit 0 and the low "same" bit of each slot. A result of 146 means all
      // three parameters are unchanged and bit 0 is clear, so the body may be skipped.
      if((dirty & 147) == 146 && restartComposer.getSkipping()) {
         restartComposer.skipToGroupEnd();
      } else {
         Modifier2 modifier = Modifier2.a;
         LayoutState rowModifier = androidx.compose.foundation.layout.b.c(modifier, 1.0F);
         ConstraintBinder2 measurePolicy = t79.a(new xy(12.0F, false, new MultiCallback(18)), yo4.l, restartComposer, 54);
         int compositeKeyHash = Long.hashCode(restartComposer.getCompositeKeyHashCode());
         iw1 localMap = restartComposer.getCurrentCompositionLocalMap();
         LayoutState materializedModifier = o32.S(rowModifier, restartComposer);
         qu1.t.getClass();
         LocalDefaultFactory nodeFactory = pu1.b;
         // A layout node needs an applier. Without one, this always throws.
         if(restartComposer.getApplier() == null) {
            AndroidHelpers.throwInvalidApplier();
            throw null;
         }

         restartComposer.startReusableNode();
         // A new node is created only while inserting. Otherwise the existing node is reused.
         if(restartComposer.getInserting()) {
            restartComposer.createNode(nodeFactory);
         } else {
            restartComposer.useNode();
         }

         x2b.e(restartComposer, measurePolicy, pu1.f);
         x2b.e(restartComposer, localMap, pu1.e);
         x2b.e(restartComposer, compositeKeyHash, pu1.g);
         x2b.d(restartComposer, pu1.h);
         x2b.e(restartComposer, materializedModifier, pu1.d);
         restartComposer.startReplaceGroup(-1487440982);

         for(SurveyData$Step$Question$NumericRatingQuestionModel$RatingOption.EmojiRatingOption option : (ArrayList<SurveyData$Step$Question$NumericRatingQuestionModel$RatingOption.EmojiRatingOption>)options) {
            boolean selected;
            if(answer instanceof InputText && StringUtils.l(((InputText)answer).a, String.valueOf(option.c()))) {
               selected = true;
            } else {
               selected = false;
            }

            String firstText = option.a();
            String secondText = option.b();
            boolean highlighted;
            // The option is highlighted when it is selected, or for every option when answer is a
            // BaseCounter.
            if(!(answer instanceof BaseCounter) && !selected) {
               highlighted = false;
            } else {
               highlighted = true;
            }

            // A selected option is drawn at 34 instead of 32.
            LayoutState sizeModifier = androidx.compose.foundation.layout.b.j(modifier, selected ? 34.0F : 32.0F);
            restartComposer.startReplaceGroup(1945180755);
            // A value of 256 in the onOptionClick slot means the callback changed. The click
            // lambda is rebuilt when it or the option changes, or when nothing is remembered yet.
            boolean callbackChanged = (dirty & 896) == 256;
            boolean invalid = restartComposer.changed(option) | callbackChanged;
            Object remembered = restartComposer.rememberedValue();
            remember: {
               if(!invalid) {
                  Composer.Companion.getClass();
                  if(remembered != EmptyValueSentinel.b) {
                     break remember;
                  }
               }

               remembered = new SwitchedLambda2(7, onOptionClick, option);
               restartComposer.updateRememberedValue(remembered);
            }

            Function0 onClick = (Function0)remembered;
            restartComposer.endReplaceGroup();
            InboxMapper.i(firstText, secondText, highlighted, ym8.u(sizeModifier, false, null, null, onClick, 15), restartComposer, 0);
         }

         restartComposer.endReplaceGroup();
         restartComposer.endNode();
      }

      // The restart scope captures the original arguments and changed, so a recomposition
      // re-invokes this function with them.
      kd9 scope = restartComposer.endRestartGroup();
      if(scope != null) {
         xn recompose = new xn(changed, 10, options, answer, onOptionClick);
         ((bx8)scope).d = recompose;
      }

   }
}
