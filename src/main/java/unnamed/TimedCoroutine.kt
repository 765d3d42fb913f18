/*
 * One coroutine class with seven suspend bodies chosen by kind, holding up to three stored values
 * in ref, src and holder. Kind 0 emits a timed press and its release. Kind 1 auto-cancels a
 * metering request. Kind 2 classifies text. Kind 3 animates an offset. Kind 4 runs a lifecycle
 * request. Kind 5 runs a pending action and then a collector. The last kind replaces a stored
 * press event. create copies the stored values into a fresh instance for each launch, and invoke
 * starts it. Between suspensions, holder keeps whatever the next step needs.
 */
package unnamed

import android.util.Log
import android.view.textclassifier.TextClassifier
import kotlin.coroutines.Continuation

@Suppress("unused")
class TimedCoroutine : xca, Function2<Any?, Any?, Any?> {

    // Index of the suspension point to resume from.
    var label: Int = 0
    /**
     * Selects the branch in create, invoke and invokeSuspend; the dedicated constructors fix it to
     * 1, 2, 4 or 5, while the general one accepts 0, 3 and 6.
     */
    val kind: Int
    /**
     * Meaning depends on kind: a job, scope item, collector, offset tracker, string or state.
     */
    val ref: Any?
    val timestampMs: Long
    /**
     * Meaning depends on kind: a callback, sink, text, animation, string or item.
     */
    val src: Any?
    var holder: Any? = null

    /**
     * Kind 1 constructor; dragState goes into holder, which kind 1 reads after its delay.
     */
    constructor(
        timestampMs: Long,
        dragState: DragState?,
        scopeItem: ScopeItem?,
        sink: DeferredSink?,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        kind = 1
        this.timestampMs = timestampMs
        holder = dragState
        ref = scopeItem
        src = sink
    }

    /**
     * General constructor used by create for kinds 0, 3 and 6; holder starts null.
     */
    constructor(
        kind: Int,
        timestampMs: Long,
        ref: Any?,
        src: Any?,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        this.kind = kind
        this.ref = ref
        this.timestampMs = timestampMs
        this.src = src
    }

    /**
     * Kind 2 constructor; holder is filled afterwards by create with the TextClassifier receiver.
     */
    constructor(
        timestampMs: Long,
        collector: ScopeCollector?,
        text: CharSequence?,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        kind = 2
        ref = collector
        src = text
        this.timestampMs = timestampMs
    }

    /**
     * Kind 4 constructor; the owner is kept in holder so its context can be read when the body
     * runs.
     */
    constructor(
        owner: Holder?,
        first: String?,
        timestampMs: Long,
        second: String?,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        kind = 4
        holder = owner
        ref = first
        this.timestampMs = timestampMs
        src = second
    }

    /**
     * Kind 5 constructor; the owner in holder supplies the pending action checked before the
     * collector runs.
     */
    constructor(
        owner: Holder2?,
        timestampMs: Long,
        collector: ScopeCollector2?,
        item: Holder3?,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        kind = 5
        holder = owner
        this.timestampMs = timestampMs
        ref = collector
        src = item
    }

