/*
 * Routes each value passed to emit to one of many handlers, chosen by an integer kind fixed at
 * construction. A single untyped target object is cast by each branch to the type it needs. Most
 * branches also cast the value, then update a state holder, forward the value to a sink, queue a
 * tracking event or schedule work on another thread or dispatcher. Beyond kind and target the
 * class keeps no state, so each call stands alone and the pairing of kind with target type is the
 * only contract between construction and emit.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import com.talravel.android.R
import io.customer.sdk.events.Metric
import io.intercom.android.sdk.helpcenter.articles.ArticleViewState.Reaction
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.survey.ui.IntercomSurveyActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Kind and target must match. A branch casts target, and usually value, without checks, so a
 * mismatched pairing fails with ClassCastException on the first emit, not at construction.
 */
internal class MultiEventHandler(private val kind: Int, private val target: Any?) : CoroutineScope2 {

    /**
     * Binds a ValueSink to branch 7, which puts every emitted value into it.
     */
    constructor(sink: ValueSink) : this(7, sink)

    constructor(scope: CoroutineScope, target: ScopeBoundTarget, kind: Int) : this(kind, target)

    /**
     * Binds a Context to branch 13, the activation message path.
     */
    constructor(context: Context) : this(13, context)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Any kind outside 0 to 24, negative ones included, falls to the else branch at the
        // bottom.
        when (kind) {
            0 -> {
                // Other values are ignored. Only the start signal launches a task in the owner's
                // scope, and emit returns without waiting for that task.
                if (value == Signals.start) {
                    val owner = target as ScopedOwner
                    owner.scope.launch(block = SuspendTask(owner, null, 0))
                }
            }

            1 -> {
                val binder = target as ViewBinder
                // The value is not read here, and below API 34 the emission does nothing.
                if (Build.VERSION.SDK_INT >= 34) Api34Helper.update(
                    binder.host(),
                    binder.view as View
                )
            }

            2 -> {
                val holder = target as StateHolder
                // The new value is stored before the change is signalled, so whatever reacts to
                // the signal reads the updated current.
                holder.current = value as StateValue
                holder.changes.signal(Unit)
            }

            3 -> {
                val nf = value as ConversationEvent
                val b: ArticleScreenModel = target as ArticleScreenModel
                val conversation: Conversation = nf.conversation

                val atomicStateFlow: FlowState =
                    b.state
                val current = atomicStateFlow.value
                // The footer is rewritten only when article content is showing and its reaction is
                // Sad. In any other state the conversation event is dropped.
                if (current is ArticleContentState) {
                    if (current.reactionState.reaction == Reaction.Sad) {
                        atomicStateFlow.updateState(
                            null,
                            ArticleContentState.copyState(
                                current,
                                null,
                                null,
                                ArticleFooterState.copyFooter(
                                    current.footer,
                                    null,
                                    ConversationReference(conversation.f()),
                                    null,
                                    null,
                                    false,
                                    null,
                                    509
                                ),
                                7
                            )
                        )
                    }
                }
            }

            4 -> emitAndForward(value as StreamEvent)
            5 -> {
                (target as EventConsumer).accept(value)
            }

            6 -> {
                val command = value as UiCommand
                val viewModel = target as CommandViewModel
                val readableStateFlow: FlowState = viewModel.commandState
                // Show and Replace commands both become the new command state. Notify emits Unit
                // to notifications without touching that state, and any other command is ignored.
                if (command is ShowCommand) {
                    readableStateFlow.updateState(null, command)
                } else if (command is ReplaceCommand) {
                    readableStateFlow.updateState(null, command)
                } else if (command is NotifyCommand) {
                    viewModel.notifications.emit(Unit)
                }
            }

            7 -> {
                (target as ValueSink).put(value)
            }

            8 -> {
                val selectionEvent = value as SelectionEvent
                if (selectionEvent is SelectionMade) {
                    (target as SelectionHolder).lastSelection = selectionEvent
                }
            }

            9 -> {
                val refresher = target as PushSettingsRefresher
                // Any exception thrown by the refresh is caught and logged with its message, and a
                // successful result is discarded. Either way, emit completes normally.
                val outcome = runCatching { refresher.refreshPushEnabled() }
                val exceptionOrNull: Throwable? = outcome.exceptionOrNull()
                if (exceptionOrNull != null) {
                    logError(
                        refresher.logger,
                        "Failed to refresh push_enabled: $exceptionOrNull",
                        throwable = exceptionOrNull
                    )
                }
            }

            10 -> {
                val controller = target as RefreshController
                // A disabled status suppresses the refresh. Every other status triggers
                // refresh(true) once per emission.
                if (controller.status.currentStatus() !is DisabledStatus) {
                    controller.refresh(true)
                }
            }

            11 -> {
                (target as EventTracker).processor.process(value as TrackedEvent)
            }

            12 -> {
                (target as suspend (TrackedEvent) -> Any?).invoke(value as TrackedEvent)
            }

            13 -> showActivatedToast(value as ConfigEvent)

            14 -> {
                // Only the dismiss event finishes the survey activity. Any other value makes emit
                // throw, and the exception reaches the caller of emit.
                if (value == SurveyEvent.dismiss) {
                    (target as IntercomSurveyActivity).finish()
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }

            15 -> {
                val lifecycleEvent = value as ActivityLifecycleEvent
                if (lifecycleEvent.event == Lifecycle.Event.ON_CREATE) {
                    val observer = target as PushOpenObserver
                    // Because runCatching is inline, each return below leaves emit at once when
                    // the activity, intent or extras is missing. Any exception inside is captured
                    // and dropped.
                    runCatching {
                        val activity = lifecycleEvent.activityRef.get() as Activity? ?: return
                        val intent = activity.intent ?: return
                        val extras = intent.extras ?: return
                        val pushTracker = observer.pushTracker
                        val deliveryId: String? = extras.getString("CIO-Delivery-ID")
                        val deliveryToken: String? = extras.getString("CIO-Delivery-Token")
                        // An opened metric is queued only when both the delivery id and token
                        // extras are present.
                        if (deliveryId != null && deliveryToken != null) {
                            (pushTracker.tracking as EventTracker).queue.enqueue(
                                DeliveryMetricEvent(
                                    Metric.Opened,
                                    deliveryId,
                                    deliveryToken
                                )
                            )
                        }
                    }
                }
            }

            16 -> {
                // Any Number is accepted, so an Int 75 is recorded as 75.0f.
                val percentageSeen: Float = (value as Number).toFloat()
                (target as ScrollTracker).seenPercentage.record(percentageSeen)
            }

            17 -> {
                (target as EventRelay).receiver.receive(value as RelayedEvent)
            }

            18 -> forwardDelivery(value as DeliveryEvent)
            19 -> {
                (target as SignalTarget).onSignal(Unit)
            }

            20 -> {
                val loader = target as ReloadableLoader
                // A null current key makes emit throw NullPointerException.
                loader.load(loader.currentKey!!)
            }

            21 -> {
                (target as ListScreenModel).events.emit(ListEvents.reload)
            }

            22 -> {
                // Only the size of the set is passed on, so a set of three items posts 3.
                val intValue: Int = (value as Set<*>).size
                val counter = target as SelectionCounter
                val listener = counter.listener
                // The listener call is posted to the main looper, so it runs later on the main
                // thread and emit returns first.
                Handler(Looper.getMainLooper())
                    .post(
                        PostedTask(
                            listener,
                            intValue,
                            8
                        )
                    )
            }

            23 -> {
                val result = value as LoadResult
                val dispatcher = target as ResultDispatcher
                // Storing the wrapper and dispatching happen under one lock, so code synchronizing
                // on dispatcher.lock cannot see the new wrapper before its dispatch finishes.
                synchronized(dispatcher.lock) {
                    if (result is LoadSuccess) {
                        // Success data is rewrapped, then stored and dispatched as a new
                        // LoadSuccess. Other results pass through as they are.
                        val wrapped = WrappedData(result.data as SourceData)
                        dispatcher.wrapped = wrapped
                        dispatcher.dispatch(LoadSuccess(wrapped))
                    } else {
                        dispatcher.dispatch(result)
                    }
                }
            }

            24 -> {
                val change = value as StateChange
                val tracker = target as SessionActivityTracker
                val state = change.newState
                // Running or starting sets the flag, paused keeps the tracker's previous value,
                // and every other state clears it. For example, running then paused stays true,
                // while stopped then paused stays false.
                var z = false
                if (state is RunningState || state is StartingState) {
                    z = true
                } else if (state is PausedState) {
                    z = tracker.isActive
                }
                // The shared flag and the tracker's own flag are written together with the same
                // value.
                SessionFlags.active = z
                tracker.isActive = z
            }

            else -> {
                val state = value as SessionState
                // Only stopped or failed states issue a restart.
                if (state is StoppedState || state is FailedState) {
                    (target as SessionController).handle(SessionCommand.restart)
                }
            }
        }
    }

    /**
     * Does nothing unless the config reports activation. Otherwise it logs the activation message,
     * then runs a task on the main dispatcher.
     */
    private suspend fun showActivatedToast(lf: ConfigEvent) {
        val b: Context = target as Context
        if (lf.config.settings.isActivated()) {
            val string: String = b.getString(R.string.intercom_android_activated_message)
            AppLog.instance.log(string)
            try {
                withContext(Dispatchers.Main, SuspendTask(b, null, 10))
            } catch (e: Exception) {
                e.message
            }
        }
    }

    private suspend fun emitAndForward(event: StreamEvent) {
        // Emits to the event flow first and forwards only after that emission returns. If that
        // emit throws, the forwarder is never called.
        val ref: InstanceRef = target as InstanceRef
        (ref.eventFlow as EventFlow).emit(event)
        (ref.forwarder as EventForwarder).forward(event)
    }

    private suspend fun forwardDelivery(rq: DeliveryEvent) {
        try {
            (target as DeliveryForwarder).channel.deliver(rq)
        } catch (e: DeliveryException) {
            // Delivery failures are ignored.
        }
    }
}
