/*
 * Builds a conversation screen directly on the Compose runtime API. ConversationScreen turns
 * view-model flows and methods into remembered callbacks, dialogs and side effects, then hands
 * them all to ConversationScreenContent. That function lays out a box holding a scaffold with a
 * top bar, bottom input bar, snackbar host and message list, plus a modal attachment sheet while
 * its visibility flag is true. The SnackbarController and list state created in the first function
 * are shared with the second. Every start…Group call must be paired with its end call, and
 * remembered slots must be read in the same order on every pass, because the slot table finds them
 * by position.
 */
@file:OptIn(InternalComposeApi::class)

package unnamed

import android.content.Context
import android.content.res.Configuration
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.talravel.android.R
import java.util.Locale

/**
 * Top-level composable of the screen; composer and changed are the runtime's composer and the
 * caller's per-parameter change flags. viewModel, sheetState and every callback are compared by
 * identity through changedInstance, so callers must keep passing the same instances or this
 * function can never skip.
 */
fun ConversationScreen(
    viewModel: ConsentViewModel,
    sheetState: SheetStateHolder,
    layoutState: LayoutState,
    onBack: Function0<*>,
    onOpenHelp: Function0<*>,
    onOpenTickets: Function0<*>,
    onMessageClick: Function1<*, *>,
    onLinkClick: Function1<*, *>,
    onAttachmentClick: Function1<*, *>,
    onRetry: Function1<*, *>,
    composer: Composer,
    changed: Int,
) {
    // Opens the restart group that endRestartGroup closes at the bottom; everything in between is
    // either replayed or skipped as one unit.
    val activeComposer = composer.startRestartGroup(-1603121509)
    // Each compared argument sets one of two bits in its own three-bit slot: viewModel adds 4 when
    // changedInstance reports a new instance and 2 when it is the same, sheetState adds 32 or 16,
    // and so on up to onRetry at 536870912 or 268435456. These bits are ORed onto the incoming
    // changed flags.
    val dirty = changed or (if (activeComposer.changedInstance(viewModel)) 4 else 2) or
        (if (activeComposer.changedInstance(sheetState)) 32 else 16) or
        (if (activeComposer.changedInstance(onBack)) 2048 else 1024) or
        (if (activeComposer.changedInstance(onOpenHelp)) 16384 else 8192) or
        (if (activeComposer.changedInstance(onOpenTickets)) 131072 else 65536) or
        (if (activeComposer.changedInstance(onMessageClick)) 1048576 else 524288) or
        (if (activeComposer.changedInstance(onLinkClick)) 8388608 else 4194304) or
        (if (activeComposer.changedInstance(onAttachmentClick)) 67108864 else 33554432) or
        (if (activeComposer.changedInstance(onRetry)) 536870912 else 268435456)
    // Nothing changed since the last composition: reuse the previous output.
    if ((dirty and 0x12492493) == 306783378 && activeComposer.skipping) {
        // The mask keeps bit 0 plus the middle bit of each slot, and equality needs bit 0 clear
        // and every middle bit set. A new viewModel contributes 4 instead of 2, which leaves bit 1
        // clear, so the comparison fails and the body runs.
        activeComposer.skipToGroupEnd()
    } else {
        // The Android context is used for string resources and is captured by several callbacks
        // below, which are rebuilt whenever it changes.
        val context = activeComposer.consume(LocalContext)
        activeComposer.startReplaceGroup(1223607248)
        // On the first composition the slot holds Composer.Empty and a new SnackbarController is
        // stored. Later passes get the same instance back, so the effects and the content function
        // all share one controller.
        var snackbarValue = activeComposer.rememberedValue()
        val empty = Composer.Empty
        if (snackbarValue === empty) {
            snackbarValue = SnackbarController()
            activeComposer.updateRememberedValue(snackbarValue)
        }
        val snackbarController = snackbarValue as SnackbarController
        activeComposer.endReplaceGroup()
        activeComposer.startReplaceGroup(159743073)
        // Theme colors are read inside their own replace group, so their slot position stays fixed
        // no matter which branches run elsewhere.
        val colors = activeComposer.consume(ThemeLocals.colors) as ThemeColors
        activeComposer.endReplaceGroup()
        // Stored as an Int so that changed(accentArgb) at the media-selection callback compares a
        // plain number. Changing the theme accent therefore rebuilds that callback.
        val accentArgb = ColorUtils.toArgb(colors.accent)
        val noInputs = arrayOfNulls<Any>(0)
        activeComposer.startReplaceGroup(1223615056)
        var fileErrorFactory = activeComposer.rememberedValue()
        if (fileErrorFactory === empty) {
            // The factory is remembered once so that rememberSaveable gets the same initializer
            // object on every pass.
            fileErrorFactory = InitialStateFactory(13)
            activeComposer.updateRememberedValue(fileErrorFactory)
        }
        activeComposer.endReplaceGroup()
        // Created with an empty input array, so no key can ever reset it. The casts below show it
        // holds a ValuePair: a Boolean that opens the file-size dialog and a CharSequence that
        // fills the limit placeholder.
        val fileErrorState = SaveableStates.rememberSaveable(noInputs, fileErrorFactory as Function0<*>, activeComposer, 48) as MutableStateHolder
        activeComposer.startReplaceGroup(1223617231)
        var pendingActionValue = activeComposer.rememberedValue()
        if (pendingActionValue === empty) {
            // Handed to the events collector and read below; a null value means no action dialog
            // is shown.
            pendingActionValue = StateFactory.mutableStateOf(null)
            activeComposer.updateRememberedValue(pendingActionValue)
        }
        val pendingActionState = pendingActionValue as MutableStateHolder
        var pendingModelValue = GroupHelpers.nextGroupRememberedValue(activeComposer, 1223620376)
        if (pendingModelValue === empty) {
            // Like the action state, this is given to the events collector; a non-null value opens
            // the confirmation dialog further down.
            pendingModelValue = StateFactory.mutableStateOf(null)
            activeComposer.updateRememberedValue(pendingModelValue)
        }
        val pendingModelState = pendingModelValue as MutableStateHolder
        activeComposer.endReplaceGroup()
        val launcherInputs = arrayOfNulls<Any>(0)
        activeComposer.startReplaceGroup(1223623496)
        var launcherFactory = activeComposer.rememberedValue()
        if (launcherFactory === empty) {
            launcherFactory = InitialStateFactory(14)
            activeComposer.updateRememberedValue(launcherFactory)
        }
        activeComposer.endReplaceGroup()
        // Saved the same way as fileErrorState and used as a key for both the launch-result
        // callback and the media-pick callback.
        val launcherState = SaveableStates.rememberSaveable(launcherInputs, launcherFactory as Function0<*>, activeComposer, 48) as MutableStateHolder
        val contract = ResultContract(7)
        activeComposer.startReplaceGroup(1223629076)
        // The result callback captures viewModel and launcherState. It is rebuilt whenever either
        // changes, so a launch result is never delivered to a replaced view model.
        val resultChanged = activeComposer.changed(launcherState) or activeComposer.changedInstance(viewModel)
        var onLaunchResult = activeComposer.rememberedValue()
        if (resultChanged || onLaunchResult === empty) {
            onLaunchResult = CapturedCallback(16, viewModel, launcherState)
            activeComposer.updateRememberedValue(onLaunchResult)
        }
        activeComposer.endReplaceGroup()
        // Registers the result contract and callback with the activity-result machinery. The
        // launcher it returns becomes a key for onPickMedia.
        val mediaLauncher = UiHelpers.rememberResultLauncher(contract, onLaunchResult as Function1<*, *>, activeComposer)
        val listState = ListScrollStates.rememberListState(Int.MAX_VALUE, activeComposer, 6, 2)
        activeComposer.startReplaceGroup(1223653825)
        // The collector captures the view model, context, snackbar controller and all three dialog
        // states. Replacing viewModel, fileErrorState or context builds a new collector object.
        val collectorChanged = activeComposer.changedInstance(viewModel) or activeComposer.changed(fileErrorState) or
            activeComposer.changedInstance(context)
        var eventsCollector = activeComposer.rememberedValue()
        if (collectorChanged || eventsCollector === empty) {
            eventsCollector = ConversationEventsCollector(viewModel, context, snackbarController, fileErrorState, pendingActionState, pendingModelState, null)
            activeComposer.updateRememberedValue(eventsCollector)
        }
        activeComposer.endReplaceGroup()
        // Because the key is the constant null, the effect is not restarted by key changes even
        // when a new collector object has been remembered above.
        ComposeRuntime.launchedEffect(activeComposer, null, eventsCollector as Function2<*, *, *>)
        activeComposer.startReplaceGroup(1223695733)
        var disposableEffect = activeComposer.rememberedValue()
        if (disposableEffect === empty) {
            // Built once with no keys; the disposable effect below is also keyed on null.
            disposableEffect = DisposableEffectFactory(2)
            activeComposer.updateRememberedValue(disposableEffect)
        }
        activeComposer.endReplaceGroup()
        ComposeRuntime.disposableEffect(null, disposableEffect as Function1<*, *>, activeComposer)
        activeComposer.startReplaceGroup(1223698547)
        // Shows the file-too-big dialog only while the first element of the pair is true. With
        // false, nothing from this branch is emitted.
        if ((fileErrorState.value as ValuePair).first as Boolean) {
            // The second element of the pair replaces the placeholder named limit. For example,
            // the text 10 MB becomes part of the message.
            val template = TemplateText.fromResource(R.string.intercom_file_too_big, context)
            template.put((fileErrorState.value as ValuePair).second as CharSequence, "limit")
            val message = template.format().toString()
            val title = StringResources.stringResource(activeComposer, R.string.intercom_failed_to_send)
            activeComposer.startReplaceGroup(1223710744)
            val errorChanged = activeComposer.changed(fileErrorState)
            var onDismissError = activeComposer.rememberedValue()
            if (errorChanged || onDismissError === empty) {
                // The dismiss callback is bound to fileErrorState and rebuilt only if that state
                // object is replaced.
                onDismissError = StateResetCallback(fileErrorState, 8)
                activeComposer.updateRememberedValue(onDismissError)
            }
            activeComposer.endReplaceGroup()
            ErrorDialogs.errorDialog(title, message, onDismissError as Function0<*>, activeComposer, 0, 0)
        }
        activeComposer.endReplaceGroup()
        val pendingAction = pendingActionState.value as MessageActionRequest?
        activeComposer.startReplaceGroup(1223715156)
        // The outer replace group is entered whether or not an action is pending, so the slot
        // layout after it does not move.
        if (pendingAction != null) {
            val target = pendingAction.target
            // Only a ContentActionTarget carries content; any other target type leaves content
            // null and takes the else branch.
            val contentTarget = if (target is ContentActionTarget) target else null
            val content = contentTarget?.content
            activeComposer.startReplaceGroup(1223717506)
            if (content != null) {
                activeComposer.startReplaceGroup(-79423443)
                val confirmChanged = activeComposer.changedInstance(viewModel) or activeComposer.changedInstance(pendingAction)
                var onConfirmAction = activeComposer.rememberedValue()
                if (confirmChanged || onConfirmAction === empty) {
                    // The confirm and secondary callbacks use one class and differ only by their
                    // last argument. Both are keyed on viewModel and on the pending action
                    // instance, so a new request never reuses callbacks bound to the previous one.
                    onConfirmAction = MessageActionCallback(viewModel, pendingAction, 0)
                    activeComposer.updateRememberedValue(onConfirmAction)
                }
                val secondaryChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, -79419506, viewModel) or
                    activeComposer.changedInstance(pendingAction)
                var onSecondaryAction = activeComposer.rememberedValue()
                if (secondaryChanged || onSecondaryAction === empty) {
                    onSecondaryAction = MessageActionCallback(viewModel, pendingAction, 1)
                    activeComposer.updateRememberedValue(onSecondaryAction)
                }
                var onDismissAction = GroupHelpers.nextGroupRememberedValue(activeComposer, -79415532)
                if (onDismissAction === empty) {
                    // Needs no key because pendingActionState is remembered once and never changes
                    // identity.
                    onDismissAction = StateResetCallback(pendingActionState, 9)
                    activeComposer.updateRememberedValue(onDismissAction)
                }
                activeComposer.endReplaceGroup()
                ActionContentDialogs.show(content, onConfirmAction as Function0<*>, onSecondaryAction as Function0<*>,
                    onDismissAction as Function0<*>, activeComposer, 3072, 0)
            } else {
                // A request without content is dropped by writing null during composition; the
                // changed state triggers another pass in which this branch no longer runs.
                pendingActionState.value = null
            }
            activeComposer.endReplaceGroup()
        }
        activeComposer.endReplaceGroup()
        // Read as a nullable value; null means the confirmation dialog is not composed.
        val pendingModel = pendingModelState.value as io.intercom.android.sdk.models.j?
        activeComposer.startReplaceGroup(1223737360)
        if (pendingModel != null) {
            activeComposer.startReplaceGroup(-79404450)
            val modelChanged = activeComposer.changedInstance(viewModel) or activeComposer.changedInstance(pendingModel)
            var onConfirmModel = activeComposer.rememberedValue()
            if (modelChanged || onConfirmModel === empty) {
                // Rebuilt when either the view model or the pending model instance changes, so
                // confirming always acts on the model currently shown.
                onConfirmModel = PairedCallback(29, viewModel, pendingModel)
                activeComposer.updateRememberedValue(onConfirmModel)
            }
            var onDismissModel = GroupHelpers.nextGroupRememberedValue(activeComposer, -79401107)
            if (onDismissModel === empty) {
                // Keyless for the same reason as the action-dismiss callback: pendingModelState
                // keeps one identity.
                onDismissModel = StateResetCallback(pendingModelState, 10)
                activeComposer.updateRememberedValue(onDismissModel)
            }
            activeComposer.endReplaceGroup()
            ComposeRuntime.confirmActionDialog(onConfirmModel as Function0<*>, onDismissModel as Function0<*>, activeComposer, 48, 0)
        }
        activeComposer.endReplaceGroup()
        // Reading value during composition registers the read, so each new ui state emitted by the
        // view model recomposes this function.
        val uiState = FlowStates.collectAsState(viewModel.uiState, activeComposer, 0).value as ConversationUiState
        // The sheet content and the search flag are kept as state objects, not values; they are
        // read later in this pass or inside a lambda.
        val sheetContentState = FlowStates.collectAsState(sheetState.content, activeComposer, 0)
        val searchActiveState = FlowStates.collectAsState(viewModel.searchActive, activeComposer, 0)
        activeComposer.startReplaceGroup(1223755107)
        val lifecycleChanged = activeComposer.changedInstance(context) or activeComposer.changedInstance(viewModel)
        var lifecycleEffect = activeComposer.rememberedValue()
        if (lifecycleChanged || lifecycleEffect === empty) {
            // Rebuilt when context or viewModel changes. The disposable effect below, however, is
            // keyed only on viewModel, so only a view-model change restarts it.
            lifecycleEffect = CapturedCallback(17, context, viewModel)
            activeComposer.updateRememberedValue(lifecycleEffect)
        }
        activeComposer.endReplaceGroup()
        ComposeRuntime.disposableEffect(viewModel, lifecycleEffect as Function1<*, *>, activeComposer)
        activeComposer.startReplaceGroup(1223760240)
        // Ui states other than ConversationContentState skip the connection-status effect, and
        // inputMode falls back to NoInputMode.
        val isContent = uiState is ConversationContentState
        if (isContent) {
            val contentState = uiState as ConversationContentState
            val connectionStatus = contentState.connectionStatus
            activeComposer.startReplaceGroup(1223763799)
            val statusChanged = activeComposer.changedInstance(uiState) or activeComposer.changedInstance(context) or
                activeComposer.changedInstance(viewModel)
            var statusEffect = activeComposer.rememberedValue()
            if (statusChanged || statusEffect === empty) {
                // Captures the content state, snackbar controller, context and view model, and is
                // rebuilt when any of them changes.
                statusEffect = EffectTask(contentState, snackbarController, context, viewModel, null, 6)
                activeComposer.updateRememberedValue(statusEffect)
            }
            activeComposer.endReplaceGroup()
            // Keyed on connectionStatus, so every status transition, for example from Offline to
            // Connected, cancels the running effect and starts it again.
            ComposeRuntime.launchedEffect(activeComposer, connectionStatus, statusEffect as Function2<*, *, *>)
        }
        // A bound reference such as viewModel::onSearchQueryChanged is a new object each time it
        // is evaluated. Remembering it keyed on viewModel keeps one instance, so changedInstance
        // in ConversationScreenContent sees it as unchanged and that function can skip.
        val queryChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223904827, viewModel)
        var onSearchQueryChanged = activeComposer.rememberedValue()
        if (queryChanged || onSearchQueryChanged === empty) {
            val reference = viewModel::onSearchQueryChanged
            activeComposer.updateRememberedValue(reference)
            onSearchQueryChanged = reference
        }
        val nextChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223906995, viewModel)
        var onSearchNext = activeComposer.rememberedValue()
        if (nextChanged || onSearchNext === empty) {
            val reference = viewModel::onSearchNext
            activeComposer.updateRememberedValue(reference)
            onSearchNext = reference
        }
        val previousChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223909047, viewModel)
        var onSearchPrevious = activeComposer.rememberedValue()
        if (previousChanged || onSearchPrevious === empty) {
            val reference = viewModel::onSearchPrevious
            activeComposer.updateRememberedValue(reference)
            onSearchPrevious = reference
        }
        val closeChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223911122, viewModel)
        var closeSearch = activeComposer.rememberedValue()
        if (closeChanged || closeSearch === empty) {
            val reference = viewModel::closeSearch
            activeComposer.updateRememberedValue(reference)
            closeSearch = reference
        }
        activeComposer.endReplaceGroup()
        val composerTextState = viewModel.composerText
        // The content state's input mode is used when one is available; otherwise NoInputMode.
        val inputMode = if (isContent) (uiState as ConversationContentState).inputMode else NoInputMode
        // The recorder's state stream is passed through as-is; collecting it is left to the
        // bottom-bar content.
        val recordingState = viewModel.voiceRecorder.recordingState as MutableValueStream
        activeComposer.startReplaceGroup(1223930650)
        // The voice and media-upload method references follow the same pattern as the search
        // references: one instance per view model.
        val startChanged = activeComposer.changedInstance(viewModel)
        var startVoiceRecording = activeComposer.rememberedValue()
        if (startChanged || startVoiceRecording === empty) {
            val reference = viewModel::startVoiceRecording
            activeComposer.updateRememberedValue(reference)
            startVoiceRecording = reference
        }
        val stopChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223933062, viewModel)
        var stopVoiceRecordingAndTranscribe = activeComposer.rememberedValue()
        if (stopChanged || stopVoiceRecordingAndTranscribe === empty) {
            val reference = viewModel::stopVoiceRecordingAndTranscribe
            activeComposer.updateRememberedValue(reference)
            stopVoiceRecordingAndTranscribe = reference
        }
        val cancelChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223935899, viewModel)
        var cancelVoiceRecording = activeComposer.rememberedValue()
        if (cancelChanged || cancelVoiceRecording === empty) {
            val reference = viewModel::cancelVoiceRecording
            activeComposer.updateRememberedValue(reference)
            cancelVoiceRecording = reference
        }
        val consumedChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223938496, viewModel)
        var onTranscribedTextConsumed = activeComposer.rememberedValue()
        if (consumedChanged || onTranscribedTextConsumed === empty) {
            val reference = viewModel::onTranscribedTextConsumed
            activeComposer.updateRememberedValue(reference)
            onTranscribedTextConsumed = reference
        }
        val deleteChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223941180, viewModel)
        var deleteMediaUploadItem = activeComposer.rememberedValue()
        if (deleteChanged || deleteMediaUploadItem === empty) {
            val reference = viewModel::deleteMediaUploadItem
            activeComposer.updateRememberedValue(reference)
            deleteMediaUploadItem = reference
        }
        val failedChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223943742, viewModel)
        var onFailedMediaUploadItem = activeComposer.rememberedValue()
        if (failedChanged || onFailedMediaUploadItem === empty) {
            val reference = viewModel::onFailedMediaUploadItem
            activeComposer.updateRememberedValue(reference)
            onFailedMediaUploadItem = reference
        }
        val clearChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223946364, viewModel)
        var clearMediaUploadItems = activeComposer.rememberedValue()
        if (clearChanged || clearMediaUploadItems === empty) {
            val reference = viewModel::clearMediaUploadItems
            activeComposer.updateRememberedValue(reference)
            clearMediaUploadItems = reference
        }
        activeComposer.endReplaceGroup()
        // Messages and pending items are passed as streams, not lists, so the message list can
        // observe them directly.
        val messagesState = viewModel.messageStore.items as MutableValueStream
        val pendingItemsState = viewModel.pendingItems
        // The sheet content is read twice. Anything other than LoadedSheetContent, including null,
        // gives EmptyItemList, so the sheet always receives non-null lists.
        val sheetContent = sheetContentState.value as SheetContent?
        val loadedContent = if (sheetContent is LoadedSheetContent) sheetContent else null
        val loadedPrimaryItems = loadedContent?.primaryItems
        val emptyItems = EmptyItemList
        val primaryItems: List<*> = loadedPrimaryItems ?: emptyItems
        val currentSheetContent = sheetContentState.value as SheetContent?
        val currentLoadedContent = if (currentSheetContent is LoadedSheetContent) currentSheetContent else null
        val loadedSecondaryItems = currentLoadedContent?.secondaryItems
        val secondaryItems: List<*> = loadedSecondaryItems ?: emptyItems
        activeComposer.startReplaceGroup(1223778803)
        val listItemChanged = activeComposer.changedInstance(viewModel)
        var onListItemClick = activeComposer.rememberedValue()
        if (listItemChanged || onListItemClick === empty) {
            // ViewModelEventCallback and ViewModelActionCallback are shared classes told apart
            // only by their integer argument. Each instance is keyed on viewModel, so swapping the
            // view model rebuilds all of them.
            onListItemClick = ViewModelEventCallback(viewModel, 10)
            activeComposer.updateRememberedValue(onListItemClick)
        }
        val longClickChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223781814, viewModel)
        var onListItemLongClick = activeComposer.rememberedValue()
        if (longClickChanged || onListItemLongClick === empty) {
            onListItemLongClick = ViewModelEventCallback(viewModel, 0)
            activeComposer.updateRememberedValue(onListItemLongClick)
        }
        val sendChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223784960, viewModel) or
            activeComposer.changedInstance(context)
        var onSendMessage = activeComposer.rememberedValue()
        if (sendChanged || onSendMessage === empty) {
            // Also keyed on context, because the callback captures it alongside the view model.
            onSendMessage = ContextCallback(8, viewModel, context)
            activeComposer.updateRememberedValue(onSendMessage)
        }
        val focusedChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223790317, viewModel)
        var onInputFocused = activeComposer.rememberedValue()
        if (focusedChanged || onInputFocused === empty) {
            onInputFocused = ViewModelActionCallback(viewModel, 0)
            activeComposer.updateRememberedValue(onInputFocused)
        }
        activeComposer.endReplaceGroup()
        activeComposer.startReplaceGroup(1223793580)
        val pickChanged = activeComposer.changed(launcherState) or activeComposer.changedInstance(mediaLauncher)
        var onPickMedia = activeComposer.rememberedValue()
        if (pickChanged || onPickMedia === empty) {
            // Captures the launcher and launcherState, and is rebuilt when either changes, so a
            // pick always uses the current launcher.
            onPickMedia = CapturedCallback(14, mediaLauncher, launcherState)
            activeComposer.updateRememberedValue(onPickMedia)
        }
        val sheetItemChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223814488, viewModel)
        var onSheetItemClick = activeComposer.rememberedValue()
        if (sheetItemChanged || onSheetItemClick === empty) {
            onSheetItemClick = ViewModelEventCallback(viewModel, 1)
            activeComposer.updateRememberedValue(onSheetItemClick)
        }
        val attachChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223839144, viewModel)
        var onAttachClick = activeComposer.rememberedValue()
        if (attachChanged || onAttachClick === empty) {
            onAttachClick = ViewModelActionCallback(viewModel, 1)
            activeComposer.updateRememberedValue(onAttachClick)
        }
        activeComposer.endReplaceGroup()
        activeComposer.startReplaceGroup(1223818051)
        val mediaChanged = activeComposer.changedInstance(context) or activeComposer.changedInstance(viewModel) or
            activeComposer.changed(accentArgb)
        var onMediaSelected = activeComposer.rememberedValue()
        if (mediaChanged || onMediaSelected === empty) {
            // Keyed on context, viewModel and the accent color; the accent Int is captured, so a
            // theme change takes effect on the next selection.
            onMediaSelected = ColorContextCallback(accentArgb, 0, viewModel, context)
            activeComposer.updateRememberedValue(onMediaSelected)
        }
        val clearedChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223827724, viewModel)
        var onInputCleared = activeComposer.rememberedValue()
        if (clearedChanged || onInputCleared === empty) {
            onInputCleared = ViewModelActionCallback(viewModel, 2)
            activeComposer.updateRememberedValue(onInputCleared)
        }
        val expandedChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223831833, viewModel)
        var onInputExpanded = activeComposer.rememberedValue()
        if (expandedChanged || onInputExpanded === empty) {
            onInputExpanded = ViewModelActionCallback(viewModel, 3)
            activeComposer.updateRememberedValue(onInputExpanded)
        }
        val topBarChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223835058, viewModel)
        var onTopBarAction = activeComposer.rememberedValue()
        if (topBarChanged || onTopBarAction === empty) {
            onTopBarAction = ViewModelActionCallback(viewModel, 4)
            activeComposer.updateRememberedValue(onTopBarAction)
        }
        val refreshChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223842860, viewModel)
        var onListRefresh = activeComposer.rememberedValue()
        if (refreshChanged || onListRefresh === empty) {
            onListRefresh = ViewModelActionCallback(viewModel, 5)
            activeComposer.updateRememberedValue(onListRefresh)
        }
        val replyChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223847831, viewModel)
        var onReplyOptionClick = activeComposer.rememberedValue()
        if (replyChanged || onReplyOptionClick === empty) {
            onReplyOptionClick = ViewModelEventCallback(viewModel, 2)
            activeComposer.updateRememberedValue(onReplyOptionClick)
        }
        val retryMessageChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223851455, viewModel)
        var onRetryMessage = activeComposer.rememberedValue()
        if (retryMessageChanged || onRetryMessage === empty) {
            onRetryMessage = ViewModelEventCallback(viewModel, 3)
            activeComposer.updateRememberedValue(onRetryMessage)
        }
        val messageLongClickChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223854997, viewModel)
        var onMessageLongClick = activeComposer.rememberedValue()
        if (messageLongClickChanged || onMessageLongClick === empty) {
            onMessageLongClick = ViewModelEventCallback(viewModel, 4)
            activeComposer.updateRememberedValue(onMessageLongClick)
        }
        val collapsedChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223857864, viewModel)
        var onInputCollapsed = activeComposer.rememberedValue()
        if (collapsedChanged || onInputCollapsed === empty) {
            onInputCollapsed = ViewModelActionCallback(viewModel, 6)
            activeComposer.updateRememberedValue(onInputCollapsed)
        }
        val suggestionChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223860648, viewModel)
        var onSuggestionClick = activeComposer.rememberedValue()
        if (suggestionChanged || onSuggestionClick === empty) {
            onSuggestionClick = ViewModelEventCallback(viewModel, 5)
            activeComposer.updateRememberedValue(onSuggestionClick)
        }
        val removedChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223869843, viewModel)
        var onSheetItemRemoved = activeComposer.rememberedValue()
        if (removedChanged || onSheetItemRemoved === empty) {
            onSheetItemRemoved = ViewModelEventCallback(viewModel, 6)
            activeComposer.updateRememberedValue(onSheetItemRemoved)
        }
        val inputEventChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223872749, viewModel)
        var onInputEvent = activeComposer.rememberedValue()
        if (inputEventChanged || onInputEvent === empty) {
            onInputEvent = ViewModelEventCallback(viewModel, 7)
            activeComposer.updateRememberedValue(onInputEvent)
        }
        val scrolledChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223875880, viewModel)
        var onScrolledToEnd = activeComposer.rememberedValue()
        if (scrolledChanged || onScrolledToEnd === empty) {
            onScrolledToEnd = ViewModelEventCallback(viewModel, 8)
            activeComposer.updateRememberedValue(onScrolledToEnd)
        }
        val positionChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223880993, viewModel)
        var onListPositionChanged = activeComposer.rememberedValue()
        if (positionChanged || onListPositionChanged === empty) {
            onListPositionChanged = ViewModelEventCallback(viewModel, 9)
            activeComposer.updateRememberedValue(onListPositionChanged)
        }
        activeComposer.endReplaceGroup()
        activeComposer.startReplaceGroup(1223885897)
        // Uses this function's own flag instead of a fresh comparison. The mask 0x70000000
        // isolates onRetry's slot, and 536870912 is its changed value, so a new onRetry rebuilds
        // the forwarder while an unchanged one, 268435456, keeps it.
        val retryChanged = (dirty and 0x70000000) == 536870912
        var onRetryRequested = activeComposer.rememberedValue()
        if (retryChanged || onRetryRequested === empty) {
            onRetryRequested = ForwardingCallback(0, onRetry)
            activeComposer.updateRememberedValue(onRetryRequested)
        }
        val submitChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223890168, viewModel)
        var onInputSubmit = activeComposer.rememberedValue()
        if (submitChanged || onInputSubmit === empty) {
            onInputSubmit = ViewModelActionCallback(viewModel, 7)
            activeComposer.updateRememberedValue(onInputSubmit)
        }
        val visibleChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223893636, viewModel)
        var onItemVisible = activeComposer.rememberedValue()
        if (visibleChanged || onItemVisible === empty) {
            onItemVisible = ViewModelPairCallback(viewModel, 0)
            activeComposer.updateRememberedValue(onItemVisible)
        }
        val loadMoreChanged = GroupChangeHelpers.nextGroupChangedInstance(activeComposer, 1223900208, viewModel)
        var onLoadMore = activeComposer.rememberedValue()
        if (loadMoreChanged || onLoadMore === empty) {
            onLoadMore = ViewModelActionCallback(viewModel, 8)
            activeComposer.updateRememberedValue(onLoadMore)
        }
        activeComposer.endReplaceGroup()
        activeComposer.startReplaceGroup(1223903047)
        val searchActiveChanged = activeComposer.changed(searchActiveState)
        var isSearchActive = activeComposer.rememberedValue()
        if (searchActiveChanged || isSearchActive === empty) {
            // Wraps searchActiveState in a function instead of passing the current boolean, so the
            // state is read wherever the lambda is invoked. The wrapper is rebuilt only when the
            // state object itself changes.
            isSearchActive = StateReader(searchActiveState, 0)
            activeComposer.updateRememberedValue(isSearchActive)
        }
        activeComposer.endReplaceGroup()
        activeComposer.startReplaceGroup(1223915821)
        val mediaResultChanged = activeComposer.changedInstance(viewModel)
        var onMediaResult = activeComposer.rememberedValue()
        if (mediaResultChanged || onMediaResult === empty) {
            // Shares a class with onItemVisible and is told apart by its last argument; it is
            // keyed on viewModel.
            onMediaResult = ViewModelPairCallback(viewModel, 1)
            activeComposer.updateRememberedValue(onMediaResult)
        }
        activeComposer.endReplaceGroup()
        activeComposer.startReplaceGroup(1223960655)
        val sheetVisibilityChanged = activeComposer.changedInstance(sheetState) or activeComposer.changedInstance(viewModel)
        var onSheetVisibilityChanged = activeComposer.rememberedValue()
        if (sheetVisibilityChanged || onSheetVisibilityChanged === empty) {
            // Rebuilt when either the sheet state holder or the view model changes, since it
            // captures both.
            onSheetVisibilityChanged = CapturedCallback(15, sheetState, viewModel)
            activeComposer.updateRememberedValue(onSheetVisibilityChanged)
        }
        activeComposer.endReplaceGroup()
        // The 390 flag sets both low bits of the layoutState and snackbarController slots, so the
        // callee skips comparing them. The shifts move known slots into the callee's flag words.
        // For example, an unchanged onBack gives 1024; shifted left by 3 this becomes 8192, which
        // is onBack's unchanged value in changed1, so the callee skips its changedInstance call.
        ConversationScreenContent(
            layoutState, uiState, snackbarController,
            onListItemClick as Function1<*, *>, onListItemLongClick as Function1<*, *>, onSendMessage as Function2<*, *, *>,
            onInputFocused as Function0<*>, onPickMedia as Function1<*, *>, onSheetItemClick as Function1<*, *>,
            onAttachClick as Function0<*>, onMediaSelected as Function1<*, *>, onInputCleared as Function0<*>,
            onInputExpanded as Function0<*>, onTopBarAction as Function0<*>, onBack, onListRefresh as Function0<*>,
            onOpenHelp, onReplyOptionClick as Function1<*, *>, onRetryMessage as Function1<*, *>,
            onMessageLongClick as Function1<*, *>, onInputCollapsed as Function0<*>, onSuggestionClick as Function1<*, *>,
            onOpenTickets, onMessageClick, onAttachmentClick, onLinkClick,
            onSheetItemRemoved as Function1<*, *>, onInputEvent as Function1<*, *>, onScrolledToEnd as Function1<*, *>,
            onListPositionChanged as Function1<*, *>, onRetryRequested as Function1<*, *>, listState,
            onInputSubmit as Function0<*>, onItemVisible as Function2<*, *, *>, onLoadMore as Function0<*>,
            isSearchActive as Function0<*>, onSearchQueryChanged as Function1<*, *>, onSearchNext as Function0<*>,
            onSearchPrevious as Function0<*>, closeSearch as Function0<*>, composerTextState,
            onMediaResult as Function2<*, *, *>, inputMode, recordingState,
            startVoiceRecording as Function0<*>, stopVoiceRecordingAndTranscribe as Function0<*>,
            cancelVoiceRecording as Function0<*>, onTranscribedTextConsumed as Function0<*>,
            deleteMediaUploadItem as Function1<*, *>, onFailedMediaUploadItem as Function1<*, *>,
            clearMediaUploadItems as Function0<*>, messagesState, pendingItemsState, primaryItems, secondaryItems,
            onSheetVisibilityChanged as Function1<*, *>, activeComposer, 390,
            ((dirty shl 3) and 0xe000) or ((dirty shl 6) and 0x380000),
            ((dirty shr 9) and 0x1f80) or ((dirty shr 12) and 0xe000) or ((dirty shr 6) and 0x70000),
        )
    }
    // A non-null scope gets a restarter built from every argument and the original changed value,
    // so a later invalidation can rerun just this function.
    val restartScope = activeComposer.endRestartGroup()
    if (restartScope != null) {
        (restartScope as RestartScopeImpl).updateBlock = ConversationScreenRestarter(
            viewModel, sheetState, layoutState, onBack, onOpenHelp, onOpenTickets,
            onMessageClick, onLinkClick, onAttachmentClick, onRetry, changed,
        )
    }
}

