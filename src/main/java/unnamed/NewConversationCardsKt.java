/*
 * Composable functions that draw conversation cards from HomeCards and OpenMessengerResponse data.
 * newConversationCard passes a remembered content lambda to CardComponent.card, while
 * newConversationIconCard and homeCard build a CardRow with an icon picked from the card's icon
 * type and the click callback. All three follow one order: start a restart group, fold each
 * parameter's change bits into dirty, skip to the group end when nothing changed and the composer
 * allows it, otherwise emit, then end the group and give the returned scope a block holding the
 * original arguments.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import com.talravel.android.R;

import io.intercom.android.sdk.m5.home.data.HomeCards;
import io.intercom.android.sdk.m5.home.data.IconType;
import io.intercom.android.sdk.models.OpenMessengerResponse;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public abstract class NewConversationCardsKt {
   /**
    * Each parameter owns a bit slot in dirty: 4 when changedInstance sees a new instance, 2 when
    * it does not. Slots the caller already filled in changed (nonzero under masks 6, 48, 384 or
    * 3072) are kept without comparing.
    */
   public static final void newConversationCard(HomeCards.HomeNewConversationData card, ArrayList tabs, LeadingContent leadingContent, Function0 onCardClick, Composer composer, int changed) {
      Composer restartComposer = composer.startRestartGroup(-773584515);
      int dirty;
      if ((changed & 6) == 0) {
         dirty = (restartComposer.changedInstance(card) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }

      if ((changed & 48) == 0) {
         dirty |= restartComposer.changedInstance(tabs) ? 32 : 16;
      }

      if ((changed & 384) == 0) {
         dirty |= restartComposer.changedInstance(leadingContent) ? 256 : 128;
      }

      if ((changed & 3072) == 0) {
         dirty |= restartComposer.changedInstance(onCardClick) ? 2048 : 1024;
      }

      // Skip when no parameter changed and the composer allows skipping.
      if ((dirty & 1171) == 1170 && restartComposer.getSkipping()) {
         restartComposer.skipToGroupEnd();
      } else {
         CardComponent.card(
            null,
            null,
            ComposableLambdas.rememberLambda(-1464624655, new NewConversationCardContent(card, onCardClick, tabs, leadingContent), restartComposer),
            restartComposer,
            384,
            3
         );
      }

      // A returned scope receives a block holding the original arguments and the caller's changed
      // value, not dirty.
      RestartScope scope = restartComposer.endRestartGroup();
      if (scope != null) {
         NewConversationCardRecompose block = new NewConversationCardRecompose(card, tabs, leadingContent, onCardClick, changed);
         ((ScopeRecord) scope).block = block;
      }
   }

   public static final void newConversationIconCard(HomeCards.HomeNewConversationData card, ArrayList tabs, LeadingContent leadingContent, Function0 onCardClick, Composer composer, int changed) {
      Composer restartComposer = composer.startRestartGroup(-1141879848);
      // Unlike newConversationCard, all four parameters are compared on every call, whatever
      // changed already holds.
      int dirty = changed | (restartComposer.changedInstance(card) ? 4 : 2) | (restartComposer.changedInstance(tabs) ? 32 : 16)
            | (restartComposer.changedInstance(leadingContent) ? 256 : 128) | (restartComposer.changedInstance(onCardClick) ? 2048 : 1024);

      if ((dirty & 1171) == 1170 && restartComposer.getSkipping()) {
         restartComposer.skipToGroupEnd();
      } else {
         UiModifier modifier = EmptyModifier.INSTANCE;
         UiModifier sizedModifier = androidx.compose.foundation.layout.b.b(modifier, 0.0F, 64.0F, 1);
         // A null icon type becomes index -1. Like any index from the WhenMappings table other
         // than 1, 2 or 3, this leaves icon null.
         IconType iconType = card.b().a();
         int switchIndex;
         if (iconType == null) {
            switchIndex = -1;
         } else {
            switchIndex = WhenMappings.$SwitchMap$io$intercom$android$sdk$m5$home$data$IconType[iconType.ordinal()];
         }

         Integer icon;
         if (switchIndex != 1) {
            if (switchIndex != 2) {
               if (switchIndex != 3) {
                  icon = null;
               } else {
                  icon = 2131231020;
               }
            } else {
               icon = R.drawable.intercom_conversation_card_question;
            }
         } else {
            icon = 2131231112;
         }

         // The same lookup picks the icon modifier: only index 1 gets the one built with 16.0F.
         IconType from = card.b().a();
         if (from == null) {
            switchIndex = -1;
         } else {
            switchIndex = WhenMappings.$SwitchMap$io$intercom$android$sdk$m5$home$data$IconType[from.ordinal()];
         }

         UiModifier iconModifier;
         if (switchIndex == 1) {
            iconModifier = androidx.compose.foundation.layout.b.j(modifier, 16.0F);
         } else {
            iconModifier = modifier;
         }

         // The onCardClick slot (2048 or 1024) is shifted left by 15 into bit 26 or 25, the slot
         // cardRow reads for its ninth argument. For example, 2048 << 15 = 0x4000000, which the
         // 0xe000000 mask keeps. 0x186 is always added.
         CardRow.cardRow(
            sizedModifier,
            icon,
            ComposableLambdas.rememberLambda(1023934521, new NewConversationTabsContent(card, leadingContent, tabs), restartComposer),
            iconModifier,
            null,
            card.b().b(),
            card.b().c(),
            null,
            onCardClick,
            restartComposer,
            dirty << 15 & 0xe000000 | 0x186,
            144
         );
      }

      RestartScope scope = restartComposer.endRestartGroup();
      if (scope != null) {
         IndexedRecomposeBlock block = new IndexedRecomposeBlock(card, tabs, leadingContent, onCardClick, changed, 11);
         ((ScopeRecord) scope).block = block;
      }
   }

   public static final void homeCard(OpenMessengerResponse.NewConversationData.HomeCard card, Function0 onCardClick, Composer composer, int changed) {
      Composer restartComposer = composer.startRestartGroup(341363796);
      // There are only two parameters, so skipping needs dirty & 19 == 18: 2 for an unchanged card
      // plus 16 for an unchanged onCardClick, with bit 0 clear.
      int dirty = (restartComposer.changedInstance(card) ? 4 : 2) | changed | (restartComposer.changedInstance(onCardClick) ? 32 : 16);

      if ((dirty & 19) == 18 && restartComposer.getSkipping()) {
         restartComposer.skipToGroupEnd();
      } else {
         UiModifier modifier = EmptyModifier.INSTANCE;
         UiModifier sizedModifier = androidx.compose.foundation.layout.b.b(modifier, 0.0F, 64.0F, 1);
         OpenMessengerResponse.IconType iconType = card.b();
         // The icon comes from the response IconType's getIcon and is null when the card has no
         // icon type.
         Integer icon = iconType != null ? iconType.getIcon() : null;

         OpenMessengerResponse.IconType from = card.b();
         int switchIndex;
         if (from == null) {
            switchIndex = -1;
         } else {
            switchIndex = WhenMappings.$SwitchMap$io$intercom$android$sdk$models$OpenMessengerResponse$IconType[from.ordinal()];
         }

         UiModifier iconModifier;
         if (switchIndex == 1) {
            iconModifier = androidx.compose.foundation.layout.b.j(modifier, 16.0F);
         } else {
            iconModifier = modifier;
         }

         // onCardClick's slot is at 32/16 here, so a shift of 21 lands it on the same bits 25–26
         // as the shift of 15 in newConversationIconCard.
         CardRow.cardRow(
            sizedModifier,
            icon,
            ComposableLambdas.rememberLambda(94824693, new HomeCardContent(card), restartComposer),
            iconModifier,
            null,
            card.d(),
            card.c(),
            null,
            onCardClick,
            restartComposer,
            dirty << 21 & 0xe000000 | 0x186,
            144
         );
      }

      RestartScope scope = restartComposer.endRestartGroup();
      if (scope != null) {
         CardRecomposeBlock block = new CardRecomposeBlock(changed, 0, card, onCardClick);
         ((ScopeRecord) scope).block = block;
      }
   }
}
