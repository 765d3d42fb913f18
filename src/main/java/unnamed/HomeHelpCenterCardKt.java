/*
 * Composable that draws the help-center home card at full width, skips its body when Compose
 * reports all five arguments unchanged, and registers itself to run again on recomposition.
 */
package unnamed;

import android.content.Context;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import io.intercom.android.sdk.m5.home.data.HomeCards;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public abstract class HomeHelpCenterCardKt {
   public static final void HomeHelpCenter(HomeCards.HomeHelpCenterData helpCenterData, boolean allowSearch, ArrayList articleSearchSuggestions, boolean isHostAppHelpCenter, MetricTracker metricTracker, Composer composer, int $changed) {

      // Throws NullPointerException at once if metricTracker is null.
      metricTracker.getClass();
      Composer composerSkipping2 = composer.startRestartGroup(382156573);
      // Each parameter has two bits: 2, 16, 128, 1024 and 8192 mean "same", and 4, 32, 256, 2048
      // and 16384 mean "changed". Bit 1 comes from $changed.
      int isHostAppHelpCenterType = (composerSkipping2.changedInstance(helpCenterData) ? 4 : 2) | $changed | (composerSkipping2.changed(allowSearch) ? 32 : 16) | (composerSkipping2.changedInstance(articleSearchSuggestions) ? 256 : 128) | (composerSkipping2.changed(isHostAppHelpCenter) ? 2048 : 1024) | (composerSkipping2.changedInstance(metricTracker) ? 16384 : 8192);
      // The mask 9363 keeps bit 1 and the same bit of each parameter, so 9362 means all five are
      // unchanged and bit 1 is clear. For example, with nothing changed and $changed = 0 the flags
      // are 9362 and the body is skipped. A changed allowSearch sets 32 instead of 16, which gives
      // 9346 and a full run.
      if ((9363 & isHostAppHelpCenterType) == 9362 && composerSkipping2.getSkipping()) {
         composerSkipping2.skipToGroupEnd();
      } else {
         ArrayList list = articleSearchSuggestions;
         // The context is read from the composition before the lambda captures it.
         Context context = composerSkipping2.consume(AndroidCompositionLocals_androidKt.getLocalContext());
         Function3<ColumnScope, Composer, Integer, Unit> content = (scope, c, changed) -> {
            HomeHelpCenterParts.HelpCenterCardContent(scope, allowSearch, helpCenterData, metricTracker, context, isHostAppHelpCenter, list, c, 0);
            return Unit.INSTANCE;
         };
         HomeHelpCenterParts.homeCard(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), (Function3) ComposableLambdaKt.rememberComposableLambda(-1020132823, true, content, composerSkipping2, 0), composerSkipping2, 0);
      }
      HomeCards.HomeHelpCenterData helpCenterData2 = helpCenterData;
      ArrayList articleSearchSuggestions2 = articleSearchSuggestions;
      boolean isHostAppHelpCenter2 = isHostAppHelpCenter;
      MetricTracker metricTracker2 = metricTracker;
      ScopeUpdateScope endRestartGroup = composerSkipping2.endRestartGroup();
      if (endRestartGroup != null) {
         endRestartGroup.updateScope((c, f) -> {
            // The rerun passes $changed | 1 through updateChangedFlags. While bit 1 stays set, the
            // masked flags cannot equal 9362, so the body runs.
            HomeHelpCenter(helpCenterData2, allowSearch, articleSearchSuggestions2, isHostAppHelpCenter2, metricTracker2, c, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
            return Unit.INSTANCE;
         });
      }
   }
}
