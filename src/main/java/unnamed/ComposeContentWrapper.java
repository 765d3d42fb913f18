/*
 * Bundles seven Compose content lambdas into one four-argument callable. The constructor stores a
 * branch number and up to three captured objects, and invoke casts both its arguments and those
 * captures by that number. The branches render a block, a help-center screen, a help-center list,
 * a help search, an inbox, a conversation row in a lazy list and a media pager page. The branches
 * that build callbacks keep each one in a remembered slot inside its own start/end replace group,
 * so it survives recomposition and is rebuilt only when the objects it captures change.
 */
package unnamed;

import android.content.Context;
import android.os.BaseBundle;

import androidx.compose.runtime.Composer;

import com.talravel.android.R;

import io.intercom.android.sdk.blocks.lib.models.Block;
import io.intercom.android.sdk.models.Conversation;
import io.intercom.android.sdk.models.Ticket;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * One instance stands for one lambda: classId fixes which branch of invoke runs, values 0 to 5
 * each pick their own branch, and any other number falls through to the pager branch.
 */
public final class ComposeContentWrapper implements SuspendFunction4 {
   public final int classId;
   /**
    * The three captured objects have types that depend on classId: for example a BlockStyle for
    * branch 0, a ScreenConfig for branch 1 and an ItemsSource for branch 5.
    */
   public final Object primary;
   public final Object secondary;
   public final Object tertiary;

   public ComposeContentWrapper(int classId, Object primary, Object secondary, Object tertiary) {
      this.classId = classId;
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
   }