    /**
     * Builds a new instance with label 0 from this one's stored values; only kinds 2 and 3 keep
     * value, storing it in holder as the receiver their bodies use.
     */
    public override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        val kind = this.kind
        val src = this.src
        val ref = this.ref
        when (kind) {
            0 -> {
                val job = ref as dn5?
                val callback = src as FreezeCallback?
                return TimedCoroutine(0, timestampMs, job, callback, completion)
            }
            1 -> {
                val dragState = holder as DragState?
                val scopeItem = ref as ScopeItem?
                val sink = src as DeferredSink?
                return TimedCoroutine(timestampMs, dragState, scopeItem, sink, completion)
            }
            2 -> {
                val collector = ref as ScopeCollector?
                val text = src as CharSequence?
                val coroutine = TimedCoroutine(timestampMs, collector, text, completion)
                // The TextClassifier passed to invoke becomes holder, so the kind 2 body can pass
                // it to classify.
                coroutine.holder = value
                return coroutine
            }
            3 -> {
                val offsets = ref as OffsetTracker?
                val animation = src as AnimationFloat?
                val coroutine = TimedCoroutine(3, timestampMs, offsets, animation, completion)
                // The DragScope passed to invoke is stored so the kind 3 animation step can use
                // it.
                coroutine.holder = value
                return coroutine
            }
            4 -> return TimedCoroutine(holder as Holder?, ref as String?, timestampMs, src as String?, completion)
            5 -> {
                val owner = holder as Holder2?
                val collector = ref as ScopeCollector2?
                val item = src as Holder3?
                return TimedCoroutine(owner, timestampMs, collector, item, completion)
            }
            else -> {
                // Any kind other than 0–5 is rebuilt as kind 6, so an unknown kind runs the
                // state-replacing body.
                val state = ref as BooleanState?
                val callback = src as FreezeCallback?
                return TimedCoroutine(6, timestampMs, state, callback, completion)
            }
        }
    }

    /**
     * Only the cast of the first argument differs by kind: TextClassifier for 2, DragScope for 3,
     * and l92 otherwise.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> (create(p1 as l92?, p2 as Continuation<Any?>) as TimedCoroutine).invokeSuspend(Result.success(Unit))
            1 -> (create(p1 as l92?, p2 as Continuation<Any?>) as TimedCoroutine).invokeSuspend(Result.success(Unit))
            2 -> (create(p1 as TextClassifier?, p2 as Continuation<Any?>) as TimedCoroutine).invokeSuspend(Result.success(Unit))
            3 -> (create(p1 as DragScope?, p2 as Continuation<Any?>) as TimedCoroutine).invokeSuspend(Result.success(Unit))
            4 -> (create(p1 as l92?, p2 as Continuation<Any?>) as TimedCoroutine).invokeSuspend(Result.success(Unit))
            5 -> (create(p1 as l92?, p2 as Continuation<Any?>) as TimedCoroutine).invokeSuspend(Result.success(Unit))
            else -> (create(p1 as l92?, p2 as Continuation<Any?>) as TimedCoroutine).invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Each branch is a state machine on label, where 0 starts it and higher values resume after a
     * suspension; a label not valid for the kind is reported as an illegal state and returns null.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val kind = this.kind
        when (kind) {
            0 -> {
                val callback = src as FreezeCallback
                val suspended = CoroutineMarkers.getCOROUTINE_SUSPENDED()
                val label = this.label
                val release: MessageAddedEventHolder
                // Label 2 resumes after the press was emitted; the release object kept in holder
                // is recovered so it can be emitted next.
                if (label == 2) {
                    release = holder as MessageAddedEventHolder
                    result.getOrThrow()
                } else {
                    if (label != 0) {
                        if (label != 1) {
                            // Label 3 is the resume after the release emit; the body is then
                            // complete.
                            if (label == 3) {
                                result.getOrThrow()
                                return Unit
                            }
                            CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        result.getOrThrow()
                    } else {
                        result.getOrThrow()
                        val job = ref as dn5
                        this.label = 1
                        // The press is emitted only after job.q has returned or resumed.
                        if (job.q(this) === suspended) {
                            return suspended
                        }
                    }
                    val press = MessageAddedEvent(timestampMs)
                    release = MessageAddedEventHolder(press)
                    // The release is saved in holder before the press emit suspends, so the label
                    // 2 resume can still reach it.
                    holder = release
                    this.label = 2
                    if (callback.emit(press, this) === suspended) {
                        return suspended
                    }
                }
                // holder is cleared before the last emit so the release object is not kept after
                // it is sent.
                holder = null
                this.label = 3
                if (callback.emit(release, this) === suspended) {
                    return suspended
                }
                return Unit
            }
            1 -> {
                val delayMs = timestampMs
                val suspended = CoroutineMarkers.getCOROUTINE_SUSPENDED()
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    this.label = 1
                    // timestampMs is passed to ipd.y, and the log below reports it as the
                    // milliseconds waited before cancelling.
                    if (ipd.y(delayMs, this) === suspended) {
                        return suspended
                    }
                }
                if (Logger4.isLoggable(3, "CXCP")) {
                    Log.d("CXCP", "triggerAutoCancel: auto-canceling after $delayMs ms")
                }
                val dragState = holder as DragState
                val scopeItem = ref as ScopeItem
                val sink = src as DeferredSink
                // The sink is failed first, so waiters see the cancellation before the metering
                // state is cleared.
                sink.failWith(CancelledException("Cancelled by cancelFocusAndMetering()"))
                val metering = dragState.meteringState
                // pendingRequest is cleared under the metering lock, and update runs after the
                // lock is released.
                synchronized(metering.lock) { metering.pendingRequest = null }
                metering.update()
                // The scope item is finished last, after the sink and metering state are settled.
                scopeItem.finish()
                return Unit
            }
            2 -> {
                val suspended = CoroutineMarkers.getCOROUTINE_SUSPENDED()
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val classifier = holder as TextClassifier?
                    val collector = ref as ScopeCollector
                    val text = src as CharSequence?
                    val time = timestampMs
                    this.label = 1
                    // classify receives the text, timestampMs and the receiver classifier; its
                    // suspension is the only one in this kind.
                    if (collector.classify(text, time, classifier, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            3 -> {
                val offsets = ref as OffsetTracker
                val suspended = CoroutineMarkers.getCOROUTINE_SUSPENDED()
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val scope = holder as DragScope?
                    val distance = offsets.distanceFor(timestampMs)
                    val animation = src as AnimationFloat?
                    val step = AnimationUpdate(24, animation, offsets, scope)
                    this.label = 1
                    // The AnimationUpdate created above is the per-frame step; this kind has
                    // nothing more to do after the call returns.
                    if (FloatAnimations.animate(0.0f, distance, null, step, this, 12) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            4 -> {
                val suspended = CoroutineMarkers.getCOROUTINE_SUSPENDED()
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // The context comes from the stored owner; the request carries the two
                    // strings, timestampMs and a null last argument.
                    val context = (holder as Holder).context
                    val request = LifecycleRequest(ref as String?, timestampMs, src as String?, null)
                    this.label = 1
                    if (FileUtils.runOn(context, request, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            5 -> {
                val suspended = CoroutineMarkers.getCOROUTINE_SUSPENDED()
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        if (label == 2) {
                            result.getOrThrow()
                            return Unit
                        }
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // With no pending action, label 1 is skipped and the collector runs at once.
                    val pendingAction = (holder as Holder2).pendingAction
                    if (pendingAction != null) {
                        this.label = 1
                        // The pending action is run inline as its own state machine with this
                        // coroutine as its continuation, so its suspension suspends this body too.
                        if (PendingAction(pendingAction.target, this, 0).invokeSuspend(Result.success(Unit)) === suspended) {
                            return suspended
                        }
                    }
                }
                val collector = ref as ScopeCollector2
                val item = src as Holder3?
                this.label = 2
                // label was set to 2 beforehand, so a resume after handle suspends ends the body
                // with Unit.
                if (collector.handle(item, this) === suspended) {
                    return suspended
                }
                return Unit
            }
            else -> {
                val callback = src as FreezeCallback?
                val state = ref as BooleanState
                val suspended = CoroutineMarkers.getCOROUTINE_SUSPENDED()
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        if (label == 2) {
                            // At label 2 holder is the new press, which is stored into state once
                            // its emit resumes without error.
                            val emitted = holder as MessageAddedEvent
                            result.getOrThrow()
                            state.value = emitted
                            return Unit
                        }
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // At label 1 holder is the state whose old press was just cancelled; its value
                    // is cleared before the new press is built.
                    val previous = holder as BooleanState
                    result.getOrThrow()
                    previous.value = null
                } else {
                    result.getOrThrow()
                    // A press left over from an earlier run is cancelled first, so state never
                    // holds two presses.
                    val value = state.value as MessageAddedEvent?
                    if (value != null) {
                        val cancel = ReactionRemovedEvent(value)
                        // With no callback, the old press is dropped from state without emitting a
                        // cancellation.
                        if (callback != null) {
                            holder = state
                            this.label = 1
                            if (callback.emit(cancel, this) === suspended) {
                                return suspended
                            }
                        }
                        state.value = null
                    }
                }
                // The new press uses timestampMs as its time; state is updated even when there is
                // no callback to emit it to.
                val press = MessageAddedEvent(timestampMs)
                if (callback != null) {
                    holder = press
                    this.label = 2
                    if (callback.emit(press, this) === suspended) {
                        return suspended
                    }
                }
                state.value = press
                return Unit
            }
        }
    }
}
