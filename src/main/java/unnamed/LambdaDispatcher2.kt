/*
 * Routes one Function1 entry point to one of about thirty unrelated callback bodies, chosen by an
 * integer selector fixed at construction. Each instance carries two captured values, and the body
 * casts them, and the argument passed to invoke, to the types it expects. The bodies cover
 * analytics configuration, lifecycle and focus reactions, drawing modifiers, ticket and media
 * flows, completion bridging, drag handling and listener removal. Most bodies return Unit, but
 * some return a disposer, a view, a Boolean, an event, a model or the result of a log upload. The
 * instance holds no mutable state, so each call depends only on the selector, the captured values
 * and the argument.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.view.accessibility.AccessibilityManager

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.focus.FocusStateImpl
import androidx.lifecycle.Lifecycle

import com.brimelio.logs.BrimeLioLogSeverity
import com.segment.analytics.kotlin.core.Settings

import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.blocks.lib.models.FormField
import io.intercom.android.sdk.blocks.lib.models.ListOption
import io.intercom.android.sdk.blocks.lib.models.Options
import io.intercom.android.sdk.blocks.lib.models.TicketType
import io.intercom.android.sdk.blocks.lib.models.TicketTypeV2
import io.intercom.android.sdk.conversation.ReactionInputView
import io.intercom.android.sdk.tickets.create.data.TicketAttributeRequest

import java.util.Locale
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * One [Function1] shared by several callbacks: [selector] picks the body to run and
 * [primary] / [secondary] hold the values that body captured.
 */