   /**
    * p3 is the Composer and p4 the changed-flags integer in every branch, while p1 and p2 vary by
    * branch; the result is Unit.INSTANCE, or null when a view model class has no qualified name.
    */
   @Override // unnamed.SuspendFunction4
   public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
      // Only branch 5 reads this, as the flag it ORs into its changed bits when the composer
      // reports the index as different from the last composition.
      int changedBit = 32;
      // rememberedValue returns this marker while a slot holds nothing yet, and each remember
      // block compares against it so that it builds its value on first composition.
      EmptyMarker empty = ComposerSlots.EMPTY;
      // Only the default branch reads this, as its result when the page counts as changed.
      boolean changedByDefault = true;
      switch (this.classId) {
         case 0: {
            Block block = (Block) p1;
            ColorFilterHolder colorFilterHolder = (ColorFilterHolder) p2;
            Composer composer = (Composer) p3;
            int changed = ((Number) p4).intValue();
            // getClass() throws NullPointerException for a null argument, so these calls act as
            // non-null checks before any rendering starts.
            block.getClass();
            colorFilterHolder.getClass();
            // Keeps bits 1–3 of changed for the block and moves bits 4–6, the colorFilterHolder's
            // group, up to bits 13–15, the group of renderBlock's fifth parameter; for example
            // changed = 18 gives (18 & 14) = 2 and (9216 & 57344) = 8192, so 8194 is passed, and
            // the three captured arguments carry no flags.
            TableDemoBlocks.renderBlock(block, (BlockStyle) this.primary, (Function0) this.secondary, (Function1) this.tertiary, colorFilterHolder, composer, (changed & 14) | ((changed << 9) & 57344), 0);
            return Unit.INSTANCE;
         }
         case 1: {
            ContentScope contentScope = (ContentScope) p1;
            NavRequest navRequest = (NavRequest) p2;
            Composer composer = (Composer) p3;
            ((Number) p4).intValue();
            ScreenConfig screenConfig = (ScreenConfig) this.primary;
            contentScope.getClass();
            navRequest.getClass();
            BaseBundle arguments = navRequest.argumentsHolder.getArguments();
            // A missing argument bundle counts as not launched programmatically.
            boolean isLaunchedProgrammatically = arguments != null ? arguments.getBoolean("isLaunchedProgrammatically") : false;
            // The session state is read from the injected holder's state flow at composition time
            // and wrapped in the view model factory.
            SessionState sessionState = (SessionState) AppInjector.holder.getSessionHolder().sessionState.stateFlow.getValue();
            sessionState.getClass();
            // Variant 0 of the factory carries the session state; the provider uses the factory
            // only when the store has no view model under the key yet.
            ViewModelFactory viewModelFactory = new ViewModelFactory(0, sessionState);
            ResourceRegistry viewModelStore = screenConfig.getViewModelStore();
            CreationExtras defaultViewModelCreationExtras = screenConfig.getDefaultViewModelCreationExtras();
            viewModelStore.getClass();
            defaultViewModelCreationExtras.getClass();
            // The screen config supplies both the store and the default extras, so the help-center
            // view model is bound to that screen's store.
            ViewModelProvider viewModelProvider = new ViewModelProvider(viewModelStore, viewModelFactory, defaultViewModelCreationExtras);
            ClassHandle classHandle = KotlinClasses.classOf(HelpCenterViewModel.class);
            String qualifiedName = classHandle.getQualifiedName();
            // Local and anonymous classes have no qualified name, so no store key can be built;
            // the error is reported and the branch returns null instead of Unit.
            if (qualifiedName == null) {
               SdkLogMessage.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
               return null;
            }
            // The key follows the AndroidX default-key form, so each call against the same store
            // with this class gets the same view model instance.
            HelpCenterViewModel helpCenterViewModel = (HelpCenterViewModel) viewModelProvider.get(classHandle, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
            // Each remembered value sits in its own group with a fixed key; the start and end
            // calls must stay paired, or every slot read after them shifts.
            composer.startReplaceGroup(-102146289);
            AppNavigator appNavigator = (AppNavigator) this.secondary;
            Object rememberedIcon = composer.rememberedValue();
            Composer.Companion.getClass();
            // The icon is chosen only on first composition and then kept, so later changes to the
            // back stack or to the launch flag do not change it.
            if (rememberedIcon == empty) {
               // With no back stack the first drawable is used; otherwise a programmatic launch
               // picks the second; otherwise the R.drawable back icon is used.
               int iconRes = appNavigator.getBackStack() == null ? 2131231046 : isLaunchedProgrammatically ? 2131231045 : R.drawable.intercom_ic_back;
               rememberedIcon = new IconHolder(iconRes);
               composer.updateRememberedValue(rememberedIcon);
            }
            IconHolder iconHolder = (IconHolder) rememberedIcon;
            composer.endReplaceGroup();
            // Provides screenConfig as the current store owner to everything inside, and wraps the
            // content lambda with a fixed key so the composer can track it across recompositions.
            HelpCenterScreen.renderContent(StoreOwnerLocals.CURRENT.withValue(screenConfig), ComposableLambdas.composableLambda(-1743507320, new HelpCenterContent(helpCenterViewModel, (NavigationLinks) this.tertiary, (AppNavigator) this.secondary, screenConfig, iconHolder, 4), composer), composer, 56);
            composer.startReplaceGroup(-102098024);
            Object rememberedEffect = composer.rememberedValue();
            // The effect lambda captures nothing from this call, so it is built once and never
            // rebuilt.
            if (rememberedEffect == empty) {
               rememberedEffect = new IndexedLambda(2, null, 3);
               composer.updateRememberedValue(rememberedEffect);
            }
            Function2 effect = (Function2) rememberedEffect;
            composer.endReplaceGroup();
            Composables.invokeComposable(composer, "", effect);
            return Unit.INSTANCE;
         }
         case 2: {
            ContentScope contentScope = (ContentScope) p1;
            NavRequest navRequest = (NavRequest) p2;
            Composer composer = (Composer) p3;
            ((Number) p4).intValue();
            contentScope.getClass();
            navRequest.getClass();
            HelpCenterViewModel helpCenterViewModel = (HelpCenterViewModel) this.primary;
            List list = (List) this.secondary;
            composer.startReplaceGroup(-2112963902);
            AppNavigator appNavigator = (AppNavigator) this.tertiary;
            // changedInstance compares by identity, so handing in a new navigator object rebuilds
            // the callback even if it equals the old one.
            boolean navigatorChanged = composer.changedInstance(appNavigator);
            Object rememberedFirst = composer.rememberedValue();
            if (navigatorChanged || rememberedFirst == empty) {
               rememberedFirst = new NavigatorCallback(appNavigator, 0);
               composer.updateRememberedValue(rememberedFirst);
            }
            Function1 firstCallback = (Function1) rememberedFirst;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-2112957649);
            boolean navigatorChangedAgain = composer.changedInstance(appNavigator);
            Object rememberedSecond = composer.rememberedValue();
            if (navigatorChangedAgain || rememberedSecond == empty) {
               rememberedSecond = new NavigatorCallback(appNavigator, 1);
               composer.updateRememberedValue(rememberedSecond);
            }
            Function1 secondCallback = (Function1) rememberedSecond;
            composer.endReplaceGroup();
            // Both callbacks wrap the same navigator and differ only in their variant numbers, 0
            // and 1.
            HelpCenterScreen.renderList(helpCenterViewModel, list, firstCallback, secondCallback, composer, 0);
            return Unit.INSTANCE;
         }
         case 3: {
            ContentScope contentScope = (ContentScope) p1;
            NavRequest navRequest = (NavRequest) p2;
            Composer composer = (Composer) p3;
            ((Number) p4).intValue();
            AppNavigator appNavigator = (AppNavigator) this.tertiary;
            Context context = (Context) this.secondary;
            HelpCenterViewModel helpCenterViewModel = (HelpCenterViewModel) this.primary;
            contentScope.getClass();
            navRequest.getClass();
            BaseBundle arguments = navRequest.argumentsHolder.getArguments();
            String id;
            // A missing bundle and a missing id key both fall back to an empty id.
            if (arguments == null || (id = arguments.getString("id")) == null) {
               id = "";
            }
            composer.startReplaceGroup(-2112926698);
            // The non-short-circuit | makes both changedInstance calls run on every composition,
            // because each one reads and records its own slot; with || a changed view model would
            // skip the context check and shift every slot after it.
            boolean inputsChanged = composer.changedInstance(helpCenterViewModel) | composer.changedInstance(context);
            Object rememberedFirst = composer.rememberedValue();
            if (inputsChanged || rememberedFirst == empty) {
               rememberedFirst = new ContextLambda(helpCenterViewModel, context, 0);
               composer.updateRememberedValue(rememberedFirst);
            }
            Function1 firstCallback = (Function1) rememberedFirst;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-2112907288);
            boolean navigatorChanged = composer.changedInstance(appNavigator);
            Object rememberedSecond = composer.rememberedValue();
            if (navigatorChanged || rememberedSecond == empty) {
               rememberedSecond = new NavigatorCallback(appNavigator, 2);
               composer.updateRememberedValue(rememberedSecond);
            }
            Function1 secondCallback = (Function1) rememberedSecond;
            composer.endReplaceGroup();
            NavigationExtension.renderHelpSearch(helpCenterViewModel, id, firstCallback, secondCallback, composer, 0);
            return Unit.INSTANCE;
         }
         case 4: {
            ContentScope contentScope = (ContentScope) p1;
            NavRequest navRequest = (NavRequest) p2;
            Composer composer = (Composer) p3;
            ((Number) p4).intValue();
            LaunchScope launchScope = (LaunchScope) this.tertiary;
            // The screen config is the fallback store owner when the composition provides none,
            // and the scope action below also captures it.
            RegistryOwner fallbackOwner = (ScreenConfig) this.primary;
            AppNavigator appNavigator = (AppNavigator) this.secondary;
            contentScope.getClass();
            navRequest.getClass();
            // The factory receives the lifecycle taken from this local, not from the resolved
            // owner.
            ViewConverter viewConverter = (ViewConverter) composer.consume(LocalOwners.owner);
            RegistryOwner owner = ViewOwners.currentOwner(composer);
            if (owner == null) {
               owner = fallbackOwner;
            }
            LifecycleHandle lifecycle = viewConverter.getLifecycle();
            lifecycle.getClass();
            // Variant 1 of the factory carries the lifecycle instead of a session state.
            ViewModelFactory viewModelFactory = new ViewModelFactory(1, lifecycle);
            ResourceRegistry viewModelStore = owner.getViewModelStore();
            CreationExtras creationExtras;
            // Owners without default extras get the empty extras object, so the provider always
            // receives an extras value.
            if (owner instanceof HasCreationExtras) {
               creationExtras = ((HasCreationExtras) owner).getDefaultViewModelCreationExtras();
            } else {
               creationExtras = EmptyCreationExtras.INSTANCE;
            }
            viewModelStore.getClass();
            creationExtras.getClass();
            ViewModelProvider viewModelProvider = new ViewModelProvider(viewModelStore, viewModelFactory, creationExtras);
            ClassHandle classHandle = KotlinClasses.classOf(InboxController.class);
            String qualifiedName = classHandle.getQualifiedName();
            if (qualifiedName == null) {
               SdkLogMessage.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
               return null;
            }
            // This uses the same default-key scheme as branch 1, but the store comes from the
            // resolved owner, so compositions under the same owner get the same controller.
            InboxController inboxController = (InboxController) viewModelProvider.get(classHandle, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));

