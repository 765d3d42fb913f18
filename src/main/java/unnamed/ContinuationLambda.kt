/*
 * Runs one of thirty small suspend bodies chosen by an integer kind, so a single lambda class can
 * stand in for many different coroutine blocks. Each instance holds up to three arguments whose
 * meaning depends on the kind, and invoke receives a fourth value, the receiver, which various
 * kinds read as a scope, a flow collector or an emitted item. Most branches return Unit. The
 * ticket form load is split into loadTicketForm, while the rest are written inline in invoke.
 * Several kinds share one pattern: build a collector object from the arguments and collect a flow
 * into it.
 */
package unnamed

import android.media.MediaRecorder
import android.util.Log
import androidx.camera.camera2.pipe.compat.ClosedReason
import androidx.compose.foundation.MutatePriority
import androidx.compose.ui.node.NodeCoordinator
import com.talravel.android.R
import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.blocks.lib.models.FormField
import io.intercom.android.sdk.blocks.lib.models.ListOption
import io.intercom.android.sdk.blocks.lib.models.TicketTypeV2
import io.intercom.android.sdk.models.Attribute
import io.intercom.android.sdk.survey.model.SurveyCustomization
import io.intercom.android.sdk.survey.model.SurveyData
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref

/**
 * The casts to generic types, such as Ref.ObjectRef<Any?> and suspend (Any?) -> Any?, cannot be
 * checked at runtime, which is why the warning is suppressed.
 */
@Suppress("UNCHECKED_CAST")
class ContinuationLambda : suspend (Any?) -> Any? {
    /**
     * Picks the branch in invoke: 0 to 28 have their own branches, and any other value, negative
     * ones included, falls through to the last branch.
     */
    private val kind: Int
    /**
     * The three argument slots have no fixed type; each branch casts them to what it needs, so
     * passing the wrong objects for a kind fails with ClassCastException only when invoke runs.
     */
    private val arg0: Any?
    private val arg1: Any?
    private val arg2: Any?

    // The completion is not kept: every invoke runs the body as its own coroutine.
    constructor(arg0: Any?, arg1: Any?, arg2: Any?, completion: Continuation<*>?, kind: Int) {
        this.kind = kind
        this.arg0 = arg0
        this.arg1 = arg1
        this.arg2 = arg2
    }

    /**
     * Leaves arg0 null, so it only fits kinds that never read arg0 or treat it as nullable.
     */
    constructor(arg1: Any?, arg2: Any?, completion: Continuation<*>?, kind: Int) :
        this(null, arg1, arg2, completion, kind)

    /**
     * Leaves arg0 and arg1 null, so it only fits kinds that read nothing but arg2 and the
     * receiver.
     */
    constructor(arg2: Any?, completion: Continuation<*>?, kind: Int) :
        this(null, null, arg2, completion, kind)

