/*
 * Composable body that draws one of four conversation UI pieces, picked by kind. Kind 0 draws an
 * AI answer card with an optional report action, and kind 1 draws a conversation row with avatars,
 * title, time label and last-message summary. Kind 2 delegates to LayoutHelper.SHARED.content, and
 * any other kind draws a content lambda under a provided content color. The three untyped fields
 * hold different objects per kind and are cast inside each branch, so the arguments must match the
 * kind. The first constructor fixes kind 0 and the third fixes kind 2.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.talravel.android.R;

import io.intercom.android.sdk.models.AiAnswerInfo;
import io.intercom.android.sdk.models.Conversation;
import io.intercom.android.sdk.models.TeamPresence;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConversationPartsLambda implements Function2 {
   /**
    * Selects the branch in invoke; 0, 1 and 2 have their own branches and any other value takes
    * the default one.
    */
   public final int kind;
   public final Object primary;
   public final Object secondary;
   public final Object tertiary;
   /**
    * Gates the report action in kind 0 and the trailing divider in kind 1. It is passed on
    * unchanged as the first argument in kind 2 and to ContentLambda otherwise.
    */
   public final boolean showReport;

   public ConversationPartsLambda(AiAnswerInfo primary, boolean showReport, Function0 secondary, Function0 tertiary) {
      this.kind = 0;
      this.primary = primary;
      this.showReport = showReport;
      this.secondary = secondary;
      this.tertiary = tertiary;
   }

   /**
    * General constructor: primary, secondary and tertiary must have the types the chosen kind
    * casts them to, or invoke fails with a ClassCastException.
    */
   public ConversationPartsLambda(int kind, Object primary, Object secondary, Object tertiary, boolean showReport) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.showReport = showReport;
   }

   public ConversationPartsLambda(boolean showReport, ImageSource primary, ContentStyle secondary, ContentColors tertiary) {
      this.kind = 2;
      this.showReport = showReport;
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      int kind = this.kind;
      boolean showReport = this.showReport;
      Object tertiary = this.tertiary;
      Object secondary = this.secondary;
      Object primary = this.primary;
      switch (kind) {
      case 0: {
         Composer composer = (Composer) composerArg;
         // Skips the card when the low two flag bits equal 2 and the composer is skipping; flags 2
         // or 6 qualify, flags 1 does not.
         if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
         } else {
            // Reads the theme from composition locals inside its own replace group; the card's
            // background color comes from it.
            composer.startReplaceGroup(159743073);
            ThemeSpec theme = (ThemeSpec) composer.consume(ThemeSpecKey.LOCAL);
            composer.endReplaceGroup();
            long backgroundColor = theme.background.color;
            CornerShape shape = DpFactory.rounded(10.0F);
            LayoutModifierFactory modifierBase = LayoutModifierFactory.INSTANCE;
            ModifierState containerModifier = Logger4.background(modifierBase, backgroundColor, shape);
            HorizontalBias alignment = LayoutHelper.BIAS_MIDDLE;
            AiAnswerInfo info = (AiAnswerInfo) primary;
            Function0 firstCallback = (Function0) secondary;
            Function0 secondCallback = (Function0) tertiary;
            // The column uses the TOP arrangement and the middle horizontal bias, and its
            // background is drawn with a 10dp rounded shape.
            ColumnPolicy columnPolicy = ColumnPolicies.create(CharExtensions.TOP, alignment, composer, 48);
            int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            LocalValuesMap localMap = composer.getCurrentCompositionLocalMap();
            ModifierState materialized = ScopeFactory.materialize(containerModifier, composer);
            DefaultsHolder3.defaultValue.getClass();
            NodeFactory factory = NodeOps.CONSTRUCTOR;
            if (composer.getApplier() == null) {
               ComposerDebugHolder.throwInvalidApplier();
               throw null;
            }
            composer.startReusableNode();
            // The node is created on first composition and reused afterwards; the setters then
            // push the measure policy, locals, key hash and modifier into it.
            if (composer.getInserting()) {
               composer.createNode(factory);
            } else {
               composer.useNode();
            }
            ComposerSetters.set(composer, columnPolicy, NodeOps.SET_MEASURE_POLICY);
            ComposerSetters.set(composer, localMap, NodeOps.SET_LOCALS);
            ComposerSetters.set(composer, keyHash, NodeOps.SET_KEY_HASH);
            ComposerSetters.run(composer, NodeOps.RECONCILE);
            ComposerSetters.set(composer, materialized, NodeOps.SET_MODIFIER);
            // The answer text from info.c() is drawn with symmetric padding of 24 and 16 and the
            // body style read from the ThemeColorsKey local.
            ModifierState textModifier = ThrowableStringKt.paddingSymmetric(modifierBase, 24.0F, 16.0F);
            String answerText = info.c();
            composer.startReplaceGroup(-989585502);
            ResolveResult typography = (ResolveResult) composer.consume(ThemeColorsKey.LOCAL);
            composer.endReplaceGroup();
            TextRenderer.render(answerText, textModifier, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, typography.bodyStyle, composer, 48, 0, 131068);
            composer.startReplaceGroup(1930845605);
            // The report block has its own replace group so toggling showReport keeps the slot
            // table aligned; it adds a spacer, the localized report label and an action row.
            if (showReport) {
               BarcodeEncoderBase.ComposableSpacer(0, 1, null, composer);
               String reportLabel = PendingIntentFactory.getString(composer, R.string.intercom_report_ai_answer);
               composer.startReplaceGroup(1930852539);
               // The non-short-circuit | makes both changed calls run, so each callback's slot is
               // always checked and recorded even when the first one already changed.
               boolean changed = composer.changed(firstCallback) | composer.changed(secondCallback);
               Object remembered = composer.rememberedValue();
               // The click callback is rebuilt only when a callback changed or nothing was remembered yet
               cached: {
                  if (!changed) {
                     Composer.Companion.getClass();
                     if (remembered != EmptyValueSentinel.EMPTY) {
                        break cached;
                     }
                  }
                  // The CallbackChain built from both callbacks is stored, so later recompositions
                  // with unchanged callbacks get the same instance back.
                  remembered = new CallbackChain(firstCallback, secondCallback, 0);
                  composer.updateRememberedValue(remembered);
               }
               Function0 onReport = (Function0) remembered;
               composer.endReplaceGroup();
               ActionRow.render(0, null, composer, reportLabel, onReport);
            }
            composer.endReplaceGroup();
            // Closes the card column opened above.
            composer.endNode();
         }
         return Unit.INSTANCE;
      }
      case 1: {
         Composer composer = (Composer) composerArg;
         // Kind 1 expects primary as a PaddingSpec, secondary as a nullable AvatarState and
         // tertiary as a Conversation; start and center serve both the outer row and the title
         // row.
         int flags = ((Number) flagsArg).intValue();
         RowArrangement start = CharExtensions.START;
         VerticalBias center = LayoutHelper.BIAS_CENTER;
         if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
         } else {
            PaddingSpec contentPadding = (PaddingSpec) primary;
            LayoutModifierFactory modifierBase = LayoutModifierFactory.INSTANCE;
            ModifierState rowModifier = ThrowableStringKt.padding(modifierBase, contentPadding);
            AvatarState avatarState = (AvatarState) secondary;
            Conversation conversation = (Conversation) tertiary;
            // The outer row places children from the start and centres them vertically, inside the
            // given padding.
            RowPolicy rowPolicy = RowPolicies.create(start, center, composer, 48);
            int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            LocalValuesMap localMap = composer.getCurrentCompositionLocalMap();
            ModifierState materialized = ScopeFactory.materialize(rowModifier, composer);
            DefaultsHolder3.defaultValue.getClass();
            NodeFactory rowFactory = NodeOps.CONSTRUCTOR;
            if (composer.getApplier() == null) {
               ComposerDebugHolder.throwInvalidApplier();
               throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
               composer.createNode(rowFactory);
            } else {
               composer.useNode();
            }
            ComposerSetters.set(composer, rowPolicy, NodeOps.SET_MEASURE_POLICY);
            ComposerSetters.set(composer, localMap, NodeOps.SET_LOCALS);
            ComposerSetters.set(composer, keyHash, NodeOps.SET_KEY_HASH);
            ComposerSetters.run(composer, NodeOps.RECONCILE);
            ComposerSetters.set(composer, materialized, NodeOps.SET_MODIFIER);
            composer.startReplaceGroup(1766961464);
            // Avatars and the 12dp spacer are drawn when no avatar state is given or when the
            // given one is visible; a non-null invisible state draws neither.
            if (avatarState == null || avatarState.visible) {
               List avatars;
               // Avatar source, in order: the state's single avatar. Otherwise, when
               // io.intercom.android.sdk.models.e.c accepts conversation.t(), up to three
               // participants from the stored team presence. Otherwise one entry built from fields
               // e and g of conversation.t().
               if (avatarState != null) {
                  avatars = ListUtils.single(avatarState.avatar);
               } else if (io.intercom.android.sdk.models.e.c(conversation.t())) {
                  Iterable participants = CollectionUtils.take(((TeamPresence) AppInjector.holder.components().store().teamPresence.state.getValue()).b(), 3);
                  // The list is presized with CollectionSizes.sizeOrDefault, passing 10 as the
                  // default.
                  ArrayList wrapped = new ArrayList<>(CollectionSizes.sizeOrDefault(participants, 10));
                  for (Participant participant : (Iterable<Participant>) participants) {
                     // Each participant needs a non-null avatar and a non-null active flag; a null
                     // avatar throws from requireNonNull and a null flag throws when unboxed.
                     wrapped.add(new AvatarEntry(Objects.requireNonNull(((ParticipantData) participant).avatar),
                           ((ParticipantData) participant).active.booleanValue()));
                  }
                  avatars = wrapped;
               } else {
                  avatars = ListUtils.single(new AvatarEntry(Objects.requireNonNull(conversation.t().e), conversation.t().g));
               }
               AvatarGroup.render(avatars, new AvatarStyle(), null, composer, 3072);
               Spacers.space(androidx.compose.foundation.layout.b.n(modifierBase, 12.0F), composer);
            }
            composer.endReplaceGroup();
            // With an avatar state, a LoadingPlaceholder weighted 2 takes the text column's place
            // and no divider is drawn.
            if (avatarState != null) {
               composer.startReplaceGroup(-1057866277);
               LoadingPlaceholder.render(androidx.compose.foundation.layout.b.b(RowWeights.weight(modifierBase, 2.0F), 0.0F, 38.0F, 1), composer, 0);
               composer.endReplaceGroup();
            } else {
               composer.startReplaceGroup(-1057575373);
               Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.b);
               ModifierState columnModifier = RowWeights.weight(modifierBase, 2.0F);
               // The text column takes weight 2 in the row and spaces its children 2dp apart.
               ColumnPolicy columnPolicy = ColumnPolicies.create(new SpacedArrangement(2.0F, true, new ArrangementHelper(17)), LayoutHelper.BIAS_TOP, composer, 6);
               int columnKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
               LocalValuesMap columnLocalMap = composer.getCurrentCompositionLocalMap();
               ModifierState columnMaterialized = ScopeFactory.materialize(columnModifier, composer);
               DefaultsHolder3.defaultValue.getClass();
               NodeFactory columnFactory = NodeOps.CONSTRUCTOR;
               if (composer.getApplier() == null) {
                  ComposerDebugHolder.throwInvalidApplier();
                  throw null;
               }
               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(columnFactory);
               } else {
                  composer.useNode();
               }
               NodeSetter setMeasurePolicy = NodeOps.SET_MEASURE_POLICY;
               ComposerSetters.set(composer, columnPolicy, setMeasurePolicy);
               NodeSetter setLocals = NodeOps.SET_LOCALS;
               ComposerSetters.set(composer, columnLocalMap, setLocals);
               Integer boxedKeyHash = columnKeyHash;
               NodeSetter setKeyHash = NodeOps.SET_KEY_HASH;
               ComposerSetters.set(composer, boxedKeyHash, setKeyHash);
               NodeAction reconcile = NodeOps.RECONCILE;
               ComposerSetters.run(composer, reconcile);
               NodeSetter setModifier = NodeOps.SET_MODIFIER;
               ComposerSetters.set(composer, columnMaterialized, setModifier);
               // The title row holds the conversation title and, when it is non-empty, the time
               // label.
               ModifierState titleRowModifier = androidx.compose.foundation.layout.b.c(modifierBase, 1.0F);
               RowPolicy titleRowPolicy = RowPolicies.create(start, center, composer, 48);
               int titleKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
               LocalValuesMap titleLocalMap = composer.getCurrentCompositionLocalMap();
               ModifierState titleMaterialized = ScopeFactory.materialize(titleRowModifier, composer);
               if (composer.getApplier() == null) {
                  ComposerDebugHolder.throwInvalidApplier();
                  throw null;
               }
               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(columnFactory);
               } else {
                  composer.useNode();
               }
               ComposerSetters.set(composer, titleRowPolicy, setMeasurePolicy);
               ComposerSetters.set(composer, titleLocalMap, setLocals);
               ComposeHelpers.setKeyHash(titleKeyHash, composer, setKeyHash, composer, reconcile);
               ComposerSetters.set(composer, titleMaterialized, setModifier);
               // The title weight is EMPHASIZED when conversation.r() is true and NORMAL
               // otherwise; the summary line below uses the same rule.
               TextRenderer.render(conversation.q(), new WeightModifier(1.0F, true), 0L, 0L, null, 0L, null, 0L, 2, false, 1, 0,
                     null,
                     TextStyleSet.copy(ScopeFactory.typography(composer).bodyStyle, 0L, 0L, conversation.r() ? FontWeights.EMPHASIZED : FontWeights.NORMAL, null, 0L, 0L,
                     null, null, 16777211), composer, 0, 24960, 110588);
               String timeLabel = CharExtensions.formatLabel(conversation.s().f, context);
               composer.startReplaceGroup(433245310);
               // An empty formatted time label emits nothing; otherwise it is drawn in the hint
               // color, with paddingEdges giving 8 on the first edge only.
               if (timeLabel.length() > 0) {
                  TextStyleSet labelStyle = ScopeFactory.typography(composer).bodyStyle;
                  long labelColor = ScopeFactory.colors(composer).hint.color;
                  TextRenderer.render(timeLabel, ThrowableStringKt.paddingEdges(modifierBase, 8.0F, 0.0F, 0.0F, 0.0F, 14), labelColor, 0L, null, 0L, null, 0L, 0, false, 0,
                        0, null, labelStyle, composer, 48, 0, 131064);
               }
               composer.endReplaceGroup();
               // Closes the title row; the summary that follows is a direct child of the column.
               composer.endNode();
               String summary = conversation.s().c;
               composer.startReplaceGroup(-1283405160);
               summary.getClass();
               // The summary line appears only for a non-empty summary text; the getClass call
               // above throws if that text is null.
               if (summary.length() > 0) {
                  composer.startReplaceGroup(-1283403261);
                  Participant author = conversation.s().M;
                  Injector injector = AppInjector.holder;
                  String userId;
                  // When the injector is unavailable, userId falls back to the empty string;
                  // otherwise the identity is loaded before its userId is read.
                  if (injector.isUnavailable()) {
                     userId = "";
                  } else {
                     UserIdentity identity = injector.components().userIdentity;
                     identity.load();
                     userId = identity.userId;
                     userId.getClass();
                  }
                  String summaryLine;
                  // The prefix is the intercom_you string when isUser accepts the id; otherwise it
                  // is the team name, or the app config name when the team name is empty. For
                  // example, summary "Hi" from team "Support" becomes "Support: Hi".
                  if (author.isUser(userId)) {
                     summaryLine = PendingIntentFactory.getString(composer, R.string.intercom_you) + ": " + summary;
                  } else {
                     String teamName = conversation.t().b;
                     summaryLine = (teamName.length() == 0 ? ((AppConfig) injector.components().appConfig.get()).name : teamName) + ": " + summary;
                  }
                  composer.endReplaceGroup();
                  TextStyleSet summaryStyle = TextStyleSet.copy(ScopeFactory.typography(composer).bodyStyle, 0L, 0L, conversation.r() ? FontWeights.EMPHASIZED : FontWeights.NORMAL, null, 0L,
                        0L, null, null, 16777211);
                  TextRenderer.render(summaryLine, null, ScopeFactory.colors(composer).hint.color, 0L, null, 0L, null, 0L, 2, false, 1, 0, null, summaryStyle,
                        composer, 0, 24960, 110586);
               }
               composer.endReplaceGroup();
               // Closes the text column; the divider, when showReport is set, follows as another
               // child of the outer row.
               composer.endNode();
               if (showReport) {
                  Dividers.render(0, 1, null, composer);
               }
               // Ends the replace group opened for the text-column branch.
               composer.endReplaceGroup();
            }
            composer.endNode();
         }
         return Unit.INSTANCE;
      }
      case 2: {
         Composer composer = (Composer) composerArg;
         if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
         } else {
            LayoutHelper shared = LayoutHelper.SHARED;
            ImageSource image = (ImageSource) primary;
            ContentStyle style = (ContentStyle) secondary;
            ContentColors colors = (ContentColors) tertiary;
            // Kind 2 hands all rendering to LayoutHelper.SHARED.content, with showReport as its
            // first argument and 1.0 for both float parameters.
            shared.content(this.showReport, false, image, null, style, colors, 1.0F, 1.0F, composer, 114819072, 8);
         }
         return Unit.INSTANCE;
      }
      default: {
         Composer composer = (Composer) composerArg;
         int flags = ((Number) flagsArg).intValue();
         // shouldExecute decides from whether the low two flag bits differ from 2 and from bit 0;
         // when it declines, the group is skipped.
         if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            LocalProvider colorLocal = LocalColors.CONTENT_COLOR;
            long accent = ((Palette) primary).accent;
            // The palette's accent is provided as the content color around a ContentLambda built
            // from secondary, tertiary and showReport. That lambda is wrapped through
            // ComposableLambdas.remember under key -596940007.
            LocalProviders.provide(colorLocal.provides(new ColorValue(accent)), ComposableLambdas.remember(-596940007, new ContentLambda((FrameContext) secondary, (ContentArgs) tertiary, showReport), composer), composer,
                  56);
         } else {
            composer.skipToGroupEnd();
         }
         return Unit.INSTANCE;
      }
      }
   }
}