            // Ten navigator lambdas follow, each in its own keyed group and rebuilt only when a
            // different navigator instance arrives; they differ only in the variant number passed
            // to NavigatorAction or NavigatorCallback.
            composer.startReplaceGroup(940847052);
            boolean changedFirst = composer.changedInstance(appNavigator);
            Object rememberedFirst = composer.rememberedValue();
            if (changedFirst || rememberedFirst == empty) {
               rememberedFirst = new NavigatorAction(appNavigator, 1);
               composer.updateRememberedValue(rememberedFirst);
            }
            Function0 firstAction = (Function0) rememberedFirst;
            composer.endReplaceGroup();

            composer.startReplaceGroup(940864202);
            boolean changedSecond = composer.changedInstance(appNavigator);
            Object rememberedSecond = composer.rememberedValue();
            if (changedSecond || rememberedSecond == empty) {
               rememberedSecond = new NavigatorAction(appNavigator, 2);
               composer.updateRememberedValue(rememberedSecond);
            }
            Function0 secondAction = (Function0) rememberedSecond;
            composer.endReplaceGroup();

            composer.startReplaceGroup(940881295);
            boolean changedThird = composer.changedInstance(appNavigator);
            Object rememberedThird = composer.rememberedValue();
            if (changedThird || rememberedThird == empty) {
               rememberedThird = new NavigatorAction(appNavigator, 3);
               composer.updateRememberedValue(rememberedThird);
            }
            Function0 thirdAction = (Function0) rememberedThird;
            composer.endReplaceGroup();

