/*
 * Supplies the composable content for several navigation destinations through one four-argument
 * callable, with an integer that picks the branch: a conversation, ticket creation, a home screen,
 * ticket detail, a tickets home entry and, for any other value, a ticket list. Each branch casts
 * its arguments to the transition scope, the navigation entry, the composer and a change mask. It
 * reads entry arguments, and in some branches the activity intent, then gets its view model from
 * the resolved owner's store through a factory built from those values. It then remembers
 * callbacks and passes them, with the model's state, to a screen composable. A branch returns Unit
 * once content is emitted, and null after it reports a view-model key failure.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.FillElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.talravel.android.R
import io.intercom.android.sdk.m5.conversation.states.LaunchMode
import io.intercom.android.sdk.models.EmptyState
import io.intercom.android.sdk.models.Space
import io.intercom.android.sdk.tickets.create.model.CreateTicketLaunchedFrom
import java.io.IOException
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

/**
 * Holds the branch selector and the two collaborators that every branch uses. The activity-side
 * config supplies the launch intent and is the fallback view-model owner. The navigator is
 * captured by most callbacks. Any screenId other than zero to four, negatives included, takes the
 * ticket-list branch.
 */
class ScreenLambda(
    @JvmField val screenId: Int,
    @JvmField val activity: ScreenConfig,
    @JvmField val host: AppNavigator,
) : SuspendFunction4 {

    /**
     * Fixes the selector at 3, so instances built this way always render the ticket-detail branch.
     * Note that this constructor takes the navigator first, while the primary one takes the
     * activity config first.
     */
    constructor(host: AppNavigator, activity: ScreenConfig) : this(3, activity, host)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // The sentinel that the composer returns from rememberedValue while a slot holds nothing
        // yet. Every remember block compares against it by identity to detect the first
        // composition at that position, and then creates and stores its value.
        val empty = ComposerMarkers.empty
        when (screenId) {
            0 -> {
                val scope = p1 as TransitionScope
                val request = p2 as NavRequest
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val extras = request.entryState

                // Boxed in a Ref so that the callbacks built later capture one shared mutable cell
                // rather than a copy of the flag. Writes from either argument source below land in
                // this same cell.
                val isLaunchedProgrammatically = Ref.BooleanRef()
                val intent = activity.intent
                // The intent target is read again on every composition. Only a ReplyTarget is used
                // here, so any other target type leaves activityCaller null and falls through to
                // the empty defaults.
                val from = StateFlowBridge.targetFromIntent(intent)
                val activityCaller = from as? ReplyTarget

                val conversationId: String?
                val initialMessage: String?
                val articleId: String?
                val articleTitle: String?

                // Back stack arguments take precedence over a target carried by the activity intent.
                if (extras.arguments()?.containsKey("conversationId") == true) {
                    // Precedence depends on whether the conversationId key is present, not on its
                    // value. An entry that holds conversationId with a null value still wins over
                    // the intent and gives a null conversation id.
                    conversationId = extras.arguments()?.getString("conversationId")
                    initialMessage = extras.arguments()?.getString("initialMessage")
                    articleId = extras.arguments()?.getString("articleId")
                    articleTitle = extras.arguments()?.getString("articleTitle")
                    isLaunchedProgrammatically.element =
                        extras.arguments()?.getBoolean("isLaunchedProgrammatically") ?: false
                } else if (activityCaller != null) {
                    conversationId = activityCaller.conversationId
                    // Only the intent path URI-encodes the message, so a message "a b" becomes
                    // "a%20b". Text from back-stack arguments is passed on exactly as stored.
                    initialMessage = Uri.encode(activityCaller.message)
                    isLaunchedProgrammatically.element = activityCaller.launchedProgrammatically
                    articleId = activityCaller.articleId
                    articleTitle = activityCaller.articleTitle
                } else {
                    // With neither source, the conversation starts with no id, no article and an
                    // empty message, and the launch flag keeps the Ref's default of false.
                    initialMessage = ""
                    articleId = null
                    conversationId = null
                    articleTitle = null
                }

                // Prefers the owner found in the composition and falls back to the activity config
                // when none is found. Every branch resolves its owner the same way.
                val owner = ScopeKt.resolveOwner(composer) ?: activity
                val launched = isLaunchedProgrammatically.element
                // A title without an id is dropped, because the reference is built only from a
                // non-null article id.
                val articleRef = if (articleId != null) ArticleRef(articleId, articleTitle) else null
                // A null message read from the arguments becomes an empty string here, so the
                // factory never receives null.
                val message = initialMessage ?: ""

                // Opens a group that stays open until after the lifecycle effect is registered. It
                // wraps the composition-local reads, the model lookup and the observer.
                composer.startReplaceGroup(-1203114984)
                val lifecycleOwner = composer.consume(PathResolver.local) as OwnerRef
                // Both values are composition locals. The observer below is rebuilt if either
                // instance changes between compositions.
                val context = composer.consume(AndroidCompositionLocals_androidKt.b) as Context
                // For example, an entry with isLaunchedProgrammatically true gives PROGRAMMATIC. A
                // false flag or a missing one gives CLASSIC.
                val mode = if (launched) LaunchMode.PROGRAMMATIC else LaunchMode.CLASSIC
                val factory = ConversationViewModelFactory(conversationId, mode, articleRef, message)
                val store = owner.viewModelStore
                // Owners that do not provide default creation extras get the shared empty extras
                // object. Every branch uses this same fallback.
                val creationExtras =
                    if (owner is ExtrasProvider) owner.defaultViewModelCreationExtras else EmptyModelExtras.empty
                val provider = ModelProvider(store, factory, creationExtras)
                val modelClass = ModelReflection.classOf(ConsentViewModel::class.java)
                val className = modelClass.qualifiedName()
                // A null qualified name means no key can be built. The else path reports the
                // failure, and the method then returns null instead of Unit.
                if (className != null) {
                    // The key is the qualified class name after the androidx default-key prefix.
                    // Every request for this class from this file, in the same store, therefore
                    // uses an identical key.
                    val vm = provider.get(
                        modelClass,
                        "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className
                    ) as ConsentViewModel

                    composer.startReplaceGroup(1938589545)
                    // Uses the non-short-circuit or, so changedInstance runs for all three values
                    // on every pass. Each call records its value in the composer's slots, and
                    // skipping one would shift what later calls compare against.
                    val changedObserver = composer.changedInstance(vm) or composer.changedInstance(context) or
                        composer.changedInstance(lifecycleOwner)
                    var observer = composer.rememberedValue()
                    if (changedObserver || observer === empty) {
                        // The observer captures the lifecycle owner, the conversation model and
                        // the context, so it is rebuilt whenever any of those three instances
                        // changes.
                        observer = TripleCaptureLambda(5, lifecycleOwner, vm, context)
                        composer.updateRememberedValue(observer)
                    }
                    val onLifecycle = observer as Function1<Any?, Any?>
                    composer.endReplaceGroup()
                    // Registered with the lifecycle owner as its key, then the outer group is
                    // closed. The group must close only after this call, so that the effect's
                    // slots belong to it.
                    Effects.disposableEffect(lifecycleOwner, onLifecycle, composer)
                    composer.endReplaceGroup()

                    // A second, separately resolved owner supplies the shared conversation model.
                    // An indexed factory builds it with no per-conversation arguments, unlike the
                    // conversation model above.
                    val sharedOwner = ScopeKt.resolveOwner(composer) ?: activity
                    val sharedFactory = IndexedViewModelFactory(3)
                    val sharedStore = sharedOwner.viewModelStore
                    val sharedExtras =
                        if (sharedOwner is ExtrasProvider) sharedOwner.defaultViewModelCreationExtras
                        else EmptyModelExtras.empty
                    val sharedProvider = ModelProvider(sharedStore, sharedFactory, sharedExtras)
                    val sharedClass = ModelReflection.classOf(SharedConversationViewModel::class.java)
                    val sharedClassName = sharedClass.qualifiedName()
                    if (sharedClassName != null) {
                        val sharedVm = sharedProvider.get(
                            sharedClass,
                            "androidx.lifecycle.ViewModelProvider.DefaultKey:" + sharedClassName
                        ) as SharedConversationViewModel
                        // A FillElement modifier value from the foundation layout library, passed
                        // to the screen as its modifier.
                        val fillModifier: FillElement = androidx.compose.foundation.layout.b.c

                        composer.startReplaceGroup(931018392)
                        // Rebuilt when either the navigator instance or the activity config
                        // instance changes, since the back handler captures both.
                        val changedBack = composer.changedInstance(host) or composer.changedInstance(activity)
                        var back = composer.rememberedValue()
                        if (changedBack || back === empty) {
                            back = ActivityNavigatorLambda(0, activity, host)
                            composer.updateRememberedValue(back)
                        }
                        val onBack = back as Function0<Any?>
                        composer.endReplaceGroup()

                        composer.startReplaceGroup(931027544)
                        val changedHost = composer.changedInstance(host)
                        var navigate = composer.rememberedValue()
                        if (changedHost || navigate === empty) {
                            // Captures only the navigator, so only a change of navigator rebuilds
                            // it.
                            navigate = NavigatorLambda(host, 0)
                            composer.updateRememberedValue(navigate)
                        }
                        val onNavigate = navigate as Function0<Any?>
                        composer.endReplaceGroup()

                        // Both callbacks capture the shared launch flag cell. They are created
                        // anew on every composition rather than remembered, so the screen receives
                        // new instances each pass.
                        val launchedCallback = CapturePairLambda(27, host, isLaunchedProgrammatically)
                        val launchedAction = NavigatorRefLambda(host, isLaunchedProgrammatically, 0)

                        composer.startReplaceGroup(931132077)
                        val changedAction = composer.changedInstance(host) or composer.changedInstance(vm)
                        var action = composer.rememberedValue()
                        if (changedAction || action === empty) {
                            // Captures the navigator and the conversation model, and is remembered
                            // under both instances.
                            action = CapturePairCallback(13, host, vm)
                            composer.updateRememberedValue(action)
                        }
                        val onAction = action as Function1<Any?, Any?>
                        composer.endReplaceGroup()

                        // Receives the two models, the modifier and eight callbacks. The last two
                        // are built inline and, like the launch callbacks above, are not
                        // remembered.
                        ConversationScreen.show(
                            vm,
                            sharedVm,
                            fillModifier,
                            onBack,
                            onNavigate,
                            launchedCallback,
                            launchedAction,
                            onAction,
                            TripleCaptureLambda(6, host, isLaunchedProgrammatically, vm),
                            NavigatorRefLambda(host, isLaunchedProgrammatically, 1),
                            composer,
                            384
                        )
                        // Unit tells the caller that content was emitted. The failure paths below
                        // return null instead.
                        return Unit
                    }
                    // Reached only when the shared model's class has no qualified name. Control
                    // then falls through to return null.
                    Failures.fail("Local and anonymous classes can not be ViewModels")
                } else {
                    Failures.fail("Local and anonymous classes can not be ViewModels")
                }
                return null
            }

            // The ticket-creation branch. It builds the creation model from the entry's ticket
            // type, conversation and origin, and shows the creation screen. A modal bottom sheet
            // is added on top while a sheet view state is set.
            1 -> {
                val scope = p1 as TransitionScope
                val request = p2 as NavRequest
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val extras = request.entryState

                // When no type id is read, nothing in this branch is composed, yet the branch
                // still returns Unit.
                val typeId = extras.arguments()?.getLong("ticket_type_id")
                val conversationId = extras.arguments()?.getString("conversation_id")
                // For example, from="conversation" or a missing value gives Conversation below.
                // Any other string, such as "home", gives Home.
                val launchedFromStr = extras.arguments()?.getString("from") ?: "conversation"

                if (typeId != null) {
                    val owner = ScopeKt.resolveOwner(composer) ?: activity
                    val launchedFrom = if (launchedFromStr == "conversation") {
                        CreateTicketLaunchedFrom.Conversation
                    } else {
                        CreateTicketLaunchedFrom.Home
                    }
                    val factory = CreateTicketViewModelFactory(launchedFrom, conversationId, typeId)
                    val store = owner.viewModelStore
                    val creationExtras =
                        if (owner is ExtrasProvider) owner.defaultViewModelCreationExtras else EmptyModelExtras.empty
                    val provider = ModelProvider(store, factory, creationExtras)
                    val modelClass = ModelReflection.classOf(EmptyStateViewModel::class.java)
                    val className = modelClass.qualifiedName()
                    // Unlike the conversation branch, this failure exits at once, so no remembered
                    // slots are created after it.
                    if (className == null) {
                        Failures.fail("Local and anonymous classes can not be ViewModels")
                        return null
                    }
                    val vm = provider.get(
                        modelClass,
                        "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className
                    ) as EmptyStateViewModel

                    // Holds the current sheet view state, which starts as null. It is remembered
                    // with no keys, so it survives recompositions at this position. The effect,
                    // the dismiss handler and the sheet content all share this one holder.
                    composer.startReplaceGroup(-693655536)
                    var sheetValue = composer.rememberedValue()
                    if (sheetValue === empty) {
                        sheetValue = StateFactory.mutableStateOf(null)
                        composer.updateRememberedValue(sheetValue)
                    }
                    val confirmDismiss = sheetValue as ValueState
                    composer.endReplaceGroup()

                    // Called outside any replace group, so the sheet state and the scope below
                    // always take the same slots, whichever sheet branch runs later.
                    val sheetState = BottomSheets.rememberSheetState(6, 2, composer)
                    var rememberedScope = composer.rememberedValue()
                    // The coroutine scope is created once and reused by the effect, the dismiss
                    // callback, the sheet content and the submit callback.
                    if (rememberedScope === empty) {
                        rememberedScope = Effects.createScope(composer)
                        composer.updateRememberedValue(rememberedScope)
                    }
                    val coroutineScope = rememberedScope as CompositionScope

                    composer.startReplaceGroup(-693637337)
                    val changedEffect = composer.changedInstance(vm) or composer.changedInstance(host) or
                        composer.changedInstance(coroutineScope)
                    var effect = composer.rememberedValue()
                    if (changedEffect || effect === empty) {
                        // The effect captures the model, the navigator, the scope and the sheet
                        // state holder. It is rebuilt when the model, navigator or scope instance
                        // changes.
                        val created = TicketSheetEffect(vm, host, coroutineScope, confirmDismiss, null, 9)
                        composer.updateRememberedValue(created)
                        effect = created
                    }
                    val onStart = effect as Function2<Any?, Any?, Any?>
                    composer.endReplaceGroup()
                    // The effect is keyed by a constant empty string, so the key passed here is
                    // identical on every composition.
                    Effects.launchedEffect(composer, "", onStart)

                    // Reading the holder decides whether the modal sheet is composed in this pass.
                    // A null value skips the whole sheet group.
                    val value = confirmDismiss.value as ViewState?
                    composer.startReplaceGroup(-693618128)
                    if (value != null) {
                        composer.startReplaceGroup(-693614134)
                        val scrimColor: Long
                        // For example, a view state whose navigation is at a RootPage gets no
                        // scrim color. Any deeper page uses the theme palette color, which is read
                        // inside its own group.
                        if (value.navigation.current() is RootPage) {
                            scrimColor = ParsedColor.none
                        } else {
                            composer.startReplaceGroup(159743073)
                            val theme = composer.consume(ThemeSpecKey.local) as ThemeSpec
                            composer.endReplaceGroup()
                            scrimColor = theme.palette.color
                        }
                        composer.endReplaceGroup()

                        val shape = SheetShapes.flat
                        composer.startReplaceGroup(806366386)
                        val changedScope = composer.changedInstance(coroutineScope)
                        var dismiss = composer.rememberedValue()
                        if (changedScope || dismiss === empty) {
                            // Dismissing goes through the remembered scope and the same state
                            // holder. It is rebuilt only when the scope instance changes.
                            dismiss = ScopeStateLambda(coroutineScope, confirmDismiss, 2)
                            composer.updateRememberedValue(dismiss)
                        }
                        val onDismiss = dismiss as Function0<Any?>
                        composer.endReplaceGroup()

                        // The sheet content is built anew on each composition. It captures the
                        // current view state, the model, the scope and the holder, and is wrapped
                        // as a composable lambda in the call below.
                        val content = SheetContentLambda(value, vm, coroutineScope, confirmDismiss, 0)
                        // Only the dismiss handler, sheet state, shape, scrim color and content
                        // are given real values. The other parameters receive zero, false or null.
                        BottomSheets.modalSheet(
                            onDismiss,
                            null,
                            sheetState,
                            0.0f,
                            false,
                            shape,
                            scrimColor,
                            0L,
                            0L,
                            null,
                            null,
                            null,
                            ComposableLambdas.create(-693932488, content, composer),
                            composer,
                            196608,
                            3078,
                            7066
                        )
                    }
                    // Closes the group opened before the null check, whether or not the sheet was
                    // composed.
                    composer.endReplaceGroup()

                    // Until the model's UI state flow emits, the screen gets the default initial
                    // creation state.
                    val ticketState = Ints.collectWithInitial(
                        vm.uiState,
                        CreateTicketDefaults.initialState,
                        composer,
                        48,
                        2
                    ).value as CreateTicketUiState

                    composer.startReplaceGroup(-693556576)
                    val changedDismissError = composer.changedInstance(vm)
                    var dismissError = composer.rememberedValue()
                    if (changedDismissError || dismissError === empty) {
                        // A method reference to the model's dismissCreateTicketError, remembered
                        // under the model instance. It is cast to a no-argument function only at
                        // the call site.
                        dismissError = MethodReferenceLambda(
                            0,
                            vm,
                            EmptyStateViewModel::class.java,
                            "dismissCreateTicketError",
                            "dismissCreateTicketError()V",
                            0,
                            10
                        )
                        composer.updateRememberedValue(dismissError)
                    }
                    val dismissCreateTicketError = dismissError as FunctionRef
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-693563255)
                    val changedClose = composer.changedInstance(host) or composer.changedInstance(activity)
                    var close = composer.rememberedValue()
                    if (changedClose || close === empty) {
                        // Selector 0 of the activity-bound reference serves as the close action,
                        // and selector 1 below serves the close-sheet action. Both are remembered
                        // under the navigator and the activity config.
                        close = ActivityNavReference(0, activity, host)
                        composer.updateRememberedValue(close)
                    }
                    val closeRef = close as FunctionRef
                    composer.endReplaceGroup()
                    val onClose = closeRef as Function0<Any?>

                    composer.startReplaceGroup(-693561806)
                    val changedSubmit = composer.changedInstance(vm) or composer.changedInstance(coroutineScope)
                    var submit = composer.rememberedValue()
                    if (changedSubmit || submit === empty) {
                        // Submission captures the model and the remembered coroutine scope.
                        submit = ViewModelScopeLambda(1, vm, coroutineScope)
                        composer.updateRememberedValue(submit)
                    }
                    val onSubmit = submit as Function0<Any?>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-693558359)
                    val changedCloseSheet = composer.changedInstance(host) or composer.changedInstance(activity)
                    var closeSheet = composer.rememberedValue()
                    if (changedCloseSheet || closeSheet === empty) {
                        closeSheet = ActivityNavReference(1, activity, host)
                        composer.updateRememberedValue(closeSheet)
                    }
                    val closeSheetRef = closeSheet as FunctionRef
                    composer.endReplaceGroup()
                    val onCloseSheet = closeSheetRef as Function0<Any?>

                    composer.startReplaceGroup(-693554434)
                    val changedFirst = composer.changedInstance(vm)
                    var first = composer.rememberedValue()
                    if (changedFirst || first === empty) {
                        // Two variants of the same model-bound callback, selectors 0 and 1. Each
                        // is remembered separately under the model instance.
                        first = TicketViewModelLambda(vm, 0)
                        composer.updateRememberedValue(first)
                    }
                    val firstAction = first as Function1<Any?, Any?>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-693552372)
                    val changedSecond = composer.changedInstance(vm)
                    var second = composer.rememberedValue()
                    if (changedSecond || second === empty) {
                        second = TicketViewModelLambda(vm, 1)
                        composer.updateRememberedValue(second)
                    }
                    val secondAction = second as Function1<Any?, Any?>
                    composer.endReplaceGroup()

                    CreateTicketSheet.show(
                        ticketState,
                        onClose,
                        onSubmit,
                        onCloseSheet,
                        firstAction,
                        secondAction,
                        dismissCreateTicketError as Function0<Any?>,
                        composer,
                        0,
                        0
                    )
                }
                return Unit
            }

            // The home branch. It builds its model through the indexed factory with selector 1 and
            // picks a navigation icon. It then shows the home screen with four callbacks and
            // starts a keyless effect afterwards.
            2 -> {
                val scope = p1 as TransitionScope
                val request = p2 as NavRequest
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val owner = ScopeKt.resolveOwner(composer) ?: activity

                val factory = IndexedViewModelFactory(1)
                val store = owner.viewModelStore
                val creationExtras =
                    if (owner is ExtrasProvider) owner.defaultViewModelCreationExtras else EmptyModelExtras.empty
                val provider = ModelProvider(store, factory, creationExtras)
                val modelClass = ModelReflection.classOf(LoadedStateViewModel::class.java)
                val className = modelClass.qualifiedName()
                if (className != null) {
                    val vm = provider.get(
                        modelClass,
                        "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className
                    ) as LoadedStateViewModel
                    val extras = request.entryState
                    // The flag is read after the model is obtained, because it shapes only the
                    // icon and the callbacks, not the model.
                    val launched = extras.arguments()?.getBoolean("isLaunchedProgrammatically") ?: false

                    // The icon depends on whether there is a previous entry and how the screen was launched.
                    composer.startReplaceGroup(596908281)
                    var icon = composer.rememberedValue()
                    // Computed only when nothing is remembered yet. The slot has no keys, so later
                    // changes in the back stack or the launch flag never change the icon at this
                    // position.
                    if (icon === empty) {
                        val iconRes = if (host.previousEntry() == null) {
                            R.drawable.intercom_ic_cancel
                        } else if (launched) {
                            // The programmatic-launch case passes this resource id directly
                            // instead of a named drawable reference.
                            2131231045
                        } else {
                            R.drawable.intercom_ic_back
                        }
                        val created = IconHolder(iconRes)
                        composer.updateRememberedValue(created)
                        icon = created
                    }
                    val navIcon = icon as IconHolder
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(596922783)
                    // Uses changed for the Boolean and changedInstance for the navigator. The
                    // non-short-circuit or makes both calls run on every pass.
                    val changedBack = composer.changedInstance(host) or composer.changed(launched)
                    var back = composer.rememberedValue()
                    if (changedBack || back === empty) {
                        // The back action captures the navigator and the launch flag, with
                        // selector 4.
                        back = NavigatorFlagLambda(host, launched, 4)
                        composer.updateRememberedValue(back)
                    }
                    val onBack = back as Function0<Any?>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(596940405)
                    val changedHost = composer.changedInstance(host)
                    var navigate = composer.rememberedValue()
                    if (changedHost || navigate === empty) {
                        navigate = NavigatorLambda(host, 7)
                        composer.updateRememberedValue(navigate)
                    }
                    val onNavigate = navigate as Function0<Any?>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(596944480)
                    val changedClose = composer.changedInstance(host) or composer.changedInstance(activity)
                    var close = composer.rememberedValue()
                    if (changedClose || close === empty) {
                        close = ActivityNavigatorLambda(2, activity, host)
                        composer.updateRememberedValue(close)
                    }
                    val onClose = close as Function0<Any?>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(596951066)
                    val changedLaunch = composer.changed(launched) or composer.changedInstance(host)
                    var launch = composer.rememberedValue()
                    if (changedLaunch || launch === empty) {
                        // The launch handler captures the launch flag and the navigator, with
                        // selector 0, and is rebuilt when either one changes.
                        launch = LaunchAction(launched, host, 0)
                        composer.updateRememberedValue(launch)
                    }
                    val onLaunch = launch as Function1<Any?, Any?>
                    composer.endReplaceGroup()

                    // The icon holder is unwrapped to its integer resource id at this call.
                    HomeScreen.show(vm, onBack, onNavigate, onClose, onLaunch, navIcon.intValue(), composer, 0)

                    composer.startReplaceGroup(596991718)
                    var block = composer.rememberedValue()
                    if (block === empty) {
                        // The effect block is remembered with no keys. It is launched under a
                        // constant key after the screen is emitted.
                        block = CoroutineHolder(2, null, 5)
                        composer.updateRememberedValue(block)
                    }
                    val onStart = block as Function2<Any?, Any?, Any?>
                    composer.endReplaceGroup()
                    Effects.launchedEffect(composer, "", onStart)
                    return Unit
                } else {
                    Failures.fail("Local and anonymous classes can not be ViewModels")
                    return null
                }
            }

            // The ticket-detail branch, which is also the one the secondary constructor selects.
            3 -> {
                val scope = p1 as TransitionScope
                val request = p2 as NavRequest
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val extras = request.entryState

                // Starts empty and is replaced only by a non-null ticket_id argument.
                var ticketId = ""
                val arguments = extras.arguments()
                if (arguments != null) {
                    val storedId = arguments.getString("ticket_id")
                    if (storedId != null) {
                        ticketId = storedId
                    }
                }
                val launched = extras.arguments()?.getBoolean("isLaunchedProgrammatically") ?: false
                // Defaults to "from_tickets_space" when the entry has no from argument.
                var parentScreen = extras.arguments()?.getString("from") ?: "from_tickets_space"

                // The activity intent can override the entry arguments only on the first
                // destination, when nothing lies behind it. For example, an intent carrying a
                // TicketTarget replaces both the id and the origin, while the launch flag still
                // comes from the arguments.
                if (host.previousEntry() == null) {
                    val intent = activity.intent
                    val from = StateFlowBridge.targetFromIntent(intent)
                    if (from is TicketTarget) {
                        ticketId = from.ticketId
                        parentScreen = from.from
                    }
                }

                val owner = ScopeKt.resolveOwner(composer) ?: activity

                // For example, the origin "conversation" gives home arguments and ignores the
                // ticket id. The origin "from_tickets_space" with id "42" gives detail arguments
                // for that id.
                val screenArgs: Any = if (Equality.areEqual(parentScreen, "conversation")) {
                    TicketsHomeArgs()
                } else {
                    TicketDetailArgs(ticketId, parentScreen)
                }
                val factory = ArgsViewModelFactory(4, screenArgs)
                val store = owner.viewModelStore
                val creationExtras =
                    if (owner is ExtrasProvider) owner.defaultViewModelCreationExtras else EmptyModelExtras.empty
                val provider = ModelProvider(store, factory, creationExtras)
                val modelClass = ModelReflection.classOf(ActionHandler::class.java)
                val className = modelClass.qualifiedName()
                if (className != null) {
                    val vm = provider.get(
                        modelClass,
                        "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className
                    ) as ActionHandler
                    // State is collected from the model's state flow with no explicit initial
                    // value.
                    val ticketState = Ints.collect(vm.state, composer, 0).value as TicketScreenState

                    composer.startReplaceGroup(447768183)
                    val changedClose = composer.changedInstance(host) or composer.changedInstance(activity)
                    var close = composer.rememberedValue()
                    if (changedClose || close === empty) {
                        // Selector 2 of the activity-bound reference, remembered under the
                        // navigator and the activity config.
                        close = ActivityNavReference(2, activity, host)
                        composer.updateRememberedValue(close)
                    }
                    val closeRef = close as FunctionRef
                    composer.endReplaceGroup()
                    val onClose = closeRef as Function0<Any?>

                    composer.startReplaceGroup(447769986)
                    val changedHost = composer.changedInstance(host)
                    var navigate = composer.rememberedValue()
                    if (changedHost || navigate === empty) {
                        // The ticket navigation callback with selector 0, remembered under the
                        // navigator. It is cast to a two-argument function at the call.
                        navigate = TicketNavCallback(host, 0)
                        composer.updateRememberedValue(navigate)
                    }
                    val navigateRef = navigate as FunctionRef
                    composer.endReplaceGroup()

                    // The submission card flag is fixed to false in this branch, while the launch
                    // flag comes from the arguments.
                    TicketDetailScreen.show(
                        ticketState,
                        onClose,
                        navigateRef as Function2<Any?, Any?, Any?>,
                        false,
                        launched,
                        composer,
                        3072
                    )
                    return Unit
                } else {
                    Failures.fail("Local and anonymous classes can not be ViewModels")
                    return null
                }
            }

            // The tickets-home branch. It uses the same model class and screen as the detail
            // branch, but always with home arguments, and the entry controls the submission card.
            4 -> {
                val scope = p1 as TransitionScope
                val request = p2 as NavRequest
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val extras = request.entryState

                // Both flags default to false when the entry has no arguments.
                val showSubmissionCard = extras.arguments()?.getBoolean("show_submission_card") ?: false
                val launched = extras.arguments()?.getBoolean("isLaunchedProgrammatically") ?: false

                val owner = ScopeKt.resolveOwner(composer) ?: activity

                val homeArgs = TicketsHomeArgs()
                val factory = ArgsViewModelFactory(4, homeArgs)
                val store = owner.viewModelStore
                val creationExtras =
                    if (owner is ExtrasProvider) owner.defaultViewModelCreationExtras else EmptyModelExtras.empty
                val provider = ModelProvider(store, factory, creationExtras)
                val modelClass = ModelReflection.classOf(ActionHandler::class.java)
                val className = modelClass.qualifiedName()
                if (className != null) {
                    val vm = provider.get(
                        modelClass,
                        "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className
                    ) as ActionHandler
                    val ticketState = Ints.collect(vm.state, composer, 0).value as TicketScreenState

                    composer.startReplaceGroup(447655767)
                    val changedClose = composer.changedInstance(host) or composer.changedInstance(activity)
                    var close = composer.rememberedValue()
                    if (changedClose || close === empty) {
                        // Selectors 3 and 1 set these callbacks apart from the detail branch's
                        // selectors 2 and 0.
                        close = ActivityNavReference(3, activity, host)
                        composer.updateRememberedValue(close)
                    }
                    val closeRef = close as FunctionRef
                    composer.endReplaceGroup()
                    val onClose = closeRef as Function0<Any?>

                    composer.startReplaceGroup(447657570)
                    val changedHost = composer.changedInstance(host)
                    var navigate = composer.rememberedValue()
                    if (changedHost || navigate === empty) {
                        navigate = TicketNavCallback(host, 1)
                        composer.updateRememberedValue(navigate)
                    }
                    val navigateRef = navigate as FunctionRef
                    composer.endReplaceGroup()

                    TicketDetailScreen.show(
                        ticketState,
                        onClose,
                        navigateRef as Function2<Any?, Any?, Any?>,
                        showSubmissionCard,
                        launched,
                        composer,
                        0
                    )
                    return Unit
                } else {
                    Failures.fail("Local and anonymous classes can not be ViewModels")
                    return null
                }
            }

            else -> {
                // The ticket-list branch, taken for every selector not matched above, including
                // negative values.
                val scope = p1 as TransitionScope
                val request = p2 as NavRequest
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()

                val owner = ScopeKt.resolveOwner(composer) ?: activity

                val factory = IndexedViewModelFactory(4)
                val store = owner.viewModelStore
                val creationExtras =
                    if (owner is ExtrasProvider) owner.defaultViewModelCreationExtras else EmptyModelExtras.empty
                val provider = ModelProvider(store, factory, creationExtras)
                val modelClass = ModelReflection.classOf(LoadingScreenModel::class.java)
                val className = modelClass.qualifiedName()
                // The check fails before any argument is read, so a key failure returns null
                // without composing anything.
                if (className == null) {
                    Failures.fail("Local and anonymous classes can not be ViewModels")
                    return null
                }
                val vm = provider.get(
                    modelClass,
                    "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className
                ) as LoadingScreenModel

                val extras = request.entryState
                val launched = extras.arguments()?.getBoolean("isLaunchedProgrammatically") ?: false

                // The icon depends on whether there is a previous entry and how the screen was launched.
                composer.startReplaceGroup(834704654)
                var icon = composer.rememberedValue()
                if (icon === empty) {
                    // The same icon rule and the same keyless remember as in the home branch, so
                    // the icon is fixed at the first composition.
                    val iconRes = if (host.previousEntry() == null) {
                        R.drawable.intercom_ic_cancel
                    } else if (launched) {
                        2131231045
                    } else {
                        R.drawable.intercom_ic_back
                    }
                    val created = IconHolder(iconRes)
                    composer.updateRememberedValue(created)
                    icon = created
                }
                val navIcon = icon as IconHolder
                composer.endReplaceGroup()

                composer.startReplaceGroup(834717133)
                val changedBack = composer.changedInstance(host) or composer.changedInstance(activity)
                var back = composer.rememberedValue()
                if (changedBack || back === empty) {
                    // The back action uses selector 3 with the navigator and the activity config,
                    // unlike the home branch's navigator-and-flag action.
                    back = ActivityNavigatorLambda(3, activity, host)
                    composer.updateRememberedValue(back)
                }
                val onBack = back as Function0<Any?>
                composer.endReplaceGroup()

                // A null result means the model has produced nothing yet.
                val result = Ints.collect(vm.result, composer, 0).value as ApiResult?

                if (result == null) {
                    // With a null result, the scaffold shows placeholder content inside its own
                    // group.
                    composer.startReplaceGroup(106690880)
                    TicketsScaffold.show(navIcon.intValue(), onBack, TicketsPlaceholders.content, composer, 384)
                    composer.endReplaceGroup()
                } else if (result !is ApiLoading && result !is ApiError && result !is ApiUnavailable) {
                    if (result !is ApiSuccess) {
                        // A result outside the four known kinds ends composition with an exception
                        // raised for this group position.
                        throw GroupErrors.unexpectedBranch(composer, 834727398)
                    }
                    composer.startReplaceGroup(107790822)
                    // The collected paged items. The list state below is derived from their
                    // snapshot size and their load states.
                    val items = ItemsSources.collect(vm.tickets, composer)
                    val failedMessage = R.string.intercom_failed_to_load_tickets

                    composer.startReplaceGroup(-356015290)
                    composer.startReplaceGroup(-374398905)
                    // The config provider is remembered once, but it is invoked on every
                    // composition to read the tickets space title.
                    var configProvider = composer.rememberedValue()
                    if (configProvider === empty) {
                        configProvider = ProviderLambda(24)
                        composer.updateRememberedValue(configProvider)
                    }
                    val config = configProvider as Function0<Any?>
                    composer.endReplaceGroup()

                    var spaceTitle = (config.invoke() as WorkspaceConfig).spaceTitle(Space.Type.TICKETS)
                    composer.startReplaceGroup(-374395883)
                    // Falls back to the bundled tickets title string when the config gives none.
                    // The lookup runs in its own group.
                    if (spaceTitle == null) {
                        spaceTitle = AndroidHelpers.getString(composer, R.string.intercom_tickets_space_title)
                    }
                    composer.endReplaceGroup()

                    val listState: Equality
                    // The item count is checked first, so when items are cached a failed refresh
                    // still shows the list. The error and loading states appear only when the list
                    // is empty.
                    if ((items.snapshots.value as ItemList).size != 0) {
                        composer.startReplaceGroup(-374388312)
                        // True while an append load is in progress. The same append status also
                        // decides the footer.
                        val isRefreshing = items.loadStates().append is LoadingState
                        val appendStatus = items.loadStates().append
                        val error = appendStatus as? ErrorState

                        val footer: FooterAction?
                        if (error == null) {
                            footer = null
                        } else {
                            // For example, an append that fails with an IOException gives a footer
                            // with a retry callback. Any other append error gives a default footer
                            // without retry, and no append error gives no footer.
                            val ioFailure = error.error is IOException
                            composer.startReplaceGroup(-374380409)
                            if (ioFailure) {
                                composer.startReplaceGroup(321780487)
                                val changedItems = composer.changedInstance(items)
                                var retry = composer.rememberedValue()
                                if (changedItems || retry === empty) {
                                    // The retry callback captures the items and is rebuilt when
                                    // the items instance changes.
                                    retry = ItemsRetry(items, 2)
                                    composer.updateRememberedValue(retry)
                                }
                                val onRetry = retry as Function0<Any?>
                                composer.endReplaceGroup()
                                footer = RetryAction(0, null, onRetry, 15)
                            } else {
                                footer = DefaultAction(0, null, 7)
                            }
                            composer.endReplaceGroup()
                        }
                        listState = TicketListState(items, isRefreshing, footer, spaceTitle)
                        composer.endReplaceGroup()
                    } else if (items.loadStates().refresh is ErrorState) {
                        composer.startReplaceGroup(1279316105)
                        val refreshStatus = items.loadStates().refresh
                        if ((refreshStatus as ErrorState).error is IOException) {
                            composer.startReplaceGroup(-374363926)
                            val changedItems = composer.changedInstance(items)
                            var retry = composer.rememberedValue()
                            if (changedItems || retry === empty) {
                                retry = ItemsRetry(items, 3)
                                composer.updateRememberedValue(retry)
                            }
                            val onRetry = retry as Function0<Any?>
                            composer.endReplaceGroup()
                            // Only I/O failures get a retry action. Other refresh errors get a
                            // default action with the same message.
                            val retryAction = RetryAction(0, failedMessage, onRetry, 11)
                            listState = ErrorListState(retryAction, spaceTitle)
                        } else {
                            listState = ErrorListState(DefaultAction(0, failedMessage, 3), spaceTitle)
                        }
                        composer.endReplaceGroup()
                    } else if (items.loadStates().refresh is LoadingState) {
                        // An empty group, so this branch still opens and closes a group of its
                        // own, as the other list-state branches do.
                        composer.startReplaceGroup(-374348650)
                        composer.endReplaceGroup()
                        listState = LoadingListState(spaceTitle)
                    } else {
                        composer.startReplaceGroup(-374344942)
                        // Reached when there are no items, no refresh error and no refresh in
                        // progress, so the empty list is shown as the empty state.
                        listState = EmptyListState(
                            EmptyState(
                                AndroidHelpers.getString(composer, R.string.intercom_tickets_empty_state_title),
                                AndroidHelpers.getString(composer, R.string.intercom_tickets_empty_state_text)
                            ),
                            spaceTitle
                        )
                        composer.endReplaceGroup()
                    }
                    // Closes the group opened before the config provider, which all the list-state
                    // branches share.
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(834764929)
                    val changedRefresh = composer.changedInstance(vm) or composer.changedInstance(items)
                    var refreshEffect = composer.rememberedValue()
                    if (changedRefresh || refreshEffect === empty) {
                        // The refresh side effect captures the model and the items. It is launched
                        // under a null key.
                        refreshEffect = ListSideEffect(vm, items, null, 26)
                        composer.updateRememberedValue(refreshEffect)
                    }
                    val onRefresh = refreshEffect as Function2<Any?, Any?, Any?>
                    composer.endReplaceGroup()
                    Effects.launchedEffect(composer, null, onRefresh)

                    val lifecycleOwner = composer.consume(PathResolver.local) as OwnerRef
                    composer.startReplaceGroup(834776819)
                    // The observer is rebuilt when either the items or the lifecycle owner
                    // instance changes, and it is registered keyed by the lifecycle owner.
                    val changedObserver = composer.changedInstance(items) or composer.changedInstance(lifecycleOwner)
                    var observer = composer.rememberedValue()
                    if (changedObserver || observer === empty) {
                        observer = ListAction(lifecycleOwner, items, 1)
                        composer.updateRememberedValue(observer)
                    }
                    val onLifecycle = observer as Function1<Any?, Any?>
                    composer.endReplaceGroup()
                    Effects.disposableEffect(lifecycleOwner, onLifecycle, composer)

                    composer.startReplaceGroup(834804323)
                    val changedLaunch = composer.changed(launched) or composer.changedInstance(host)
                    var launch = composer.rememberedValue()
                    if (changedLaunch || launch === empty) {
                        // The ticket click handler with selector 1, remembered under the launch
                        // flag and the navigator.
                        launch = LaunchAction(launched, host, 1)
                        composer.updateRememberedValue(launch)
                    }
                    val onTicketClick = launch as Function1<Any?, Any?>
                    composer.endReplaceGroup()

                    TicketsScreen.show(listState, onBack, onTicketClick, navIcon.intValue(), composer, 0)

                    composer.startReplaceGroup(834845930)
                    var block = composer.rememberedValue()
                    if (block === empty) {
                        // The effect block is remembered with no keys and launched under a
                        // constant key after the list screen is emitted.
                        block = CoroutineHolder(2, null, 8)
                        composer.updateRememberedValue(block)
                    }
                    val onStart = block as Function2<Any?, Any?, Any?>
                    composer.endReplaceGroup()
                    Effects.launchedEffect(composer, "", onStart)
                    // Closes the success group opened after the success check.
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(107092392)
                    // For loading, error and unavailable results, the scaffold content is built
                    // from the result and the model.
                    TicketsScaffold.show(
                        navIcon.intValue(),
                        onBack,
                        ComposableLambdas.create(-341459361, ApiResultBlock(27, result, vm), composer),
                        composer,
                        384
                    )
                    composer.endReplaceGroup()
                }
                // Every path that reaches this point returns Unit, including the placeholder case.
                return Unit
            }
        }
    }

    companion object {
        @JvmStatic
        fun launchReset(scope: CompositionScope, state: ValueState) {
            // Launches the state reset block on the given scope through the default launcher. The
            // block captures only the state holder passed in.
            Launchers.launchDefault(scope, null, null, StateResetBlock(state, null, 2), 3)
        }
    }
}
