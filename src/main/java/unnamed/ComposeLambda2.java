/*
 * Serves as a two-argument composable callback that renders one of two pieces of UI, picked by
 * kind. The first constructor sets kind 0 and stores a layout state, attribute data, two flags and
 * a toggle callback, which invoke passes to ComposableToggleRow. The second sets kind 1 and stores
 * help-center data, an article list, two flags and an action callback for HomeHelpCenter. Both
 * constructors fill the same untyped fields, so each branch casts them back to the types its own
 * constructor stored.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.m5.home.data.HomeCards;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeLambda2 implements Function2 {
   /**
    * 0 selects the toggle row, and any other value selects the help center card.
    */
   public final int kind;
   public final Object content;
   public final Object items;
   public final boolean flag;
   public final boolean otherFlag;
   public final Object callback;

   public ComposeLambda2(LayoutState rating, AttributeData listState, boolean onAppBlockClick, boolean showBlocked, Function1 showDivider, int changed) {
      this.kind = 0;
      this.content = rating;
      this.items = listState;
      this.flag = onAppBlockClick;
      this.otherFlag = showBlocked;
      this.callback = showDivider;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      Object callback = this.callback;
      Object items = this.items;
      Object content = this.content;
      switch(kind) {
      case 0: {
         Function1 onToggle = (Function1)callback;
         AttributeData attributes = (AttributeData)items;
         LayoutState layoutState = (LayoutState)content;
         Composer composer = (Composer)composerArg;
         ((Integer)changedArg).getClass();
         // The flags passed on are computed from a constant, not from changedArg, which is only
         // cast and checked for null.
         int updatedChangedFlags = BarcodeEncoderBase.interleaveBits(7);
         boolean flag = this.flag;
         boolean showDivider = this.otherFlag;
         BarcodeEncoderBase.ComposableToggleRow(layoutState, attributes, flag, showDivider, onToggle, composer, updatedChangedFlags);
         return Unit.INSTANCE;
      }
      default: {
         ActionCallback onAction = (ActionCallback)callback;
         ArrayList articles = (ArrayList)items;
         HomeCards.HomeHelpCenterData helpCenter = (HomeCards.HomeHelpCenterData)content;
         Composer composer = (Composer)composerArg;
         ((Integer)changedArg).getClass();
         int updatedChangedFlags = BarcodeEncoderBase.interleaveBits(1);
         boolean showArticleTitle = this.flag;
         boolean showDivider = this.otherFlag;
         // flag becomes the second argument and otherFlag the fourth, matching the order in which
         // the second constructor stored the two booleans.
         HomeHelpCenterCardKt.HomeHelpCenter(helpCenter, showArticleTitle, articles, showDivider, onAction, composer, updatedChangedFlags);
         return Unit.INSTANCE;
      }
      }
   }

   public ComposeLambda2(HomeCards.HomeHelpCenterData helpCenter, boolean onEvent, ArrayList state, boolean onDialogDismiss, ActionCallback onIncrement, int i) {
      this.kind = 1;
      this.content = helpCenter;
      this.flag = onEvent;
      this.items = state;
      this.otherFlag = onDialogDismiss;
      this.callback = onIncrement;
   }
}