            composer.startReplaceGroup(940895775);
            boolean changedFourth = composer.changedInstance(appNavigator);
            Object rememberedFourth = composer.rememberedValue();
            if (changedFourth || rememberedFourth == empty) {
               rememberedFourth = new NavigatorCallback(appNavigator, 5);
               composer.updateRememberedValue(rememberedFourth);
            }
            Function1 firstCallback = (Function1) rememberedFourth;
            composer.endReplaceGroup();

            composer.startReplaceGroup(940913359);
            boolean changedFifth = composer.changedInstance(appNavigator);
            Object rememberedFifth = composer.rememberedValue();
            if (changedFifth || rememberedFifth == empty) {
               rememberedFifth = new NavigatorAction(appNavigator, 4);
               composer.updateRememberedValue(rememberedFifth);
            }
            Function0 fourthAction = (Function0) rememberedFifth;
            composer.endReplaceGroup();

            composer.startReplaceGroup(940921059);
            boolean changedSixth = composer.changedInstance(appNavigator);
            Object rememberedSixth = composer.rememberedValue();
            if (changedSixth || rememberedSixth == empty) {
               rememberedSixth = new NavigatorAction(appNavigator, 5);
               composer.updateRememberedValue(rememberedSixth);
            }
            Function0 fifthAction = (Function0) rememberedSixth;
            composer.endReplaceGroup();

            composer.startReplaceGroup(940960995);
            boolean changedSeventh = composer.changedInstance(appNavigator);
            Object rememberedSeventh = composer.rememberedValue();
            if (changedSeventh || rememberedSeventh == empty) {
               rememberedSeventh = new NavigatorCallback(appNavigator, 6);
               composer.updateRememberedValue(rememberedSeventh);
            }
            Function1 secondCallback = (Function1) rememberedSeventh;
            composer.endReplaceGroup();

            composer.startReplaceGroup(940942534);
            boolean changedEighth = composer.changedInstance(appNavigator);
            Object rememberedEighth = composer.rememberedValue();
            if (changedEighth || rememberedEighth == empty) {
               rememberedEighth = new NavigatorAction(appNavigator, 6);
               composer.updateRememberedValue(rememberedEighth);
            }
            Function0 sixthAction = (Function0) rememberedEighth;
            composer.endReplaceGroup();