/**
 * Renders the conversation layout from already-prepared state and callbacks. Its three incoming
 * flag words cover the first thirty-odd parameters; the rest are compared on every pass.
 */
fun ConversationScreenContent(
    layoutState: LayoutState,
    uiState: ConversationUiState,
    snackbarController: SnackbarController,
    onListItemClick: Function1<*, *>,
    onListItemLongClick: Function1<*, *>,
    onSendMessage: Function2<*, *, *>,
    onInputFocused: Function0<*>,
    onPickMedia: Function1<*, *>,
    onSheetItemClick: Function1<*, *>,
    onAttachClick: Function0<*>,
    onMediaSelected: Function1<*, *>,
    onInputCleared: Function0<*>,
    onInputExpanded: Function0<*>,
    onTopBarAction: Function0<*>,
    onBack: Function0<*>,
    onListRefresh: Function0<*>,
    onOpenHelp: Function0<*>,
    onReplyOptionClick: Function1<*, *>,
    onRetryMessage: Function1<*, *>,
    onMessageLongClick: Function1<*, *>,
    onInputCollapsed: Function0<*>,
    onSuggestionClick: Function1<*, *>,
    onOpenTickets: Function0<*>,
    onMessageClick: Function1<*, *>,
    onAttachmentClick: Function1<*, *>,
    onLinkClick: Function1<*, *>,
    onSheetItemRemoved: Function1<*, *>,
    onInputEvent: Function1<*, *>,
    onScrolledToEnd: Function1<*, *>,
    onListPositionChanged: Function1<*, *>,
    onRetry: Function1<*, *>,
    listState: ListScrollState,
    onInputSubmit: Function0<*>,
    onItemVisible: Function2<*, *, *>,
    onLoadMore: Function0<*>,
    isSearchActive: Function0<*>,
    onSearchQueryChanged: Function1<*, *>,
    onSearchNext: Function0<*>,
    onSearchPrevious: Function0<*>,
    closeSearch: Function0<*>,
    composerTextState: TextStateSource,
    onMediaResult: Function2<*, *, *>,
    inputMode: InputMode,
    recordingState: ValueStream,
    startVoiceRecording: Function0<*>,
    stopVoiceRecordingAndTranscribe: Function0<*>,
    cancelVoiceRecording: Function0<*>,
    onTranscribedTextConsumed: Function0<*>,
    deleteMediaUploadItem: Function1<*, *>,
    onFailedMediaUploadItem: Function1<*, *>,
    clearMediaUploadItems: Function0<*>,
    messagesState: ValueStream,
    pendingItemsState: ValueStream,
    primaryItems: List<*>,
    secondaryItems: List<*>,
    onSheetVisibilityChanged: Function1<*, *>,
    composer: Composer,
    changed: Int,
    changed1: Int,
    changed2: Int,
) {
    // Opens the restart group that the endRestartGroup call at the bottom closes.
    val activeComposer = composer.startRestartGroup(325747146)
    // A slot that is zero in changed means the caller has no information, so the parameter is
    // compared here. A non-zero slot, such as the 390 sent by ConversationScreen, is used as
    // given.
    var dirty = if ((changed and 6) == 0) (if (activeComposer.changed(layoutState)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        // Bit 0x40 of the incoming flags decides between comparing uiState by equality with
        // changed and by identity with changedInstance.
        dirty = dirty or (if (if ((changed and 0x40) == 0) activeComposer.changed(uiState) else activeComposer.changedInstance(uiState)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (activeComposer.changed(snackbarController)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (activeComposer.changedInstance(onListItemClick)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (activeComposer.changedInstance(onListItemLongClick)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (activeComposer.changedInstance(onSendMessage)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (activeComposer.changedInstance(onInputFocused)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (activeComposer.changedInstance(onPickMedia)) 8388608 else 4194304)
    }
    if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (activeComposer.changedInstance(onSheetItemClick)) 67108864 else 33554432)
    }
    if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (activeComposer.changedInstance(onAttachClick)) 536870912 else 268435456)
    }
    // changed1 and changed2 are filled the same way as changed. Slots the caller already set are
    // copied through without a comparison.
    var dirtyActions = if ((changed1 and 6) == 0) changed1 or (if (activeComposer.changedInstance(onMediaSelected)) 4 else 2) else changed1
    if ((changed1 and 0x30) == 0) {
        dirtyActions = dirtyActions or (if (activeComposer.changedInstance(onInputCleared)) 32 else 16)
    }
    if ((changed1 and 0x180) == 0) {
        dirtyActions = dirtyActions or (if (activeComposer.changedInstance(onInputExpanded)) 256 else 128)
    }
    if ((changed1 and 0xc00) == 0) {
        dirtyActions = dirtyActions or (if (activeComposer.changedInstance(onTopBarAction)) 2048 else 1024)
    }
    if ((changed1 and 0x6000) == 0) {
        dirtyActions = dirtyActions or (if (activeComposer.changedInstance(onBack)) 16384 else 8192)
    }
    if ((changed1 and 0x30000) == 0) {
        dirtyActions = dirtyActions or (if (activeComposer.changedInstance(onListRefresh)) 131072 else 65536)
    }
    if ((changed1 and 0x180000) == 0) {
        dirtyActions = dirtyActions or (if (activeComposer.changedInstance(onOpenHelp)) 1048576 else 524288)
    }
    if ((changed1 and 0xc00000) == 0) {
        dirtyActions = dirtyActions or (if (activeComposer.changedInstance(onReplyOptionClick)) 8388608 else 4194304)
    }
    if ((changed1 and 0x6000000) == 0) {
        dirtyActions = dirtyActions or (if (activeComposer.changedInstance(onRetryMessage)) 67108864 else 33554432)
    }
    if ((changed1 and 0x30000000) == 0) {
        dirtyActions = dirtyActions or (if (activeComposer.changedInstance(onMessageLongClick)) 536870912 else 268435456)
    }
    var dirtyCallbacks = if ((changed2 and 6) == 0) changed2 or (if (activeComposer.changedInstance(onInputCollapsed)) 4 else 2) else changed2
    if ((changed2 and 0x30) == 0) {
        dirtyCallbacks = dirtyCallbacks or (if (activeComposer.changedInstance(onSuggestionClick)) 32 else 16)
    }
    if ((changed2 and 0x180) == 0) {
        dirtyCallbacks = dirtyCallbacks or (if (activeComposer.changedInstance(onOpenTickets)) 256 else 128)
    }
    if ((changed2 and 0x6000) == 0) {
        dirtyCallbacks = dirtyCallbacks or (if (activeComposer.changedInstance(onAttachmentClick)) 16384 else 8192)
    }
    if ((changed2 and 0x30000) == 0) {
        dirtyCallbacks = dirtyCallbacks or (if (activeComposer.changedInstance(onLinkClick)) 131072 else 65536)
    }
    if ((changed2 and 0x180000) == 0) {
        dirtyCallbacks = dirtyCallbacks or (if (activeComposer.changedInstance(onSheetItemRemoved)) 1048576 else 524288)
    }
    if ((changed2 and 0xc00000) == 0) {
        dirtyCallbacks = dirtyCallbacks or (if (activeComposer.changedInstance(onInputEvent)) 8388608 else 4194304)
    }
    if ((changed2 and 0x6000000) == 0) {
        dirtyCallbacks = dirtyCallbacks or (if (activeComposer.changedInstance(onScrolledToEnd)) 67108864 else 33554432)
    }
    if ((changed2 and 0x30000000) == 0) {
        dirtyCallbacks = dirtyCallbacks or (if (activeComposer.changedInstance(onListPositionChanged)) 536870912 else 268435456)
    }
    // These three words have no caller input and are computed from scratch every time, so these 25
    // parameters are compared on every pass.
    val dirtySearch = (if (activeComposer.changedInstance(onRetry)) 4 else 2) or
        (if (activeComposer.changed(listState)) 32 else 16) or
        (if (activeComposer.changedInstance(onInputSubmit)) 256 else 128) or
        (if (activeComposer.changedInstance(onItemVisible)) 2048 else 1024) or
        (if (activeComposer.changedInstance(onLoadMore)) 16384 else 8192) or
        (if (activeComposer.changedInstance(isSearchActive)) 131072 else 65536) or
        (if (activeComposer.changedInstance(onSearchQueryChanged)) 1048576 else 524288) or
        (if (activeComposer.changedInstance(onSearchNext)) 8388608 else 4194304) or
        (if (activeComposer.changedInstance(onSearchPrevious)) 67108864 else 33554432) or
        (if (activeComposer.changedInstance(closeSearch)) 536870912 else 268435456)
    val dirtyVoice = (if (activeComposer.changedInstance(composerTextState)) 4 else 2) or
        (if (activeComposer.changedInstance(onMediaResult)) 32 else 16) or
        (if (activeComposer.changedInstance(recordingState)) 2048 else 1024) or
        (if (activeComposer.changedInstance(startVoiceRecording)) 16384 else 8192) or
        (if (activeComposer.changedInstance(stopVoiceRecordingAndTranscribe)) 131072 else 65536) or
        (if (activeComposer.changedInstance(cancelVoiceRecording)) 1048576 else 524288) or
        (if (activeComposer.changedInstance(onTranscribedTextConsumed)) 8388608 else 4194304) or
        (if (activeComposer.changedInstance(deleteMediaUploadItem)) 67108864 else 33554432) or
        (if (activeComposer.changedInstance(onFailedMediaUploadItem)) 536870912 else 268435456)
    val dirtyItems = (if (activeComposer.changedInstance(clearMediaUploadItems)) 4 else 2) or
        (if (activeComposer.changedInstance(messagesState)) 32 else 16) or
        (if (activeComposer.changedInstance(pendingItemsState)) 256 else 128) or
        (if (activeComposer.changedInstance(primaryItems)) 2048 else 1024) or
        (if (activeComposer.changedInstance(secondaryItems)) 16384 else 8192) or
        (if (activeComposer.changedInstance(onSheetVisibilityChanged)) 131072 else 65536)
    // Nothing changed since the last composition: reuse the previous output.
    if ((dirty and 0x12492493) == 306783378 && (dirtyActions and 0x12492493) == 306783378 &&
        (dirtyCallbacks and 0x12492093) == 306782354 && (dirtySearch and 0x12492493) == 306783378 &&
        (dirtyVoice and 0x12492413) == 306783250 && (dirtyItems and 0x12493) == 74898 && activeComposer.skipping
    ) {
        // The masks differ by word: dirtyCallbacks leaves out its fourth slot and dirtyVoice its
        // third, so those slots never block skipping. dirtyItems checks only its six slots.
        activeComposer.skipToGroupEnd()
    } else {
        activeComposer.startDefaults()
        // The defaults group contains no default values. With bit 0 set and valid defaults, the
        // runtime is told to skip to the end of it.
        if ((changed and 1) != 0 && !activeComposer.defaultsInvalid) {
            activeComposer.skipToGroupEnd()
        }
        activeComposer.endDefaults()
        val context = activeComposer.consume(LocalContext)
        var scopeValue = activeComposer.rememberedValue()
        val empty = Composer.Empty
        if (scopeValue === empty) {
            // A task scope remembered once for this screen; the sheet callbacks and the top and
            // bottom bars launch work in it.
            scopeValue = ComposeRuntime.rememberScope(activeComposer)
            activeComposer.updateRememberedValue(scopeValue)
        }
        val scope = scopeValue as TaskScope
        // The keyboard controller may be null; cancelAndRelaunch hides the keyboard only when one
        // is present.
        val keyboardController = activeComposer.consume(UiLocals.keyboardController) as KeyboardController?
        val focusState = ComposeRuntime.rememberFlagState(activeComposer)
        val focusHandler = activeComposer.consume(UiLocals.focusHandler) as FocusHandler
        activeComposer.startReplaceGroup(1612541254)
        var focusValue = activeComposer.rememberedValue()
        if (focusValue === empty) {
            // A single FocusTarget is shared by the search effect and the top bar, so both act on
            // the same focus target.
            focusValue = FocusTarget()
            activeComposer.updateRememberedValue(focusValue)
        }
        val focusTarget = focusValue as FocusTarget
        var searchActiveValue = GroupHelpers.nextGroupRememberedValue(activeComposer, 1612543008)
        if (searchActiveValue === empty) {
            // The derived state is remembered without keys, from the isSearchActive function
            // present on the first composition.
            searchActiveValue = DerivedStates.derivedOf(ComputedValue(2, isSearchActive))
            activeComposer.updateRememberedValue(searchActiveValue)
        }
        val searchActive = searchActiveValue as StateHolder
        var searchOpenedValue = GroupHelpers.nextGroupRememberedValue(activeComposer, 1612545579)
        if (searchOpenedValue === empty) {
            // Starts false and is handed to the search effect together with the derived flag and
            // the focus target.
            searchOpenedValue = StateFactory.mutableStateOf(false)
            activeComposer.updateRememberedValue(searchOpenedValue)
        }
        val searchOpenedState = searchOpenedValue as MutableStateHolder
        activeComposer.endReplaceGroup()
        // Back closes the search while it is active.
        BackPressHandlers.handle(searchActive.value as Boolean, closeSearch, activeComposer, (dirtySearch shr 24) and 0x70)
        // The flag in the call above moves closeSearch's slot from bits 28–30 of dirtySearch down
        // to bits 4–6. An unchanged closeSearch gives 268435456 shr 24 = 16; a changed one gives
        // 32.
        val searchActiveNow = searchActive.value as Boolean
        activeComposer.startReplaceGroup(1612549966)
        var searchEffect = activeComposer.rememberedValue()
        if (searchEffect === empty) {
            searchEffect = EffectTask(searchOpenedState, searchActive, focusTarget, null, 7)
            activeComposer.updateRememberedValue(searchEffect)
        }
        activeComposer.endReplaceGroup()
        // Keyed on the current boolean, so each time search is opened or closed the running effect
        // is cancelled and relaunched.
        ComposeRuntime.launchedEffect(activeComposer, searchActiveNow, searchEffect as Function2<*, *, *>)
        val noInputs = arrayOfNulls<Any>(0)
        activeComposer.startReplaceGroup(1612560354)
        var sheetVisibleFactory = activeComposer.rememberedValue()
        if (sheetVisibleFactory === empty) {
            sheetVisibleFactory = InitialStateFactory(15)
            activeComposer.updateRememberedValue(sheetVisibleFactory)
        }
        activeComposer.endReplaceGroup()
        // Controls both the modal sheet and the shown flag below. It is captured by the sheet,
        // top-bar, bottom-bar and list lambdas, which are the code that sets it.
        val sheetVisibleState = SaveableStates.rememberSaveable(noInputs, sheetVisibleFactory as Function0<*>, activeComposer, 48) as MutableStateHolder
        val contract = ResultContract(2)
        activeComposer.startReplaceGroup(1612566202)
        // Reads onMediaResult's slot in dirtyVoice: 32 means changed and rebuilds the forwarder,
        // while 16 keeps the remembered one.
        val mediaResultChanged = (dirtyVoice and 0x70) == 32
        var onLaunchResult = activeComposer.rememberedValue()
        if (mediaResultChanged || onLaunchResult === empty) {
            onLaunchResult = ResultForwarder(0, onMediaResult)
            activeComposer.updateRememberedValue(onLaunchResult)
        }
        activeComposer.endReplaceGroup()
        val mediaLauncher = UiHelpers.rememberResultLauncher(contract, onLaunchResult as Function1<*, *>, activeComposer)
        val modalState = BottomSheets.rememberSheetState(6, 2, activeComposer)
        val densityLocal = UiLocals.density
        // Converts 40 dp with the current density. The result becomes a key for the scroll
        // callback.
        val offsetPx = (activeComposer.consume(densityLocal) as DensityScale).dpToPx(40.0f)
        val configuration = activeComposer.consume(LocalConfiguration)
        // A font scale of 1.15 gives true and exactly 1.0 gives false. Both flags also serve as
        // effect keys.
        val largeFont = configuration.fontScale > 1.0
        val landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val largeFontKey: Boolean = largeFont
        val landscapeKey: Boolean = landscape
        activeComposer.startReplaceGroup(1612606218)
        // Each term detects one input change. onScrolledToEnd changed when the masked slot equals
        // 67108864. For listState, a slot of 32 makes (32 and 0x30) == 32 true, while a slot of 16
        // makes both tests false. Density, orientation or font changes are checked directly.
        val scrollChanged = ((dirtyCallbacks and 0xe000000) == 67108864) or
            ((((dirtySearch and 0x70) xor 0x30) > 32 && activeComposer.changed(listState) || (dirtySearch and 0x30) == 32) or
                activeComposer.changed(offsetPx)) or
            activeComposer.changed(landscape) or activeComposer.changed(largeFont)
        var scrollEffect = activeComposer.rememberedValue()
        if (scrollChanged || scrollEffect === empty) {
            val effect = ScrollAdjustEffect(listState, offsetPx, onScrolledToEnd, landscape, largeFont, null)
            activeComposer.updateRememberedValue(effect)
            scrollEffect = effect
        }
        activeComposer.endReplaceGroup()
        // Only listState and the two flags restart the effect. A new offset or callback just
        // replaces the remembered block.
        ComposeRuntime.launchedEffectWithKeys(listState, largeFontKey, landscapeKey, scrollEffect as Function2<*, *, *>, activeComposer)
        // True only when the sheet flag is set and the ui state is a content state whose overlay
        // is OverlayShown; any other state gives false.
        val sheetShown = (sheetVisibleState.value as Boolean) && uiState is ConversationContentState &&
            uiState.overlay is OverlayShown
        val sheetShownKey: Boolean = sheetShown
        activeComposer.startReplaceGroup(1612639054)
        // Rebuilt when onSheetVisibilityChanged's slot reads 131072 (changed), or when the
        // computed boolean differs from the previous pass.
        val sheetShownChanged = ((dirtyItems and 0x70000) == 131072) or activeComposer.changed(sheetShown)
        var sheetShownEffect = activeComposer.rememberedValue()
        if (sheetShownChanged || sheetShownEffect === empty) {
            sheetShownEffect = SheetVisibilityEffect(onSheetVisibilityChanged, sheetShown, null)
            activeComposer.updateRememberedValue(sheetShownEffect)
        }
        activeComposer.endReplaceGroup()
        // Keyed on the boolean, so the callback runs again each time the sheet goes from shown to
        // hidden or back.
        ComposeRuntime.launchedEffect(activeComposer, sheetShownKey, sheetShownEffect as Function2<*, *, *>)
        activeComposer.startReplaceGroup(1612645898)
        val sheetVisible = sheetVisibleState.value as Boolean
        val baseLayout = BaseLayoutState
        // The modal sheet is composed only while the flag is true; its closing path writes the
        // state back through the dismiss callback.
        if (sheetVisible) {
            val sheetLayout = SheetModifiers.forSheet(baseLayout)
            activeComposer.startReplaceGroup(159743073)
            val sheetColors = activeComposer.consume(ThemeLocals.colors) as ThemeColors
            activeComposer.endReplaceGroup()
            val containerColor = sheetColors.background.value
            activeComposer.startReplaceGroup(1612647578)
            val dismissChanged = activeComposer.changedInstance(scope) or activeComposer.changed(sheetVisibleState)
            var onDismissSheet = activeComposer.rememberedValue()
            if (dismissChanged || onDismissSheet === empty) {
                // Captures the task scope and the visibility state, so dismissal can run work in
                // that scope and update the flag.
                onDismissSheet = SheetDismissCallback(scope, sheetVisibleState, 0)
                activeComposer.updateRememberedValue(onDismissSheet)
            }
            activeComposer.endReplaceGroup()
            // The sheet body is a remembered composable lambda. Its fixed key keeps the same
            // lambda identity across passes while its captured values are refreshed.
            BottomSheets.modalSheet(
                onDismissSheet as Function0<*>, sheetLayout, modalState, 0.0f, false, null, containerColor, 0L, 0L, null,
                SheetDefaults.standardInsets, null,
                ComposableLambdas.remember(
                    -417362767,
                    AttachmentSheetContent(uiState, scope, sheetVisibleState, onMediaSelected, onSheetItemRemoved,
                        primaryItems, context, secondaryItems, onPickMedia, onSheetItemClick),
                    activeComposer,
                ),
                activeComposer, 0, 3072, 6072,
            )
        }
        activeComposer.endReplaceGroup()
        // From here the box node is emitted by hand: a measure policy, the locals, a key hash and
        // a modifier are written into the node before its children.
        val boxPolicy = BoxPolicies.rememberPolicy(Alignments.topStart, false)
        // The composite key hash is a Long and is narrowed to an Int here, which is the type
        // NodeSetters.setCompositeKeyHash receives.
        val compositeKeyHash = activeComposer.compositeKeyHashCode.hashCode()
        val localMap = activeComposer.currentCompositionLocalMap
        val boxLayout = ModifierMaterializer.materialize(baseLayout, activeComposer)
        val nodeFactory = NodeSetters.constructor
        // Calls ApplierChecks.invalidApplier if the composer has no applier, before any node is
        // started.
        if (activeComposer.applier == null) {
            ApplierChecks.invalidApplier()
        }
        activeComposer.startReusableNode()
        // On first insertion a new node is created from the factory; on later passes the existing
        // node is reused and only updated.
        if (activeComposer.inserting) {
            activeComposer.createNode(nodeFactory)
        } else {
            activeComposer.useNode()
        }
        // set writes each value into the node only when it differs from the stored one. reconcile
        // runs the attach setter before the modifier is applied.
        NodeUpdates.set(activeComposer, boxPolicy, NodeSetters.setMeasurePolicy)
        NodeUpdates.set(activeComposer, localMap, NodeSetters.setLocalMap)
        NodeUpdates.set(activeComposer, compositeKeyHash, NodeSetters.setCompositeKeyHash)
        NodeUpdates.reconcile(activeComposer, NodeSetters.onAttach)
        NodeUpdates.set(activeComposer, boxLayout, NodeSetters.setModifier)
        val density = activeComposer.consume(densityLocal) as DensityScale
        activeComposer.startReplaceGroup(159743073)
        val colors = activeComposer.consume(ThemeLocals.colors) as ThemeColors
        activeComposer.endReplaceGroup()
        // The theme background is added on top of the caller's layoutState, and the system content
        // insets are then applied as padding.
        val backgroundLayout = Backgrounds.background(colors.background.value, layoutState)
        val viewHolders = InsetsHolder.viewHolders
        // Each slot of the scaffold is a remembered composable lambda with a fixed key: top bar,
        // bottom input bar, snackbar host and message list. Each one captures the callbacks and
        // shared states it needs.
        ScaffoldLayouts.scaffold(
            UiHelpers.insetsPadding(backgroundLayout, SystemInsets.current(activeComposer).contentInsets),
            ComposableLambdas.remember(
                -1111142592,
                TopBarContent(uiState, isSearchActive, onSearchQueryChanged, onSearchNext, onSearchPrevious, closeSearch,
                    focusTarget, onBack, onTopBarAction, keyboardController, scope, focusState, sheetVisibleState,
                    onOpenTickets, onAttachmentClick, onInputEvent, mediaLauncher, context, onMediaResult),
                activeComposer,
            ),
            ComposableLambdas.remember(
                679657887,
                BottomBarContent(uiState, focusHandler, keyboardController, onSendMessage, scope, listState, onInputFocused,
                    onAttachClick, sheetVisibleState, onOpenHelp, onInputExpanded, onInputCleared, focusState, onInputEvent,
                    onRetry, onInputSubmit, onInputCollapsed, composerTextState, recordingState, startVoiceRecording,
                    stopVoiceRecordingAndTranscribe, cancelVoiceRecording, onTranscribedTextConsumed,
                    deleteMediaUploadItem, onFailedMediaUploadItem, clearMediaUploadItems),
                activeComposer,
            ),
            ComposableLambdas.remember(-1824508930, SnackbarHostContent(1, snackbarController), activeComposer),
            null, 0, 0L, 0L, null,
            ComposableLambdas.remember(
                -1681851243,
                MessageListContent(uiState, onListRefresh, messagesState, pendingItemsState, listState, onListItemClick,
                    onListItemLongClick, onReplyOptionClick, onRetryMessage, onMessageLongClick, onSuggestionClick,
                    onOpenTickets, onLinkClick, onRetry, onItemVisible, keyboardController, scope, focusState,
                    sheetVisibleState, onLoadMore, isSearchActive, density, onListPositionChanged),
                activeComposer,
            ),
            activeComposer, 805309872, 496,
        )
        // Closes the node opened by startReusableNode; the scaffold's children become children of
        // this box.
        activeComposer.endNode()
    }
    // As in ConversationScreen, a non-null scope receives a restarter carrying every argument and
    // the three original flag words.
    val restartScope = activeComposer.endRestartGroup()
    if (restartScope != null) {
        (restartScope as RestartScopeImpl).updateBlock = ConversationContentRestarter(
            layoutState, uiState, snackbarController, onListItemClick, onListItemLongClick, onSendMessage,
            onInputFocused, onPickMedia, onSheetItemClick, onAttachClick, onMediaSelected, onInputCleared,
            onInputExpanded, onTopBarAction, onBack, onListRefresh, onOpenHelp, onReplyOptionClick, onRetryMessage,
            onMessageLongClick, onInputCollapsed, onSuggestionClick, onOpenTickets, onMessageClick, onAttachmentClick,
            onLinkClick, onSheetItemRemoved, onInputEvent, onScrolledToEnd, onListPositionChanged, onRetry, listState,
            onInputSubmit, onItemVisible, onLoadMore, isSearchActive, onSearchQueryChanged, onSearchNext,
            onSearchPrevious, closeSearch, composerTextState, onMediaResult, inputMode, recordingState,
            startVoiceRecording, stopVoiceRecordingAndTranscribe, cancelVoiceRecording, onTranscribedTextConsumed,
            deleteMediaUploadItem, onFailedMediaUploadItem, clearMediaUploadItems, messagesState, pendingItemsState,
            primaryItems, secondaryItems, onSheetVisibilityChanged, changed, changed1, changed2,
        )
    }
}

/**
 * Starts a StateUpdateTask bound to the given state in the given scope; it returns without waiting
 * for the task.
 */
fun launchCollector(scope: TaskScope, state: MutableStateHolder) {
    TaskLaunchers.launch(scope, null, null, StateUpdateTask(state, null, 0), 3)
}

/**
 * Hides the keyboard first, then launches a task over both states. The keyboard is hidden even if
 * the launch later fails.
 */
fun cancelAndRelaunch(keyboardController: KeyboardController?, scope: TaskScope,
                      state: MutableStateHolder, flag: MutableStateHolder) {
    // A null controller skips hiding. Any controller that is not a KeyboardControllerImpl makes
    // the cast throw ClassCastException.
    if (keyboardController != null) {
        (keyboardController as KeyboardControllerImpl).hide()
    }
    // Launched in the caller's scope, so cancelling that scope also cancels this task.
    TaskLaunchers.launch(scope, null, null, StatePairTask(state, flag, null, 7), 3)
}

/**
 * Maps a connection status to a snackbar. Initial shows nothing, Offline shows an indefinite
 * message with no action, and Connected shows a long message with a dismiss action and then calls
 * onRetry.
 */
suspend fun showNetworkSnackbar(status: ConnectionStatus,
    snackbarController: SnackbarController, context: Context, onRetry: ViewModelActionCallback) {

    when {
        // The initial status shows nothing, so no message appears before the first real connection
        // result.
        status == ConnectionStatus.Initial -> {}
        // Indefinite duration keeps the offline message up until it is dismissed or replaced. No
        // action label is given because nothing can be done offline.
        status == ConnectionStatus.Offline -> {
            val no_network_connection = context.getString(R.string.intercom_no_network_connection)
            snackbarController.showSnackbar(
                message = no_network_connection,
                actionLabel = null,
                duration = SnackbarDuration.Indefinite,
            )
        }
        // Equality checks against each status value; a status matching none of them reaches
        // noBranchMatched.
        status == ConnectionStatus.Connected -> {
            val connected = context.getString(R.string.intercom_connected)
            // Uppercasing with Locale.ROOT gives the same label in every device locale. Under a
            // Turkish locale, for example, an i would otherwise become a dotted capital İ.
            val dismiss = context.getString(R.string.intercom_dismiss).uppercase(Locale.ROOT)
            snackbarController.showSnackbar(
                message = connected,
                actionLabel = dismiss,
                duration = SnackbarDuration.Long,
            )
            // onRetry runs only after showSnackbar returns, so the callback waits for whatever
            // suspension showSnackbar imposes.
            onRetry.invoke()
        }
        else -> WhenErrors.noBranchMatched()
    }
}
