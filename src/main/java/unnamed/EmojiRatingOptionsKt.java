/*
 * Draws a full-width Compose row of emoji rating options spaced 12 apart. It marks the option
 * whose value matches the current text answer and reports taps as a new InputText answer. The
 * function skips its body when none of its three inputs changed, and registers a restart that
 * re-invokes it with the same inputs.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import io.intercom.android.sdk.survey.model.SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class EmojiRatingOptionsKt {
   public static final void EmojiRatingGroup(ArrayList options, SurveyAnswer answer, Function1 onOptionClick, Composer composer, int changed) {
      answer.getClass();
      onOptionClick.getClass();
      Composer restartComposer = composer.startRestartGroup(1738433356);
      int dirty;
      // Each parameter owns two bits of changed, and 0 there means unknown, so the composer is
      // asked. Options use 4 for changed and 2 for same, answer uses 32 or 16, and the callback
      // uses 256 or 128.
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

      // Mask 147 covers the three same bits plus bit 0; 146 means every input is the same and no
      // forced update. For example, changed 0 with nothing new gives dirty 2|16|128 = 146, and the
      // whole row is skipped while the composer allows skipping.
      if((dirty & 147) == 146 && restartComposer.getSkipping()) {
         restartComposer.skipToGroupEnd();
      } else {
         Modifier modifier = Modifier.Companion;
         Modifier rowModifier = SizeKt.fillMaxWidth(modifier, 1.0F);
         MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(ComposeCalls.spacedBy(12.0F), Alignment.Companion.getTop(), restartComposer, 54);
         int compositeKeyHash = Long.hashCode(restartComposer.getCompositeKeyHashCode());
         CompositionLocalMap localMap = restartComposer.getCurrentCompositionLocalMap();
         Modifier materializedModifier = ComposedModifierKt.materializeModifier(restartComposer, rowModifier);
         Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
         // Node creation needs an applier; invalidApplier reports its absence.
         if(restartComposer.getApplier() == null) {
            ComposablesKt.invalidApplier();
            throw null;
         }

         restartComposer.startReusableNode();
         // While inserting, a new node is created; on recomposition the existing node is reused.
         // Either way, its measure policy, locals, key hash and modifier are then set.
         if(restartComposer.getInserting()) {
            restartComposer.createNode(nodeFactory);
         } else {
            restartComposer.useNode();
         }

         InboxComposeCalls.setNode(restartComposer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
         InboxComposeCalls.setNode(restartComposer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
         InboxComposeCalls.setNode(restartComposer, Integer.valueOf(compositeKeyHash), ComposeUiNode.Companion.getSetCompositeKeyHash());
         InboxComposeCalls.setNode(restartComposer, materializedModifier, ComposeUiNode.Companion.getSetModifier());
         restartComposer.startReplaceGroup(-1487440982);

         for(RatingOption.EmojiRatingOption option : (ArrayList<RatingOption.EmojiRatingOption>)options) {
            boolean selected;
            // Selection compares the answer's text with the option's c() value as a string, so
            // text "3" selects the option whose c() is 3.
            if(answer instanceof InputText && Objects.equals(((InputText)answer).text, String.valueOf(option.c()))) {
               selected = true;
            } else {
               selected = false;
            }

            String firstText = option.a();
            String secondText = option.b();
            boolean highlighted;
            // A BaseCounter answer highlights every option; otherwise only the selected one is
            // highlighted.
            if(!(answer instanceof BaseCounter) && !selected) {
               highlighted = false;
            } else {
               highlighted = true;
            }

            // The selected option is drawn at 34 instead of 32.
            Modifier sizeModifier = InboxComposeCalls.size(modifier, selected ? 34.0F : 32.0F);
            restartComposer.startReplaceGroup(1945180755);
            // A value of 256 under mask 896 means the callback was flagged changed; that or a
            // changed option rebuilds the remembered click lambda, otherwise the stored one is
            // reused.
            boolean callbackChanged = (dirty & 896) == 256;
            boolean invalid = restartComposer.changed(option) | callbackChanged;
            Object remembered = restartComposer.rememberedValue();
            remember: {
               if(!invalid) {
                  if(remembered != Composer.Companion.getEmpty()) {
                     break remember;
                  }
               }

               remembered = (Function0)() -> {
                  onOptionClick.invoke(new InputText(String.valueOf(option.c())));
                  return Unit.INSTANCE;
               };
               restartComposer.updateRememberedValue(remembered);
            }

            Function0 onClick = (Function0)remembered;
            restartComposer.endReplaceGroup();
            EmojiRatingParts.emojiOption(firstText, secondText, highlighted, EmojiRatingParts.clickable(sizeModifier, onClick), restartComposer, 0);
         }

         restartComposer.endReplaceGroup();
         restartComposer.endNode();
      }

      ScopeUpdateScope scope = restartComposer.endRestartGroup();
      if(scope != null) {
         scope.updateScope((c, f) -> {
            // OR-ing in 1 marks the restarted call as forced, so it recomposes instead of
            // skipping.
            EmojiRatingGroup(options, answer, onOptionClick, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
            return Unit.INSTANCE;
         });
      }

   }
}