            composer.startReplaceGroup(940957321);
            boolean changedNinth = composer.changedInstance(appNavigator);
            Object rememberedNinth = composer.rememberedValue();
            if (changedNinth || rememberedNinth == empty) {
               rememberedNinth = new NavigatorCallback(appNavigator, 7);
               composer.updateRememberedValue(rememberedNinth);
            }
            Function1 thirdCallback = (Function1) rememberedNinth;
            composer.endReplaceGroup();

            composer.startReplaceGroup(940937500);
            // Rebuilt when either the launch scope or the fallback screen config changes; the |
            // again makes sure both slots are recorded on every pass.
            boolean scopeChanged = composer.changedInstance(launchScope) | composer.changedInstance(fallbackOwner);
            Object rememberedScopeAction = composer.rememberedValue();
            if (scopeChanged || rememberedScopeAction == empty) {
               rememberedScopeAction = new SwitchedLambda2(19, launchScope, fallbackOwner);
               composer.updateRememberedValue(rememberedScopeAction);
            }
            Function0 scopeAction = (Function0) rememberedScopeAction;
            composer.endReplaceGroup();

            composer.startReplaceGroup(940976796);
            boolean changedLast = composer.changedInstance(appNavigator);
            Object rememberedLast = composer.rememberedValue();
            if (changedLast || rememberedLast == empty) {
               rememberedLast = new NavigatorCallback(appNavigator, 4);
               composer.updateRememberedValue(rememberedLast);
            }
            Function1 fourthCallback = (Function1) rememberedLast;
            composer.endReplaceGroup();