    /**
     * The receiver argument is the value the lambda is called with, and each call runs the
     * selected body once; results other than Unit come only from kinds 17, 20, 26 and the final
     * branch.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {
            // Calls g17.a with the el8 argument before disposing the optional n13, so disposal
            // never happens if that call throws.
            0 -> {
                (arg0 as g17).a(arg1 as el8)
                (arg2 as n13?)?.dispose()
                Unit
            }

            // Builds an h6b request whose a and b are filled from the string and the JSON
            // argument, then hands it to the client together with a value gz8.a derives from the
            // i6b class.
            1 -> {
                val client = (arg0 as vf).b.b as z3a
                val request = h6b()
                request.a = arg1 as String
                request.b = arg2 as kotlinx.serialization.json.c
                client.b(request, gz8.a(i6b::class.java))
                Unit
            }

            // The suspend function in arg0 is awaited first, so o32.z is only reached after it
            // returns normally.
            2 -> {
                (arg0 as suspend (Any?) -> Any?).invoke(arg1)
                o32.z(arg2 as l92, og())
                Unit
            }

            // A new ObjectRef is created on each invoke and handed to the tg collector, which lets
            // that collector keep one value across all emissions of this single collection.
            3 -> {
                val scope = receiver as l92
                val ref = Ref.ObjectRef<Any?>()
                val flow = dh0.a0(arg1 as Function0<*>)
                flow.collect(tg(0, ref, scope, arg2 as Function2<*, *, *>))
                Unit
            }

            // Kinds 4 and 5 both pass the zg held in ch.m, followed by either the received item
            // (kind 4) or the two halves of a received pair (kind 5).
            4 -> {
                val item = receiver as lg6
                (arg1 as hd4).invoke((arg2 as ch).m as zg, item)
                Unit
            }

            5 -> {
                val pair = receiver as Pair<*, *>
                (arg1 as id4).e((arg2 as ch).m as zg, pair.first as lg6, pair.second)
                Unit
            }

            // The result is stored in a ref the caller owns, so the caller reads it after invoke
            // returns instead of using the return value.
            6 -> {
                val ref = arg1 as Ref.ObjectRef<Any?>
                ref.element = (arg2 as nu2).F()
                Unit
            }

            // The flow source is built from state through gn, and the same state object is passed
            // to the collector, which ties what is read and what is written to one rva.
            7 -> {
                val state = arg1 as rva
                val producer = receiver as on8
                val flow = dh0.a0(gn(2, state))
                flow.collect(tg(1, producer, state, arg2 as m27))
                Unit
            }

            // Order matters here: the optional dn5 is notified first, then the deps.c callback
            // runs, and only then is mf6.g0 given deps.a and the xx argument.
            8 -> {
                val deps = arg1 as yx
                (arg0 as dn5?)?.q()
                deps.c.invoke()
                mf6.g0(deps.a, arg2 as xx)
                Unit
            }

            // Reports the message as "Delivered" and calls repository.b.d only when the Result
            // succeeds; on failure nothing else happens and no exception escapes this branch.
            9 -> {
                val messageId = arg2 as String
                val repository = arg0 as r30
                val result = repository.a.a(arg1 as String, "Delivered", messageId)
                if (result.isSuccess) {
                    repository.b.d(messageId)
                }
                Unit
            }

            // Samples the recorder for as long as o32.P reports the scope active, publishing one
            // level per pass to recorderState.h.
            10 -> {
                val recorderState = arg2 as i70
                val scope = receiver as l92
                while (o32.P(scope)) {
                    try {
                        // Worked levels: an amplitude of 32767 gives log10(1) = 0, so (0 + 60) /
                        // 60 = 1.0; 3277 is about 0.1 of full scale, so -20 + 60 = 40 and the
                        // level is about 0.67; anything under 0.001 of full scale is clamped there
                        // and yields 0. A recorder that throws while being read publishes 0
                        // instead of ending the loop.
                        val maxAmplitude = (arg1 as MediaRecorder).maxAmplitude
                        // Maps the amplitude to a 0..1 level over a 60 dB range.
                        val level = if (maxAmplitude <= 0) 0.0f
                        else Math.max(
                            0.0,
                            (Math.log10(Math.max(maxAmplitude / 32767.0, 0.001)) * 20.0 + 60.0) / 60.0
                        ).toFloat()
                        (recorderState.h as e2a).m(null, level)
                    } catch (e: Exception) {
                        (recorderState.h as e2a).m(null, 0.0f)
                    }
                    // The pause of 60 passed to ipd.y separates samples, and the activity check at
                    // the loop head is the only way out of the loop.
                    ipd.y(60L)
                }
                Unit
            }

            // Polls on the interval config.a. Each pass runs c0 in the lf6.a context through
            // ry1.n0, and when that returns true it sends tf.b through the vf argument.
            11 -> {
                val config = arg1 as zg0
                val scope = receiver as l92
                while (o32.P(scope)) {
                    val due = ry1.n0(lf6.a, c0(config.b, null, 21)) as Boolean
                    if (due) {
                        (arg2 as vf).b().b(tf.b)
                    }
                    ipd.y(config.a)
                }
                Unit
            }

            // The busy flag is set to true before the scroll starts.
            12 -> {
                val busy = arg1 as n27
                val scrollState = arg2 as ksa
                try {
                    (busy as e2a).m(null, true)
                    scrollState.c(MutatePriority.PreventUserInput)
                } finally {
                    // This runs in finally, so it also runs when the scroll throws or is
                    // cancelled; d60.n with lk0 is only started when scrollState.b() still reports
                    // true.
                    if (scrollState.b()) {
                        d60.n(busy, lk0(scrollState, null, 0))
                    }
                }
                Unit
            }

            // Keeps a queue of pending bring-into-view requests on the container and suspends the
            // caller until its entry's continuation is resumed. A null rect, or one that g12.W0
            // accepts, returns right away without queueing.
            13 -> {
                val node = arg0 as at0
                val container = node.o
                val request = ys0(node, arg1 as NodeCoordinator, arg2 as pi)
                val rect = request.invoke() as wx8?
                if (rect != null && !g12.W0(container, rect, 0L, 0L, 3)) {
                    // The value of continuation.q() is what this block returns, so invoke either
                    // suspends there or carries on straight away.
                    suspendCoroutineUninterceptedOrReturn<Unit> { uninterceptedContinuation ->
                        val continuation = e91(1, uninterceptedContinuation.intercepted())
                        continuation.t()
                        val entry = c12(request, continuation)
                        val holder = container.H
                        val queue = holder.b as q27
                        val bounds = request.invoke() as wx8?
                        if (bounds == null) {
                            continuation.resumeWith(Result.success(Unit))
                        } else {
                            continuation.v(s0(9, holder, entry))
                            // The scan walks the queue from range.b down to range.a, looking for
                            // an earlier request whose bounds contain the new ones.
                            val range = r8d.d0(0, queue.c)
                            val first = range.a
                            var index = range.b
                            var inserted = false
                            if (first <= index) {
                                while (true) {
                                    val existing = (queue.a[index] as c12).a.invoke() as wx8?
                                    if (existing != null) {
                                        val intersection = bounds.f(existing)
                                        // The overlap equals the new bounds only when the new
                                        // rectangle lies wholly inside the existing one, so the
                                        // entry is placed right after it.
                                        if (intersection == bounds) {
                                            queue.a(index + 1, entry)
                                            inserted = true
                                            break
                                        }
                                        // The overlap differs from the existing bounds when the
                                        // existing rectangle is not wholly inside the new one, and
                                        // the cancellation below then uses the interrupted cause.
                                        if (intersection != existing) {
                                            val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                            var i = queue.c - 1
                                            if (i <= index) {
                                                while (true) {
                                                    (queue.a[index] as c12).b.k(cause)
                                                    if (i == index) {
                                                        break
                                                    }
                                                    i++
                                                }
                                            }
                                        }
                                    }
                                    if (index == first) {
                                        break
                                    }
                                    index--
                                }
                            }
                            // With no containing request found, the entry goes to the front of the
                            // queue.
                            if (!inserted) {
                                queue.a(0, entry)
                            }
                            // X0 is only called while container.Q is false.
                            if (!container.Q) {
                                container.X0(0L)
                            }
                        }
                        continuation.q()
                    }
                }
                Unit
            }

            // source.e is started after the list is taken and before the first item is emitted;
            // the items then go to the collector in list order.
            14 -> {
                val source = arg2 as m4
                val collector = receiver as sw3
                val items = (source.b as fw).y() as List<*>
                (source.e as z0a).start()
                for (item in items) {
                    collector.emit(item as j85)
                }
                Unit
            }

            15 -> {
                val backend = arg2 as kz0
                // The camera collection is read while holding backend.f, and each camera is then
                // awaited outside the lock; a camera that fails to report closure is logged and
                // the loop moves on.
                val cameras = synchronized(backend.f) {
                    backend.g
                }
                for (camera in cameras) {
                    camera as wz0
                    Log.d("CXCP", "Camera2Backend#shutdownAsync: Awaiting closure from $camera")
                    if (!(camera.a() as Boolean)) {
                        Log.w("CXCP", "Failed to await closure from $camera!")
                    }
                }
                Log.d("CXCP", "Camera2Backend#shutdownAsync: Closing all cameras (if any)")
                val controller = backend.d
                val closeSignal = controller.a.a.h as np1
                // Signals closeSignal before the close-all request is sent.
                closeSignal.V(Unit)
                val closeRequest = j29()
                val done = closeRequest.a
                // When sending the request yields nf1, done is completed here, before done.F() is
                // called below.
                if ((controller.e.e as vu0).i(closeRequest) is nf1) {
                    Log.e("CXCP", "Camera close all request failed!")
                    done.V(Unit)
                }
                done.F()
                Unit
            }

            16 -> {
                val flow = (arg0 as pl9).e as zy0
                flow.collect(q00(1, arg1 as String, arg2 as oz0))
                Unit
            }

            // Opens the camera through ob5.p. Any Exception is caught and not rethrown; the
            // callback is told of the closure only when urb.q maps the exception to a non-zero
            // code, which is then wrapped by v31 with reason CAMERA2_EXCEPTION. This branch
            // returns null, not Unit.
            17 -> {
                val callback = arg2 as yh
                val cameraId = arg1 as String
                try {
                    ((arg0 as cl).a as ob5).p(cameraId, callback)
                } catch (e: Exception) {
                    Log.w("CXCP", "Failed to open " + p41.b(cameraId), e)
                    val errorCode = urb.q(e)
                    if (errorCode != 0) {
                        val reason = ClosedReason.CAMERA2_EXCEPTION
                        callback.b(null, xh(reason, v31(errorCode), e, 2))
                    }
                    urb.q(e)
                }
                null
            }

            // b1 is built around the receiver and passed to fn5.I before the sf callback is
            // invoked with that same receiver.
            18 -> {
                val producer = receiver as ns9
                (arg1 as fn5).I(b1(12, producer))
                (arg2 as sf).invoke(producer)
                Unit
            }

            // The channel is created from the receiving scope, and v10.t gets true as its third
            // argument.
            19 -> {
                val scope = receiver as l92
                val channel = (arg2 as bf1).j(scope)
                v10.t(arg1 as sw3, channel, true)
                Unit
            }

            // runCatching catches any Throwable from m, so the call itself never throws; success
            // maps to Unit and failure to an mf1 holding the exception, and either one is returned
            // wrapped in of1.
            20 -> {
                val result = runCatching {
                    (arg1 as oj9).m(arg2)
                }
                val outcome: Any = if (result.isSuccess) {
                    Unit
                } else {
                    mf1(result.exceptionOrNull())
                }
                of1(outcome)
            }

            21 -> {
                val ref = arg1 as Ref.ObjectRef<Any?>
                ref.element = (arg2 as kc8).a()
                Unit
            }

            // The flow built from nob is handed to i31.r first, then the i54 is passed to i54.a,
            // and the optional disposable is released last.
            22 -> {
                val flow = dh0.a0(z(23, arg2 as nob))
                i31.r(flow, f62(2, null))
                i54.a(arg0 as i54)
                val disposable = arg1 as dx9?
                if (disposable != null) {
                    (disposable as lv2).b()
                }
                Unit
            }

            23 -> {
                val model = arg0 as t72
                model.v.a(model.H, arg1 as Attribute, arg2 as String)
                Unit
            }

            // Sends a chat message with a fresh random UUID as its id. Only parts whose c is an
            // fp6 contribute a block, and the rest are dropped. For example, empty text with no
            // such parts sends nothing, yet model.r.l() still runs.
            24 -> {
                val model = arg0 as t72
                val sender = model.m
                val state = model.H
                val text = arg1 as String
                val parts = arg2 as List<*>
                val messageId = UUID.randomUUID().toString()
                val blocks = parts.mapNotNull { part ->
                    ((part as ip6).c as? fp6)?.a
                }
                // The text is passed through i6a.g1 and then parsed by do0, and the result is
                // joined after the file blocks by xl1.J0.
                val textBlocks = do0(qr5(20)).a(i6a.g1(text).toString())
                if (text.isNotEmpty() || blocks.isNotEmpty()) {
                    sender.a(state, xl1.J0(blocks, textBlocks), messageId)
                }
                model.r.l()
                Unit
            }

            // Submits the form. d() is called on every question before any check, so all questions
            // are acted on at once. If any b() is not an a9b, if6 is launched for the first such
            // question on the optional scope, and the branch returns without sending.
            25 -> {
                val model = arg1 as ya2
                val stateFlow = model.k
                val questions = (arg0 as pa2).b
                questions.forEach { (it as gt8).d() }
                if (!questions.all { (it as gt8).b() is a9b }) {
                    val invalid = questions.first { (it as gt8).b() !is a9b } as gt8
                    val scope = arg2 as l92?
                    if (scope != null) {
                        ry1.R(scope, null, null, if6(invalid, null, 10), 3)
                    }
                    return Unit
                }
                // The state is only changed when the flow currently holds a pa2. The same holds
                // for the failure update below, so other states are left alone.
                if (stateFlow.value is pa2) {
                    stateFlow.m(null, pa2.a(stateFlow.value as pa2, true, false, false, 27))
                }
                val answers = ArrayList<Any?>()
                // Answers are gathered into the list through model.f and js before model.c.o sends
                // them with model.h and model.i.
                model.f(js(1, answers))
                val response = model.c.o(model.h, model.i, answers) as q87
                // Any response other than p87 rewrites the pa2 state with different flags, while
                // p87 emits va2.a on model.n instead.
                if (response !is p87) {
                    if (stateFlow.value is pa2) {
                        stateFlow.m(null, pa2.a(stateFlow.value as pa2, false, false, true, 11))
                    }
                } else {
                    model.n.emit(va2.a)
                }
                Unit
            }

            26 -> loadTicketForm()

            27 -> {
                (arg1 as hd4).invoke(receiver as l92, (arg2 as ce2).a)
                Unit
            }

            // The first emission comes from reading the state through dj2 in the context of
            // store.c. An xh2 emits its value, an mv8 rethrows its stored error, a bt3 ends the
            // flow with nothing emitted, and t0b or ib7 raise IllegalStateException.
            28 -> {
                val store = arg2 as qj2
                val collector = receiver as sw3
                val state = ry1.n0(store.c.coroutineContext, dj2(store, null, 2)) as w1a
                when (state) {
                    is xh2 -> collector.emit(state.b)
                    is t0b -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    is mv8 -> throw state.b
                    is bt3 -> return Unit
                    is ib7 -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    else -> throw NoWhenBranchMatchedException()
                }
                // Later updates come from store.h.b passed through three lx3 stages, the last one
                // built from the state just emitted, and are forwarded to the collector by d60.t.
                val updates = lx3(store.h.b as e2a, dj2(store, null, 0))
                val filtered = lx3(updates, l7(2, null, 5), 2)
                val changed = lx3(filtered, xj(state, null, 10), 1)
                val flow = xn1(vn1(4, changed), ej2(store, null), 3)
                d60.t(collector, flow)
                Unit
            }

            else -> {
                // Queues an update on the store's actor and waits for its result. An xh2 state is
                // turned into ib7 before the nr6 message is built. A closed channel (mf1) throws
                // its cause, or fk1 when there is none, and an nf1 result fails the check with
                // IllegalStateException.
                val store = arg1 as qj2
                val scope = receiver as l92
                val deferred = np1()
                var state: w1a = store.h.w()
                if (state is xh2) {
                    state = ib7(state.a)
                }
                val message = nr6(arg2 as Function2<*, *, *>, deferred, state, scope.coroutineContext)
                val actor = store.l
                val sendResult = (actor.d as vu0).i(message)
                if (sendResult is mf1) {
                    throw of1.a(sendResult) ?: fk1("Channel was closed normally")
                }
                check(sendResult !is nf1)
                // Only the message that moves the counter from 0 launches the pa7 consumer on
                // actor.b; later messages raise the count and rely on the consumer already
                // running.
                if (((actor.e as oz3).b as AtomicInteger).getAndIncrement() == 0) {
                    ry1.R(actor.b as l92, null, null, pa7(actor, null, 15), 3)
                }
                deferred.F()
            }
        }
    }

    /**
     * Loads a ticket type and turns its fields into survey questions, then stores the resulting
     * state. The request body starts from client.e.d(), is passed to client.s.b().c, and only then
     * gets the ticket_type_id and attributes entries, so those two keys are set last.
     */
    private suspend fun loadTicketForm(): Any? {
        val attributes = arg2 as List<*>
        val model = arg1 as ya2
        val stateFlow = model.k
        val source = model.c
        val params = rj6.C(arrayOf(Pair("ticket_type_id", model.i), Pair("attributes", attributes)))
        val client = la5.H.h()
        val body = client.e.d()
        client.s.b().c(body)
        body.putAll(params)
        val response = (source.b as una).b(pu2(body)) as q87
        val newState: ta2 = when (response) {
            is p87 -> {
                val ticketType = response.a as TicketTypeV2
                model.p = ticketType
                val user = model.d
                val config = model.e
                // When the flow does not hold a pa2, model.m is used instead, and previous answers
                // are then empty, so every question is built fresh.
                val current: ta2 = if (stateFlow.value is pa2) {
                    stateFlow.value as ta2
                } else {
                    model.m
                }
                val questions = ArrayList<gt8>()
                val previous: Iterable<*> = if (current is pa2) current.b else emptyList<Any>()
                user.a()
                // An email question with id "-1" goes first, prefilled with user.i, whenever
                // i6a.G0(user.i) is false.
                if (!i6a.G0(user.i)) {
                    val emailQuestion = io.intercom.android.sdk.survey.model.g(
                        "-1", emptyList<Any>(), true, null,
                        SurveyData.Step.Question.QuestionValidation.ValidationType.EMAIL, null,
                        R.string.intercom_placeholder_email_input, R.string.intercom_get_notified_by_email, 8
                    )
                    val question = gt8(emailQuestion, dh0.d0(SurveyCustomization()))
                    user.a()
                    question.c(st(user.i!!))
                    questions.add(question)
                }
                for (field: FormField in ticketType.a()) {
                    val placeholder = when (field.f()) {
                        "list" -> R.string.intercom_please_select
                        "email" -> R.string.intercom_placeholder_email_input
                        "float", "integer" -> R.string.intercom_placeholder_numerical_inputs
                        else -> R.string.intercom_placeholder_text_inputs
                    }
                    // Questions are matched to earlier ones by field id. A non-list field that was
                    // already asked keeps its earlier question object and answer, while list
                    // fields are always rebuilt.
                    val existing = previous.firstOrNull { (it as gt8).a.a == field.a() } as gt8?
                    if (existing != null && field.f() != "list") {
                        questions.add(existing)
                        continue
                    }
                    when (field.f()) {
                        "list" -> {
                            val builder = Block.Builder()
                            builder.m(BlockType.PARAGRAPH.getSerializedName())
                            builder.i(field.c())
                            val title = listOf(builder)
                            val options = field.d()?.a()?.map { option: ListOption -> option.b() } ?: emptyList()
                            val listQuestion = io.intercom.android.sdk.survey.model.b(
                                field.a(), title, field.e(), options, null, placeholder, 16
                            )
                            val question = gt8(listQuestion, dh0.d0(SurveyCustomization()))
                            // A list field's default is taken from field.g by matching it against
                            // each option's a(), and the chosen option's b() is stored as the
                            // answer; no match leaves the question blank.
                            if (field.g() != null) {
                                val selected = field.d()?.a()?.firstOrNull { option: ListOption -> option.a() == field.g() }
                                if (selected != null) {
                                    question.c(st(selected.b()))
                                }
                            }
                            questions.add(question)
                        }

                        "boolean" -> {
                            val builder = Block.Builder()
                            builder.m(BlockType.PARAGRAPH.getSerializedName())
                            builder.i(field.c())
                            val title = listOf(builder)
                            val choiceQuestion = io.intercom.android.sdk.survey.model.h(
                                field.a(), title, field.e(), listOf("True", "False"), false
                            )
                            questions.add(gt8(choiceQuestion, dh0.d0(SurveyCustomization())))
                        }

                        "files" -> {
                            val builder = Block.Builder()
                            builder.m(BlockType.PARAGRAPH.getSerializedName())
                            builder.i(field.c())
                            val title = listOf(builder)
                            // A "single" files field allows one file with an empty hint; any other
                            // value allows ten, and the hint carries the limit "10".
                            val hint: f6a = if (field.b() == "single") {
                                d6a("")
                            } else {
                                e6a(R.string.intercom_file_max_limit, listOf(Pair("limit", "10")))
                            }
                            val maxFiles = if (field.b() == "single") 1 else 10
                            val uploadQuestion = io.intercom.android.sdk.survey.model.j(
                                field.a(), title, hint, field.e(), maxFiles, config.E.g()
                            )
                            questions.add(gt8(uploadQuestion, dh0.d0(SurveyCustomization())))
                        }

                        "datetime" -> {
                            val builder = Block.Builder()
                            builder.m(BlockType.PARAGRAPH.getSerializedName())
                            builder.i(field.c())
                            val title = listOf(builder)
                            // field.a()!! throws NullPointerException for a datetime field without
                            // an id, which ends the whole load before any state is stored.
                            val dateQuestion = io.intercom.android.sdk.survey.model.a(field.a()!!, title, field.e())
                            questions.add(gt8(dateQuestion, dh0.d0(SurveyCustomization())))
                        }

                        "string", "float", "integer" -> {
                            // Text, float and integer fields become a multi-line text question
                            // only when field.b() is "multiline"; otherwise they use the
                            // single-line input type, and ma2.a maps the field type in both cases.
                            val question = if (field.b() == "multiline") {
                                val builder = Block.Builder()
                                builder.m(BlockType.PARAGRAPH.getSerializedName())
                                builder.i(field.c())
                                val title = listOf(builder)
                                val textQuestion = io.intercom.android.sdk.survey.model.c(
                                    field.a(), title, field.e(), null, ma2.a(field.f()), null, placeholder, 136
                                )
                                gt8(textQuestion, dh0.d0(SurveyCustomization()))
                            } else {
                                val builder = Block.Builder()
                                builder.m(BlockType.PARAGRAPH.getSerializedName())
                                builder.i(field.c())
                                val title = listOf(builder)
                                val inputQuestion = io.intercom.android.sdk.survey.model.g(
                                    field.a(), title, field.e(), null, ma2.a(field.f()), null, placeholder, null, 328
                                )
                                gt8(inputQuestion, dh0.d0(SurveyCustomization()))
                            }
                            questions.add(question)
                        }

                        else -> {}
                    }
                }
                // Field types outside the handled set add no question, so the form can have fewer
                // questions than the ticket type has fields.
                pa2(ticketType.b(), questions, false, true, false)
            }

            is m87, is o87 -> qa2(yf3(0, R.string.intercom_error_loading_ticket, 3))

            is n87 -> qa2(xf3(0, R.string.intercom_error_loading_ticket, t52(2, model, attributes), 11))

            else -> throw NoWhenBranchMatchedException()
        }
        // Every response type that reaches this point replaces the state, including both error
        // states; an unknown response throws before the state is touched.
        stateFlow.m(null, newState)
        return Unit
    }
}