class LambdaDispatcher2(
    val selector: Int,
    val primary: Any?,
    val secondary: Any?
) : Function1<Any?, Any?> {

    /**
     * The meaning of p1 depends on the selector and may be unused, null, an event, a canvas or a
     * list. A selector paired with captured values of the wrong types fails with
     * ClassCastException on the first cast in its branch.
     */
    override fun invoke(p1: Any?): Any? {
        val lambdaId: Int = selector

        // Selectors 0 through 28 have their own branches, and any other value, negative ones
        // included, falls through to the listener-removal branch at the end.
        when (lambdaId) {
            0 -> {
                val callback: FreezeCallback = primary as FreezeCallback
                val event: ReactionRemovedEvent = secondary as ReactionRemovedEvent
                callback.remove(event)
                return Unit
            }
            1 -> {
                val observer: AccessibilityObserver = primary as AccessibilityObserver
                val manager: AccessibilityManager = secondary as AccessibilityManager
                // Only ON_RESUME refreshes the observer from the manager, so accessibility changes
                // made while the screen was paused are picked up when it returns; every other
                // lifecycle event is ignored.
                if (p1 as Lifecycle.Event === Lifecycle.Event.ON_RESUME) {
                    observer.update(manager)
                }
                return Unit
            }
            2 -> {
                // Configures the analytics client passed in as p1, taking flush and host values
                // from the captured config and installing the captured error handler.
                val config: DataPipelinesConfig = primary as DataPipelinesConfig
                val errorHandler: Function1<Any?, Any?> = secondary as Function1<Any?, Any?>
                val configuration: AnalyticsConfiguration = p1 as AnalyticsConfiguration
                configuration.flushAt = config.flushAt
                configuration.flushInterval = config.flushInterval
                configuration.flushPolicies = config.flushPolicies
                // The automatic destination is turned off, so events reach only the integration
                // key placed in the default settings below.
                configuration.autoAddSegmentDestination = false
                val segmentSettings: Settings? = configuration.defaultSettings
                // If default settings already exist, fields b through g are copied over and only
                // the first argument is replaced. Otherwise a new Settings is built from that one
                // JSON object alone, so the integration entry is present in both cases.
                configuration.defaultSettings = if (segmentSettings != null) {
                    val cdpMap = LinkedHashMap<String, JsonElement>()
                    cdpMap["Customer.io Data Pipelines"] = JsonDefaults.emptyObject
                    val cdp = JsonObject(cdpMap)
                    Settings(
                        cdp,
                        segmentSettings.b,
                        segmentSettings.c,
                        segmentSettings.d,
                        segmentSettings.e,
                        segmentSettings.f,
                        segmentSettings.g
                    )
                } else {
                    val cdpMap = LinkedHashMap<String, JsonElement>()
                    cdpMap["Customer.io Data Pipelines"] = JsonDefaults.emptyObject
                    val cdp = JsonObject(cdpMap)
                    Settings(cdp)
                }
                // Hosts are assigned after the settings so that every value on the configuration
                // comes from the captured config, whatever the client set earlier.
                configuration.apiHost = config.apiHost
                configuration.cdnHost = config.cdnHost
                configuration.errorHandler = errorHandler
                return Unit
            }
            3 -> {
                // Tears down a pending wait: the stored handle is disposed and the stored
                // completion is finished with Unit.
                val owner: HandleHolder = primary as HandleHolder
                val completion: CompletionHolder = secondary as CompletionHolder
                // Each reference is nulled after use, so a second call finds nothing to dispose or
                // complete.
                val handle: ListenerHandle? = owner.pendingHandle
                handle?.dispose()
                owner.pendingHandle = null
                val pendingJob: DeferredJob? = completion.pendingCompletion
                pendingJob?.complete(Unit)
                completion.pendingCompletion = null
                return Unit
            }
            4 -> {
                // Registers the observer when the effect starts and returns a variant-0
                // EffectDisposer that holds the same registry and observer for later cleanup.
                val registry: ObserverRegistry = primary as ObserverRegistry
                val observer: EffectObserver = secondary as EffectObserver
                registry.register(observer)
                return EffectDisposer(0, registry, observer)
            }
            5 -> {
                val previous: FieldValue = primary as FieldValue
                val onChange: Function1<Any?, Any?> = secondary as Function1<Any?, Any?>
                val current: FieldValue = p1 as FieldValue
                // The callback fires only when the new value differs from the captured one by
                // equals, so re-sending an equal value does nothing.
                if (previous != current) {
                    onChange.invoke(current)
                }
                return Unit
            }
            6 -> {
                // Hands the focus state and target to a coroutine started in the captured scope,
                // so the focus callback itself returns without waiting.
                val scope = primary as TaskScope
                val target = secondary as FocusTarget
                val focusStateImpl = p1 as FocusStateImpl
                Launchers.launch(scope, null, null, CoroutineBody(focusStateImpl, target, null, 18), 3)
                return Unit
            }
            7 -> {
                // The shape is fixed when the instance is built, unlike selector 8, which reads
                // the shape from its holder on every draw.
                val shape: OutlineShape = primary as OutlineShape
                val brush: PaintBrush = secondary as PaintBrush
                val canvas = p1 as CanvasScope
                // Content is drawn first so that the shape is painted on top of it.
                canvas.drawContent()
                DrawHelpers.drawShape(canvas, shape, brush, 0.0f, null, 60)
                return Unit
            }
            8 -> {
                val holder: ShapeHolder = primary as ShapeHolder
                val brush: PaintBrush = secondary as PaintBrush
                val canvas = p1 as CanvasScope
                canvas.drawContent()
                // Reading holder.outline at draw time means a shape swapped in the holder shows on
                // the next frame without a new instance.
                DrawHelpers.drawShape(canvas, holder.outline, brush, 0.0f, null, 60)
                return Unit
            }
            9 -> {
                // Removes the captured child from its holder's owner, which must be an ItemVector
                // or the cast throws.
                val holder: ChildHolder = primary as ChildHolder
                val child: ChildItem = secondary as ChildItem
                (holder.owner as ItemVector).remove(child)
                return Unit
            }
            10 -> {
                val event: InputEvent = primary as InputEvent
                val ref: Ref.BooleanRef = secondary as Ref.BooleanRef
                val target: EventTarget = p1 as EventTarget
                // Dispatch runs before the flag is checked, so every target still receives the
                // event even after an earlier one handled it.
                val dispatched: Boolean = target.dispatchInput(event)
                // The flag is sticky: once any target returns true it stays true. For example,
                // with the flag false and a target returning true, the flag becomes true and the
                // result is false.
                val handled: Boolean = if (ref.element) true else dispatched
                ref.element = handled
                // Returns true while no target has handled the event, so a caller walking targets
                // can tell whether it is still unhandled.
                return !handled
            }
            11 -> {
                // Same sticky handled flag and inverted result as selector 10, but it sends scroll
                // events through dispatchScroll.
                val event: ScrollEvent = primary as ScrollEvent
                val ref: Ref.BooleanRef = secondary as Ref.BooleanRef
                val target: EventTarget = p1 as EventTarget
                val dispatched: Boolean = target.dispatchScroll(event)
                val handled: Boolean = if (ref.element) true else dispatched
                ref.element = handled
                return !handled
            }
            12 -> {
                // Builds the reaction view for the given context and fills it with the reactions
                // from the captured state; the view is returned so that the caller hosts it.
                val reactionState: ReactionState = primary as ReactionState
                val listener: ReactionListener = secondary as ReactionListener
                val context: Context = p1 as Context
                val copilotComposeView = ReactionInputView(context)
                val messageReactionVal = reactionState.data as ReactionData
                // The cast to ReactionData throws if the state holds any other data type.
                copilotComposeView.d(messageReactionVal.reactions, listener)
                return copilotComposeView
            }
            13 -> {
                // Opens ticket creation for the chosen ticket type, tagged with the source string
                // shown.
                val host: TicketFlowHost = primary as TicketFlowHost
                val viewModel: ConsentViewModel = secondary as ConsentViewModel
                val ticketType: TicketType = p1 as TicketType
                // The conversation id is read when the type is chosen, not when the instance is
                // built, and may be null.
                val conversationId: String? = (viewModel.uiState.value as ConversationState).conversationId
                Launchers.openCreateTicket(host, ticketType, conversationId, "from_conversation")
                return Unit
            }
            14 -> {
                // Records the tapped block as pending media, then opens a preview with the block's
                // URL as a GIF item.
                val launcher: PreviewLauncher = primary as PreviewLauncher
                val pendingMedia: ValueState = secondary as ValueState
                val block: Block = p1 as Block
                val width: Int = block.L()
                val height: Int = block.l()
                val previewUrl: String = block.f()
                val url: String = block.J()
                // The pending media keeps the block's URL, size and preview URL so that selector
                // 16 can act on it after a result comes back.
                pendingMedia.value = PendingMedia(url, width, previewUrl, height)
                val urlString: String = block.J()
                val parsedUri: Uri = Uri.parse(urlString)
                // When the validator rejects the parsed URI, a warning with its scheme is logged
                // and the preview opens with an empty item list instead of this URL.
                val candidate: ImageItem? = if (UriValidator.isAllowed(parsedUri)) {
                    ImageItem(urlString, "image/gif")
                } else {
                    UriValidator.logger.warn("Rejected non-https preview URL (scheme=${parsedUri.scheme})")
                    null
                }
                val imageItems: List<ImageItem> = listOfNotNull(candidate)
                launcher.launch(
                    PreviewArgs(
                        imageItems,
                        null,
                        null,
                        true,
                        0,
                        null,
                        54
                    ),
                    null
                )
                return Unit
            }
            15 -> {
                // Starts or stops metric tracking for the current conversation according to the
                // Boolean argument.
                val metricsViewModel: MetricsViewModel = primary as MetricsViewModel
                val viewModel: ConsentViewModel = secondary as ConsentViewModel
                val bool = p1 as Boolean
                val metricsState: String? = (viewModel.uiState.value as ConversationState).conversationId
                // Wraps the view model's trackMetric method as a callable so that the coroutine
                // below can report further metrics.
                val trackFn: DispatchLambda3 = DispatchLambda3(
                    1,
                    viewModel,
                    ConsentViewModel::class.java,
                    "trackMetric",
                    "trackMetric(Lio/intercom/android/sdk/m5/conversation/metrics/MetricData;)V",
                    0,
                    4
                )
                val stateFlow: StateHolder = metricsViewModel.uiState
                val idle = IdleState
                // False cancels any running job, clears it and sets the idle state. True with a
                // conversation id restarts tracking. True without an id leaves everything as it
                // is.
                if (!bool) {
                    metricsViewModel.trackingJob?.cancel(null)
                    metricsViewModel.trackingJob = null
                    stateFlow.updateState(null, idle)
                } else if (metricsState != null) {
                    // The previous job is cancelled and the state reset before the first metric is
                    // sent, so the old and new jobs never track at the same time.
                    metricsViewModel.trackingJob?.cancel(null)
                    stateFlow.updateState(null, idle)
                    trackFn.invoke(ConversationMetric(metricsState))
                    metricsViewModel.trackingJob = Launchers.launch(
                        Scopes.scopeOf(metricsViewModel),
                        null,
                        null,
                        StateMachineCoroutine(metricsViewModel, metricsState, trackFn, null, 22),
                        3
                    )
                }
                return Unit
            }
            16 -> {
                // Acts only when the picker returned at least one URI and pending media was stored
                // by selector 14. An empty list leaves the pending media in place.
                val viewModel: ConsentViewModel = primary as ConsentViewModel
                val coroutineContext: DispatchContext = viewModel.dispatcher
                val pendingMedia: ValueState = secondary as ValueState
                val list = p1 as List<*>
                if ((list.firstOrNull() as Uri?) != null && (pendingMedia.value as PendingMedia?) != null) {
                    val value: Any = pendingMedia.value as PendingMedia
                    // A PendingUpload starts the task with the last argument 18, and any other
                    // pending media uses 17.
                    if (value is PendingUpload) {
                        Launchers.launch(Scopes.scopeOf(viewModel), coroutineContext, null, ErrorEventHolder(viewModel, value, null, 18), 2)
                    } else {
                        Launchers.launch(Scopes.scopeOf(viewModel), coroutineContext, null, ErrorEventHolder(viewModel, value, null, 17), 2)
                    }
                    // Clearing the pending media after launching stops a later result from sending
                    // the same item again.
                    pendingMedia.value = null
                }
                return Unit
            }
            17 -> {
                val context = primary as Context
                val viewModel = secondary as ConsentViewModel
                // Returns a variant-2 EffectDisposer holding the context and view model, and
                // registers nothing here.
                return EffectDisposer(2, context, viewModel)
            }
            18 -> {
                val context = primary as Context
                val attachments = secondary as List<*>
                val index = p1 as Int
                // Opens the attachment preview for the tapped index, and the intent arguments are
                // built from the full attachment list.
                context.startActivity(PreviewIntents.createIntent(context, PreviewIntents.buildArgs(index, context, attachments)))
                return Unit
            }
            19 -> {
                val indication = primary as IndicationState
                val brush = secondary as PaintBrush
                val canvas = p1 as CanvasScope
                canvas.drawContent()
                // The fill over the drawn content is painted only while the border flag or the
                // highlight flag is true; with both false the content draws alone.
                if ((indication.showBorder.value as Boolean) || (indication.showHighlight.value as Boolean)) {
                    DrawHelpers.fillRect(canvas, brush, 0L, 0L, 0.0f, null, 0, 126)
                }
                return Unit
            }
            20 -> {
                // Bridges a completion callback into the captured deferred sink.
                val completionState = primary as CompletionState
                val mutableState = secondary as DeferredSink
                val value = p1 as Throwable?
                if (value != null) {
                    // A CancellationException cancels the sink and any other Throwable fails it. A
                    // null Throwable means success and completes it with the captured state's
                    // result.
                    if (value is CancellationException) {
                        mutableState.cancelWith(value)
                    } else {
                        mutableState.completeExceptionally(value)
                    }
                } else {
                    mutableState.complete(completionState.getResult())
                }
                return Unit
            }
            21 -> {
                // Mirrors selector 20 but reports to a callback: null means success with the
                // deferred's completed value, a CancellationException means cancelled, and
                // anything else means error.
                val callback = primary as CameraListCallback
                val deferred: DeferredJob = secondary as DeferredSink
                val exception = p1 as Throwable?
                if (exception != null) {
                    if (exception is CancellationException) {
                        callback.onCancelled()
                    } else {
                        callback.onError(exception)
                    }
                } else {
                    // getCompleted is only reached when no Throwable arrived, which is the case in
                    // which the deferred has a value.
                    callback.onSuccess(deferred.getCompleted())
                }
                return Unit
            }
            22 -> {
                // The captured string names the form field that just changed, and p1 is the
                // submitted form state.
                val ticketType = primary as String
                val globalTypeAlias = secondary as ActionHandler
                val ticketAttributes = p1 as TicketFormState
                val ticketTypeV2: TicketTypeV2? = globalTypeAlias.ticketType
                val messageTriggerState: StateHolder = globalTypeAlias.uiState
                var attributesList: List<TicketAttributeRequest> = emptyList()
                if (ticketTypeV2 != null) {
                    // Attributes are gathered only when a field whose a() equals the captured
                    // string exists and its h() is true; otherwise the list stays empty and
                    // nothing is saved.
                    val changedField: FormField? = ticketTypeV2.a().firstOrNull { attr -> attr.a() == ticketType }
                    if (changedField != null && changedField.h()) {
                        attributesList = buildList {
                            // Visits every field of the ticket type, not only the changed one, and
                            // pairs each field with the answer whose question has the same key.
                            for (formField in ticketTypeV2.a()) {
                                val key = formField.a()
                                // A field with no matching answer, or with a null answer, adds
                                // nothing.
                                val matchedAttr: FormAnswer? = ticketAttributes.answers.firstOrNull { it.question.a == key }
                                val attrType = matchedAttr?.answer()
                                if (attrType != null) {
                                    // Only text answers produce a value. Multi-choice, date, file,
                                    // empty and skipped answers map to null and are left out of
                                    // the request.
                                    val rawValue: String? = when {
                                        attrType is MultiChoiceAnswer ||
                                        attrType is DateAnswer ||
                                        attrType is FileAnswer ||
                                        attrType == NoAnswer ||
                                        attrType == SkippedAnswer -> null

                                        attrType is TextAnswer -> {
                                            // For a question of type b, the text is matched
                                            // against each option's b() and the option's a() is
                                            // sent instead; with no match the field is left out.
                                            if (matchedAttr.question !is io.intercom.android.sdk.survey.model.b) {
                                                attrType.value
                                            } else {
                                                val options: Options? = formField.d()
                                                val option: ListOption? = options?.a()
                                                    ?.firstOrNull { option ->
                                                        option.b() == attrType.value
                                                    }
                                                option?.a()
                                            }
                                        }

                                        else -> throw NoWhenBranchMatchedException()
                                    }
                                    if (rawValue != null) {
                                        add(TicketAttributeRequest(key, rawValue))
                                    }
                                }
                            }
                        }
                    }
                }

                // Only proceed when attributes were collected
                if (attributesList.isNotEmpty()) {
                    // Before saving, a form state is copied with the flags shown, and the state is
                    // updated only if it still holds a TicketFormState.
                    if (messageTriggerState.value is TicketFormState) {
                        val updatedState = TicketFormState.copyState(
                            messageTriggerState.value as TicketFormState,
                            true,
                            false,
                            false,
                            27
                        )
                        messageTriggerState.updateState(null, updatedState)
                    }

                    // Saving happens only when at least one attribute was collected.
                    globalTypeAlias.saveAttributes(attributesList)
                }

                // Submission is launched whether or not any attributes were saved.
                val vmScope = Scopes.scopeOf(globalTypeAlias)
                Launchers.launch(
                    vmScope,
                    globalTypeAlias.dispatcher,
                    null,
                    TicketSubmitTask(ticketAttributes, globalTypeAlias, null),
                    2
                )

                return Unit
            }


            23 -> {
                // The transform may be null, and its return value is discarded, so it can only act
                // by changing the event.
                val transform: Function1<Any?, Any?>? = primary as Function1<Any?, Any?>?
                val token = secondary as String
                val event = p1 as com.segment.analytics.kotlin.core.a?
                transform?.invoke(event)

                if (event != null) {
                    // The token is written into the same event object, which is then returned. A
                    // null event skips both steps and yields null.
                    EventHelpers.putValue(event, "token", token)

                    return event
                } else {
                    return null
                }
            }
            24 -> {
                val channelHolder = primary as ChannelHolder
                val reply = secondary as io.flutter.plugin.common.a
                val result = p1 as Result<*>
                // Sends the result on through the holder as a variant-8 ReplyTask instead of
                // answering the reply right here.
                channelHolder.post(ReplyTask(8, result, reply, channelHolder))

                return Unit
            }
            25 -> {
                // Builds a date-picker model from a positional list that must hold at least five
                // elements; a shorter list throws IndexOutOfBoundsException.
                val dateValidator: DateSelectionRules = primary as DateSelectionRules
                val defaultLocale: Locale = secondary as Locale
                val argumentsList = p1 as List<Any?>

                // Elements 0 and 1 are nullable start and end times. Elements 2 and 3 are required
                // Ints, and a null there throws on the cast.
                val startMillis = argumentsList[0] as Long?
                val endMillis   = argumentsList[1] as Long?

                val minYear = argumentsList[2] as Int
                val maxYear = argumentsList[3] as Int
                // The year range runs from minYear to maxYear in steps of 1, so minYear 2000 and
                // maxYear 2030 allow 31 years.
                val selectableYears = YearRange(minYear, maxYear, 1)

                // Element 4 is passed through as the display mode without checking its range.
                val displayMode = argumentsList[4] as Int

                return DatePickerModel(startMillis, endMillis, selectableYears, displayMode, dateValidator, defaultLocale)
            }
            26 -> {
                val controller: SessionController = primary as SessionController
                val callback: RequestCallback = secondary as RequestCallback
                val argument = p1 as ConnectionRequest

                // Forwards the request and callback unchanged to the controller's delegate.
                controller.delegate.handle(argument, callback)
                return Unit
            }
            27 -> {
                // Turns a drag delta into movement along the node's single axis and passes it to
                // the drag scope.
                val handler: DragHandler = primary as DragHandler
                val node: DraggableNode = secondary as DraggableNode
                // Scaling by 1.0f leaves the packed value the same, so the axis is read from the
                // raw delta.
                val scaledDelta: Long = Offsets.scale(1.0f, (p1 as DragDelta).delta)
                val orientation: Orientation = node.orientation

                // The packed offset keeps y in the low 32 bits and x in the high 32 bits.
                val resolvedAxisValue: Long =
                    if (orientation == Orientation.Vertical) {
                        // Keeps only the low word for a vertical drag. A y of 5.0f stored with
                        // bits 0x40A00000 gives 0x40A00000 here, which decodes back to 5.0f.
                        scaledDelta and 0xffffffffL
                    } else {
                        scaledDelta shr 32
                    }
                // fromBits reads the 32 bits as a float, not as an integer, so the stored float
                // comes back exactly.
                val axisValue: Float = Float.fromBits(resolvedAxisValue.toInt())

                val axisState: DragAxisState = handler.state
                // The float is converted by the axis state and sent to its drag scope, which must
                // be a DragDispatcher for the cast to work.
                DragDispatcher.dispatchDelta(axisState.dragScope as DragDispatcher, axisState.toDelta(axisValue))

                return Unit
            }
            // Unlike most branches, this one returns whatever sendLogs returns rather than Unit.
            28 -> {
                // The Brimelio logs upload (moved to BrimeLioLogs.kt).
                @Suppress("UNCHECKED_CAST")
                return (primary as LogsApi).sendLogs(secondary as AttributesState, p1 as List<LogRecord>)
            }
            else -> {
                // Removes the captured listener from its owner's listener collection; if it was
                // already removed, the collection is left as it is.
                val owner = primary as ListenerOwner
                val listener = secondary as RegisteredListener
                owner.listeners.remove(listener)
                return Unit
            }
        }
    }
}