            // The lambdas are passed in the same order they were remembered in, after the
            // controller, and the changed flags are 0.
            InboxScreen.renderInbox(inboxController, firstAction, secondAction, thirdAction, firstCallback, fourthAction, fifthAction, secondCallback, sixthAction, thirdCallback, scopeAction, fourthCallback, composer, 0);
            composer.startReplaceGroup(940986683);
            Object rememberedEffect = composer.rememberedValue();
            // Like branch 1's effect, this is created once and reused, only with a different
            // variant number.
            if (rememberedEffect == empty) {
               rememberedEffect = new IndexedLambda(2, null, 4);
               composer.updateRememberedValue(rememberedEffect);
            }
            Function2 effect = (Function2) rememberedEffect;
            composer.endReplaceGroup();
            Composables.invokeComposable(composer, "", effect);
            return Unit.INSTANCE;
         }
         case 5: {
            ProviderArgs providerArgs = (ProviderArgs) p1;
            int index = ((Number) p2).intValue();
            Composer composer = (Composer) p3;
            int changed = ((Number) p4).intValue();
            providerArgs.getClass();
            // The item is skipped only when the caller's flags combined with the index check leave
            // bits 7 and 4 set and bit 0 clear. For example, changed = 128 with an unchanged index
            // gives 128 | 16 = 144, and 144 & 145 = 144, so the item is skipped if the composer
            // allows it. A changed index gives 160 & 145 = 128, so the row is recomposed. If the
            // caller already set bit 4 or 5, the index is not checked.
            if ((((changed & 48) == 0 ? changed | (!composer.changed(index) ? 16 : changedBit) : changed) & 145) == 144 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // A null conversation at this index renders nothing, not even the trailing spacer.
               Conversation conversation = (Conversation) ((ItemsSource) this.primary).get(index);
               if (conversation != null) {
                  ConversationListener listener = (ConversationListener) this.secondary;
                  Map avatars = (Map) this.tertiary;
                  Ticket ticket = conversation.p();
                  Modifier2 modifier = Modifier2.INSTANCE;
                  // Conversations with a ticket render as a prompt row and the rest as a
                  // conversation row; the two branches use different group keys, so an item that
                  // switches kind gets fresh slots instead of reusing the other branch's.
                  if (ticket != null) {
                     composer.startReplaceGroup(-1068649010);
                     ConnectedFollowResult fillModifier = androidx.compose.foundation.layout.b.c(modifier, 1.0f);
                     composer.startReplaceGroup(796817636);
                     // changed(listener) compares by equality and changedInstance(conversation) by
                     // identity; the click lambda is rebuilt when either one differs.
                     boolean clickChanged = composer.changed(listener) | composer.changedInstance(conversation);
                     Object rememberedClick = composer.rememberedValue();
                     if (clickChanged || rememberedClick == empty) {
                        rememberedClick = new ConversationClick(listener, conversation, 0);
                        composer.updateRememberedValue(rememberedClick);
                     }
                     Function0 onClick = (Function0) rememberedClick;
                     composer.endReplaceGroup();
                     // The row fills the width, takes its status from the conversation's ticket,
                     // and receives the negation of conversation.r() as its boolean flag.
                     CommonUtils2.renderPromptRow(OptionKeyMapper.clickable(fillModifier, false, null, null, onClick, 15), TicketStatuses.fromTicket(conversation.p()), new EdgePadding(20.0f, 16.0f, 20.0f, 16.0f), !conversation.r(), composer, 384, 0);
                     composer.endReplaceGroup();
                  } else {
                     composer.startReplaceGroup(-1068147058);
                     ConnectedFollowResult fillModifier = androidx.compose.foundation.layout.b.c(modifier, 1.0f);
                     // The avatar is looked up by conversation.f(); a missing key yields null,
                     // which is passed on unchanged.
                     ParticipantAvatar avatar = (ParticipantAvatar) avatars.get(conversation.f());
                     EdgePadding padding = new EdgePadding(20.0f, 16.0f, 20.0f, 16.0f);
                     composer.startReplaceGroup(796839972);
                     boolean clickChanged = composer.changed(listener) | composer.changedInstance(conversation);
                     Object rememberedClick = composer.rememberedValue();
                     if (clickChanged || rememberedClick == empty) {
                        rememberedClick = new ConversationClick(listener, conversation, 1);
                        composer.updateRememberedValue(rememberedClick);
                     }
                     Function0 onClick = (Function0) rememberedClick;
                     composer.endReplaceGroup();
                     StreamUtils.renderConversationRow(conversation, fillModifier, avatar, padding, false, onClick, composer, 3120, 16);
                     composer.endReplaceGroup();
                  }
                  // Each rendered row, ticket or not, is followed by a spacer with 20 of top
                  // padding.
                  BarcodeEncoderBase.ComposableSpacer(6, 0, ThrowableStringKt.paddingTop(modifier, 20.0f, 0.0f, 2), composer);
               }
            }
            return Unit.INSTANCE;
         }
         default: {
            PagerScope pagerScope = (PagerScope) p1;
            int page = ((Number) p2).intValue();
            Composer composer = (Composer) p3;
            int changed = ((Number) p4).intValue();
            pagerScope.getClass();
            // The page number indexes the items directly and is also compared with lazyIntValue to
            // mark the selected page.
            MediaItem mediaItem = (MediaItem) ((MediaState) this.primary).items.get(page);
            LazyIntValue lazyIntValue = (LazyIntValue) this.secondary;
            boolean selected = page == lazyIntValue.getIntValue();
            composer.startReplaceGroup(714514166);
            // With changed = 32 the page counts as changed without asking the composer, and with
            // changed = 16 it counts as unchanged without asking. With changed = 0 the first test
            // gives 48 > 32, so composer.changed(page) decides.
            boolean pageChanged = (((changed & 112) ^ 48) <= 32 || !composer.changed(page)) && (changed & 48) != 32 ? false : changedByDefault;
            // The | keeps composer.changed(lazyIntValue) running on every pass, even when the page
            // already counts as changed.
            boolean invalid = composer.changed(lazyIntValue) | pageChanged;
            PageScroller pageScroller = (PageScroller) this.tertiary;
            Object rememberedSelect = composer.rememberedValue();
            if (invalid || rememberedSelect == empty) {
               // The callback captures page, lazyIntValue and pageScroller, and it is rebuilt when
               // the page or the lazy value changes.
               rememberedSelect = new PageSelectCallback(page, lazyIntValue, pageScroller);
               composer.updateRememberedValue(rememberedSelect);
            }
            Function1 onSelect = (Function1) rememberedSelect;
            composer.endReplaceGroup();
            SqlQuery.mediaPreview(mediaItem, selected, onSelect, composer, 6);
            return Unit.INSTANCE;
         }
      }
   }
}
