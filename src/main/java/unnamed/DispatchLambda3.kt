/*
 * Routes a single one-argument call to one of twenty-odd unrelated handlers, chosen by the
 * caseIndex fixed when the object is built. Each branch casts the argument and the stored receiver
 * to the types it needs. It then either forwards the call, launches a coroutine task on the
 * receiver's scope, or does the work inline: flushing tracked messages, swapping a pending search
 * query, reordering and pruning a queue of list events, mapping hardware key events to
 * text-editing commands, or decoding a small base64 PNG. Shared data lives only on the receiver,
 * and several branches guard it with the receiver's lock or a compare-and-set loop. Most branches
 * return Unit, while cases 6, 12, 13, 19 and 20 return their own result.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import androidx.compose.foundation.text.KeyCommand
import com.google.firebase.messaging.FirebaseMessaging
import java.lang.reflect.Method
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart

/**
 * A Function1 whose behaviour is chosen by caseIndex, not by the invoked argument. The other
 * constructor values are passed straight to the superclass. A receiver or argument of the wrong
 * type for the chosen case fails with ClassCastException at the first cast.
 */
class DispatchLambda3(arity: Int, receiver: Any?, owner: Class<*>?, name: String, signature: String, flags: Int, val caseIndex: Int) : sd4(arity, flags, owner, receiver, name, signature), Function1<Any?, Any?> {

    /**
     * Dispatches on caseIndex. Any index outside 0..20, including a negative one, falls to the
     * else branch, which behaves exactly like case 21.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // arg as Boolean
                val e: Boolean = p1 as Boolean
                // receiver as MessageTracker
                val tracker = receiver as MessageTracker
                // The pending-event table is read once here and used for both the flush and the
                // clear below.
                val snapshot = tracker.pendingMessages
                // True starts tracking and does nothing else. False flushes, clears, then stops,
                // in that order, so stopTracking runs only after every flush task has been
                // launched.
                if (e) {
                    tracker.startTracking()
                } else {
                    // Send the pending events while the session is still open
                    if (tracker.sessionHandle != null) {
                        // Visit every occupied slot: a metadata byte below 0x80 marks a filled slot
                        val values = snapshot.c
                        val metadata = snapshot.a
                        // The metadata array holds one more word than the groups scanned here, so
                        // the last scanned group is size minus 2. With three words, lastIndex is 1
                        // and groups 0 and 1 are visited. With fewer than two words, nothing is
                        // scanned.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var group = 0
                            while (true) {
                                var word = metadata[group]
                                // The whole group is skipped without inspecting each slot when
                                // every byte has its top bit set and its lowest bit clear, since
                                // no such byte marks a filled slot.
                                if ((((word.inv() shl 7) and word) and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // A group before the last one yields 8 slots, because group
                                    // minus lastIndex is negative, its inverse is non-negative,
                                    // and the shift gives 0. The last group gives 0 inverted to
                                    // -1, shifted to 1, so only 7 slots are read.
                                    val slots = 8 - ((group - lastIndex).inv() ushr 31)
                                    for (slot in 0 until slots) {
                                        if ((word and 0xffL) < 128L) {
                                            // Slot k of group g sits at value index g*8+k, so
                                            // group 2, slot 5 reads index 21.
                                            val event = values[(group shl 3) + slot] as MessageAddedEvent
                                            tracker.scope.launchCoroutine(block = MessageTrackerTask(tracker, event, null, 0))
                                        }
                                        // Shifting right by one byte brings the next slot's
                                        // metadata into the low byte tested above.
                                        word = word shr 8
                                    }
                                    // Only the last group reads fewer than 8 slots, so this leaves
                                    // the loop after it has been processed.
                                    if (slots != 8) {
                                        break
                                    }
                                }
                                // Also stops the loop at the last group when that group was
                                // skipped by the bit test above, which means the slot loop never
                                // ran.
                                if (group == lastIndex) {
                                    break
                                }
                                group++
                            }
                        }
                        // The most recent event is launched separately, with its own final task
                        // argument, after all pending ones have been launched.
                        val lastAdded = tracker.lastAdded
                        if (lastAdded != null) {
                            tracker.scope.launchCoroutine(block = MessageTrackerTask(tracker, lastAdded, null, 1))
                        }
                    }

                    // Clearing happens whether or not a session was open, so with no session the
                    // pending events and lastAdded are dropped rather than sent.
                    snapshot.a()
                    tracker.lastAdded = null

                    tracker.stopTracking()
                }
            }
            1 -> {
                // arg as String
                val query: String = p1 as String
                // receiver as ConsentViewModel
                val viewModel = receiver as ConsentViewModel
                val context: SpeedContext = viewModel.search
                // Tracking for an empty query happens before the pending query is touched, so it
                // runs even when nothing is pending.
                if (query.isEmpty()) context.trackSearch()
                // Replace a pending query with the new text, keeping the previous one
                val pendingQuery = context.pendingQuery
                var previous: SearchQuery?
                do {
                    // The compare-and-set loop retries until no other writer changed the value in
                    // between. When nothing is pending, null is written back and the reference
                    // stays empty.
                    previous = pendingQuery.value as SearchQuery?
                } while (!pendingQuery.compareAndSet(previous, if (previous != null) SearchQuery(query, Int.MAX_VALUE, 0) else null))
                // With nothing pending, prev is empty, so the commit test below always passes.
                val prev: String = previous?.text ?: ""
                // Commit unless the new query is a shorter prefix of the previous one
                if (query.length >= prev.length || !prev.startsWith(query)) {
                    context.commitPending()
                }
            }
            2 -> {
                // arg as ConsentChoice
                val choice: ConsentChoice = p1 as ConsentChoice
                // receiver as ConsentViewModel
                (receiver as ConsentViewModel).applyChoice(choice)
            }
            3 -> {
                // arg as ConsentChoice
                val pair: ConsentChoice = p1 as ConsentChoice
                // receiver as ConsentViewModel
                val viewModel = receiver as ConsentViewModel
                // Runs on the view model's I/O context rather than the scope's default dispatcher.
                scopeOf(viewModel).launchCoroutine(viewModel.ioContext, block = ConsentLaunchBlock(viewModel, pair, null, 12))
            }
            4 -> {
                // arg as InboxItem
                val item: InboxItem = p1 as InboxItem
                // receiver as ConsentViewModel
                (receiver as ConsentViewModel).onInboxItem(item)
            }
            5 -> {
                // arg as Runnable
                val task: Runnable = p1 as Runnable
                // receiver as ExecutorService
                (receiver as ExecutorService).execute(task)
            }
            6 -> {
                // arg as FirebaseMessaging
                val messaging: FirebaseMessaging = p1 as FirebaseMessaging
                // Looks up a public no-argument method named register by reflection at every call.
                val method: Method = try {
                    FirebaseMessaging::class.java.getMethod("register", *emptyArray<Class<*>>())
                } catch (ignored: NoSuchMethodException) {
                    // If no such method exists, the case returns null instead of Unit.
                    return null
                }
                // The reflective result is returned directly. A result of another type fails the
                // cast, and any exception thrown by the method propagates wrapped by reflection.
                return method.invoke(messaging) as RegistrationResult
            }
            7 -> {
                // arg as Set<*>
                val managers: Set<*> = p1 as Set<*>
                // receiver as FrameLockManager
                val manager: FrameLockManager = receiver as FrameLockManager
                // The lock guards attachedViews only while the set is mapped, and the finally
                // block releases it even if the lookup throws.
                val lock = manager.lock
                lock.lock()
                val drawables: List<FrameMarkerDrawable>
                try {
                    // Elements that are not Views, and Views with no attached entry, are dropped.
                    drawables = managers.mapNotNull { it as? View }
                        .mapNotNull { manager.attachedViews[it] }
                } finally {
                    lock.unlock()
                }
                // Invalidation runs after unlocking, and each call is wrapped separately, so one
                // failure neither holds the lock nor stops the remaining drawables.
                drawables.forEach { drawable -> runCatching { drawable.invalidateView() } }
            }
            8 -> {
                // arg as List<*>
                @Suppress("UNCHECKED_CAST") val rawEvents: List<EventMessage> = p1 as List<EventMessage>
                // receiver as EventDispatcher
                val dispatcher: EventDispatcher = receiver as EventDispatcher
                // Events are handled in list order. Action events are dispatched inline, and
                // events of any other type than the two below are ignored.
                rawEvents.forEach { someRawEvent ->
                    when (someRawEvent) {
                        is ActionEvent -> {
                            dispatcher.dispatch(someRawEvent.action)
                        }
                        is NavigationEvent -> {
                            // UNDISPATCHED makes the coroutine start in the current thread at
                            // once, running until its first suspension, so navigation begins
                            // before the next event is handled.
                            dispatcher.scope.launchCoroutine(start = CoroutineStart.UNDISPATCHED, block = NavigationLaunchBlock(someRawEvent, null, 22))
                        }
                    }
                }
            }
            9 -> {
                // arg as ContentUpdate
                val update: ContentUpdate = p1 as ContentUpdate
                // receiver as ContentHolder
                val container: ContentHolder = receiver as ContentHolder
                // The update is dropped unless the current state value is Content.
                val holder = container.stateFlow.value as? Content
                if (holder != null) {
                    scopeOf(container).launchCoroutine(container.contextElement, block = ContentUpdateBlock(holder, container, update, null))
                }
            }
            10 -> {
                // receiver as RegistryHolder
                val registry: RegistryHolder = receiver as RegistryHolder
                val lock = registry.lock
                lock.lock()
                // Entries are copied under the lock so that iteration below runs without holding
                // it.
                val copy =
                    try { registry.entries.values.toList() } finally { lock.unlock() }
                val iterator = copy.iterator()
                if (iterator.hasNext()) {
                    iterator.next() as RegistryEntry
                    // Any registered entry ends here with a NullPointerException
                    throw NullPointerException()
                }
            }
            11 -> {
                // arg as Throwable
                val e: Throwable = p1 as Throwable
                // receiver as CompletionHandlerNode
                (receiver as CompletionHandlerNode).handle(e)
            }
            12 -> {
                // arg as Number
                val requestId: Int = (p1 as Number).toInt()
                // receiver as FrameLockResolver
                val resolver: FrameLockResolver = receiver as FrameLockResolver
                val clock = resolver.clock
                return runCatching {
                    // The clock is read twice, once for the lookup and again for the touch time
                    // below, so the two values may differ.
                    var entry: FrameLockEntry? = Callbacks.current().frameLockState().lookup(requestId, clock())
                    // Entries with a count below 5 are treated as absent, so a count of 4 yields
                    // null and a count of 5 is kept.
                    if (entry == null || entry.count < 5) {
                        entry = null
                    }
                    // Only valid entries get their touch time updated, but an entry with count of
                    // 5 or more is returned even when it is not valid.
                    if (entry != null && entry.isValid()) {
                        // Store the current clock value for this request
                        Callbacks.current().frameLockState().touchTimes.put(requestId, clock())
                    }
                    // Any exception in the block makes the case return null through getOrNull.
                    entry
                }
                    .getOrNull()
            }
            13 -> {
                // arg as Number
                val requestId: Int = (p1 as Number).toInt()
                // receiver as FrameLockResolver
                val resolver: FrameLockResolver = receiver as FrameLockResolver
                // Any exception while fetching the state or resolving the answer makes the case
                // return 0.
                return runCatching {
                    (FrameLockProviders.stateProvider.invoke() as FrameLockState).resolveAnswer(requestId, resolver.clock())
                }.getOrDefault(0)
            }
            14 -> {
                // arg as Bitmap
                val result: Bitmap = p1 as Bitmap
                // receiver as PixelCopier
                (receiver as PixelCopier).sink.accept(result)
            }
            15 -> {
                // arg as Number
                val progress: Int = (p1 as Number).toInt()
                // receiver as MediaLoader
                val state = (receiver as MediaLoader).state
                // Retries until the compare-and-set succeeds, so a concurrent change to other
                // fields is kept and only progress is replaced.
                while (true) {
                    val value = state.value as MediaState
                    if (state.compareAndSet(value, value.copy(progress = progress))) break
                }
            }
            16 -> {
                // arg as MutableList<ListEvent>
                @Suppress("UNCHECKED_CAST") val eventsMutable: MutableList<ListEvent> = p1 as MutableList<ListEvent>
                // Move all removable events to the front, keeping their order.
                run {
                    // For example, [A, R1, B, R2] gives sync [R1, R2], leaves [A, B] after
                    // removal, and inserting the reversed copy at 0 yields [R1, R2, A, B].
                    val sync = eventsMutable.filterIsInstance<RemovableEvent>()
                    eventsMutable.removeAll(sync)
                    sync.asReversed().forEach { syncEvent ->
                        eventsMutable.add(0, syncEvent)
                    }
                }
                // Drop everything before the last PrunableEvent, handing their holders to it
                run {
                    // idx of 0 (the last prunable is already first) or -1 (none present) leaves
                    // the list unchanged.
                    val idx = eventsMutable.indexOfLast { it is PrunableEvent }
                    if (idx > 0) {
                        val indexedValue = eventsMutable[idx] as PrunableEvent
                        // Removes exactly idx items from the front, so the kept prunable event
                        // becomes index 0. For example, [R1, N, P1, S, P2, X] with idx 4 leaves
                        // [P2, X], and this can drop the removable events that were just moved
                        // forward.
                        repeat(idx) {
                            val queueEvent = eventsMutable.removeAt(0)
                            // A removed named or prunable event passes its holder on, posted to
                            // the kept prunable's holder. Removed subscribe events also have their
                            // subscription cancelled.
                            val holder = (queueEvent as? NamedEvent)?.holder ?: (queueEvent as? PrunableEvent)?.holder
                            if (holder != null) {
                                indexedValue.holder.post(QueueMessage(9, holder))
                            }
                            (queueEvent as? SubscribeEvent)?.subscription?.cancel(null)
                        }
                    }
                }

                // Prune earlier events that a later event supersedes.
                val pruneIndices = mutableSetOf<Int>()
                // Indices are only recorded during this pass, so every index refers to the list as
                // it stood before any pruning.
                eventsMutable.forEachIndexed { index, someEvent ->
                    val supersedingIndex = when (someEvent) {
                        is SubscribeEvent -> {
                            val aKey = someEvent.subscription.key
                            // Keys covered by this subscription, its own key included.
                            val expiredKeys = someEvent.keys.plusElement(SubscriberKey(aKey)).toMutableSet()
                            ((index + 1) until eventsMutable.size).firstOrNull { laterIndex ->
                                val another = eventsMutable[laterIndex]
                                // Only the first later event that matches counts as the
                                // superseding one.
                                when (another) {
                                    is NamedEvent -> SubscriberKey(another.key) in expiredKeys
                                    is SubscribeEvent -> {
                                        val bKey = another.subscription.key
                                        val activeKeys = another.keys.plusElement(SubscriberKey(bKey)).toMutableSet()
                                        // A later subscription supersedes when it has the same
                                        // key, or when its key set, including its own key, differs
                                        // from this one's.
                                        bKey == aKey || !expiredKeys.equals(activeKeys)
                                    }
                                    else -> false
                                }
                            }
                        }
                        is NamedEvent -> {
                            ((index + 1) until eventsMutable.size).firstOrNull {
                                val nextEvent = eventsMutable[it]
                                nextEvent is NamedEvent && nextEvent.key == someEvent.key
                            }
                        }
                        else -> null
                    }
                    if (supersedingIndex != null) {
                        // The superseding event stays in the list even when it is itself pruned by
                        // an event further on.
                        val supersedingEvent = eventsMutable[supersedingIndex]
                        Log.d("CXCP", "$someEvent is pruned by $supersedingEvent")
                        pruneIndices.add(index)
                        // When one named event replaces another, the pruned event is posted to the
                        // holder of the event that replaced it.
                        if (someEvent is NamedEvent && supersedingEvent is NamedEvent) {
                            supersedingEvent.holder.post(QueueMessage(10, someEvent))
                        }
                    }
                }
                // Remove in ascending order, shifting each index by the number already removed
                val pruned = ArrayList<ListEvent>()
                for (pruningIndex in pruneIndices.sorted()) {
                    // For indices {1, 3, 4}, removal happens at 1, then 3-1=2, then 4-2=2,
                    // matching the original positions as the list shrinks.
                    pruned.add(eventsMutable.removeAt(pruningIndex - pruned.size))
                }
                // Subscriptions are cancelled only after all removals, in ascending order of
                // original position.
                pruned.forEach { removedEvent -> (removedEvent as? SubscribeEvent)?.subscription?.cancel(null) }
            }
            17 -> {
                // arg as TimestampValue
                val until: Long = (p1 as TimestampValue).value
                // receiver as TimedReceiver
                val timed: TimedReceiver = receiver as TimedReceiver

                // Nothing is launched when the selector resolves to no entry.
                val entry = resolveValue(timed, TimedSelectors.first) as TimedEntry?
                if (entry != null) {
                    // The callback and the launched block share the same receiver and end time.
                    val es = TimedCallback(timed, until)
                    timed.scope.launchCoroutine(block = TimedLaunchBlock(timed, until, entry, es, null))
                }
            }
            18 -> {
                // arg as Function1
                @Suppress("UNCHECKED_CAST") val callback: Function1<Any?, Any?> = p1 as Function1<Any?, Any?>
                (receiver as CallbackHolder).registry.register(callback)
            }
            19 -> {
                // arg as KeyInput
                val nativeEvent: KeyEvent = (p1 as KeyInput).nativeEvent
                // receiver as KeyHandler
                val handler = receiver as KeyHandler
                val model = handler.model
                // Editability gates both plain text input and text-editing commands below.
                val isEditable = handler.enabled
                val textInput: TextInput? =
                    if (nativeEvent.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(nativeEvent.unicodeChar)) {
                        val deadKey = handler.deadKey
                        // A key with no character reports 0, which is an ISO control character, so
                        // such keys skip text input and go on to command mapping.
                        val unicodeChar = nativeEvent.unicodeChar
                        val codePoint: Int?
                        if ((unicodeChar and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                            // Dead key: keep the accent for the next character
                            deadKey.pending = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                            codePoint = null
                        } else {
                            val pending = deadKey.pending
                            if (pending != null) {
                                deadKey.pending = null
                                // A result of 0 means the accent does not combine with this
                                // character, so the plain character is used and the accent is
                                // dropped.
                                val combined = KeyCharacterMap.getDeadChar(pending, unicodeChar)
                                codePoint = if (combined != 0) combined else unicodeChar
                            } else {
                                codePoint = unicodeChar
                            }
                        }
                        if (codePoint != null) {
                            // The code point is turned into a string with appendCodePoint, so
                            // characters outside the basic plane become a surrogate pair.
                            TextInput(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                        } else null
                    } else null
                val processed: Boolean
                if (textInput != null) {
                    // When the field is not editable, typed text is reported as not processed, and
                    // no command mapping is tried for it.
                    if (isEditable) {
                        handler.emit(editCommandsOf(textInput))
                        // Pending text is cleared only after the edit commands have been emitted.
                        model.pendingText = null
                        processed = true
                    } else {
                        processed = false
                    }
                } else if (keyType(nativeEvent) == 2) {
                    // Only events whose keyType is 2 reach command mapping, and any other type
                    // returns false. The tables below are tried in order and the first non-null
                    // command wins, each keyed on the exact modifier mask value.
                    val lineMask = modifierMask(nativeEvent)
                    var command: KeyCommand? = if (lineMask == 9) {
                        val key = keyOf(nativeEvent.keyCode)
                        when {
                            KeyBindings.matches(key, KeyBindings.DirectionLeft) -> KeyCommand.SELECT_LINE_LEFT
                            KeyBindings.matches(key, KeyBindings.DirectionRight) -> KeyCommand.SELECT_LINE_RIGHT
                            KeyBindings.matches(key, KeyBindings.DirectionUp) -> KeyCommand.SELECT_HOME
                            KeyBindings.matches(key, KeyBindings.DirectionDown) -> KeyCommand.SELECT_END
                            else -> null
                        }
                    } else if (lineMask == 1) {
                        val key = keyOf(nativeEvent.keyCode)
                        when {
                            KeyBindings.matches(key, KeyBindings.DirectionLeft) -> KeyCommand.LINE_LEFT
                            KeyBindings.matches(key, KeyBindings.DirectionRight) -> KeyCommand.LINE_RIGHT
                            KeyBindings.matches(key, KeyBindings.DirectionUp) -> KeyCommand.HOME
                            KeyBindings.matches(key, KeyBindings.DirectionDown) -> KeyCommand.END
                            KeyBindings.matches(key, KeyBindings.Backspace) -> KeyCommand.DELETE_FROM_LINE_START
                            else -> null
                        }
                    } else null
                    // When the line table yields nothing, for example any mask other than 1 or 9,
                    // the deletion and new-line table is tried next.
                    if (command == null) {
                        val editMask = modifierMask(nativeEvent)
                        val key = keyOf(nativeEvent.keyCode)
                        // Backspace is settled here for masks 0, 2, 8, 10 and 12. With mask 1 it
                        // was already taken by the line table above.
                        command = if (KeyBindings.matches(key, KeyBindings.Backspace)) {
                            when (editMask) {
                                0, 8, 12 -> KeyCommand.DELETE_PREV_CHAR
                                2, 10 -> KeyCommand.DELETE_PREV_WORD
                                else -> null
                            }
                        } else if ((KeyBindings.matches(key, KeyBindings.Enter) || KeyBindings.matches(key, KeyBindings.NumPadEnter))
                            && (editMask == 0 || editMask == 8 || editMask == 2 || editMask == 10)
                        ) {
                            KeyCommand.NEW_LINE
                        } else null
                        // Word, paragraph and range commands come next. With mask 2, KeyH becomes
                        // DELETE_PREV_CHAR here, before the clipboard table is consulted.
                        if (command == null) {
                            val wordMask = modifierMask(nativeEvent)
                            command = if (wordMask == 10) {
                                val combo = keyOf(nativeEvent.keyCode)
                                when {
                                    KeyBindings.matches(combo, KeyBindings.DirectionLeft) || KeyBindings.matches(combo, KeyBindings.NumPadLeft) -> KeyCommand.SELECT_LEFT_WORD
                                    KeyBindings.matches(combo, KeyBindings.DirectionRight) || KeyBindings.matches(combo, KeyBindings.NumPadRight) -> KeyCommand.SELECT_RIGHT_WORD
                                    KeyBindings.matches(combo, KeyBindings.DirectionUp) || KeyBindings.matches(combo, KeyBindings.NumPadUp) -> KeyCommand.SELECT_PREV_PARAGRAPH
                                    KeyBindings.matches(combo, KeyBindings.DirectionDown) || KeyBindings.matches(combo, KeyBindings.NumPadDown) -> KeyCommand.SELECT_NEXT_PARAGRAPH
                                    else -> null
                                }
                            } else if (wordMask == 2) {
                                val combo = keyOf(nativeEvent.keyCode)
                                when {
                                    KeyBindings.matches(combo, KeyBindings.DirectionLeft) || KeyBindings.matches(combo, KeyBindings.NumPadLeft) -> KeyCommand.LEFT_WORD
                                    KeyBindings.matches(combo, KeyBindings.DirectionRight) || KeyBindings.matches(combo, KeyBindings.NumPadRight) -> KeyCommand.RIGHT_WORD
                                    KeyBindings.matches(combo, KeyBindings.DirectionUp) || KeyBindings.matches(combo, KeyBindings.NumPadUp) -> KeyCommand.PREV_PARAGRAPH
                                    KeyBindings.matches(combo, KeyBindings.DirectionDown) || KeyBindings.matches(combo, KeyBindings.NumPadDown) -> KeyCommand.NEXT_PARAGRAPH
                                    // Mask 2 with Delete deletes the next word, while mask 1 with
                                    // Delete reaches DELETE_TO_LINE_END below.
                                    KeyBindings.matches(combo, KeyBindings.KeyH) -> KeyCommand.DELETE_PREV_CHAR
                                    KeyBindings.matches(combo, KeyBindings.Delete) -> KeyCommand.DELETE_NEXT_WORD
                                    KeyBindings.matches(combo, KeyBindings.Backslash) -> KeyCommand.DESELECT
                                    else -> null
                                }
                            } else if (wordMask == 8) {
                                val combo = keyOf(nativeEvent.keyCode)
                                when {
                                    KeyBindings.matches(combo, KeyBindings.MoveHome) || KeyBindings.matches(combo, KeyBindings.NumPadHome) -> KeyCommand.SELECT_LINE_START
                                    KeyBindings.matches(combo, KeyBindings.MoveEnd) || KeyBindings.matches(combo, KeyBindings.NumPadEnd) -> KeyCommand.SELECT_LINE_END
                                    else -> null
                                }
                            } else if (wordMask == 1 && KeyBindings.matches(keyOf(nativeEvent.keyCode), KeyBindings.Delete)) {
                                KeyCommand.DELETE_TO_LINE_END
                            } else null
                            // Last come the clipboard, selection and plain navigation tables. With
                            // mask 2 and Insert, the word table gives nothing, so COPY is chosen
                            // here. With mask 8 and Insert, PASTE is chosen.
                            if (command == null) {
                                val metaState = modifierMask(nativeEvent)
                                // Mask 10 only adds KeyZ here, because its arrow keys were taken
                                // by the word table above.
                                command = if (metaState == 10) {
                                    if (KeyBindings.matches(keyOf(nativeEvent.keyCode), KeyBindings.KeyZ)) {
                                        KeyCommand.REDO
                                    } else null
                                } else if (metaState == 2) {
                                    val combo = keyOf(nativeEvent.keyCode)
                                    when {
                                        KeyBindings.matches(combo, KeyBindings.KeyC) || KeyBindings.matches(combo, KeyBindings.Insert) || KeyBindings.matches(combo, KeyBindings.NumPadInsert) -> KeyCommand.COPY
                                        KeyBindings.matches(combo, KeyBindings.KeyV) -> KeyCommand.PASTE
                                        KeyBindings.matches(combo, KeyBindings.KeyX) -> KeyCommand.CUT
                                        KeyBindings.matches(combo, KeyBindings.KeyA) -> KeyCommand.SELECT_ALL
                                        KeyBindings.matches(combo, KeyBindings.KeyY) -> KeyCommand.REDO
                                        KeyBindings.matches(combo, KeyBindings.KeyZ) -> KeyCommand.UNDO
                                        else -> null
                                    }
                                } else if (metaState == 8) {
                                    val combo = keyOf(nativeEvent.keyCode)
                                    when {
                                        KeyBindings.matches(combo, KeyBindings.DirectionLeft) || KeyBindings.matches(combo, KeyBindings.NumPadLeft) -> KeyCommand.SELECT_LEFT_CHAR
                                        KeyBindings.matches(combo, KeyBindings.DirectionRight) || KeyBindings.matches(combo, KeyBindings.NumPadRight) -> KeyCommand.SELECT_RIGHT_CHAR
                                        KeyBindings.matches(combo, KeyBindings.DirectionUp) || KeyBindings.matches(combo, KeyBindings.NumPadUp) -> KeyCommand.SELECT_UP
                                        KeyBindings.matches(combo, KeyBindings.DirectionDown) || KeyBindings.matches(combo, KeyBindings.NumPadDown) -> KeyCommand.SELECT_DOWN
                                        KeyBindings.matches(combo, KeyBindings.PageUp) || KeyBindings.matches(combo, KeyBindings.NumPadPageUp) -> KeyCommand.SELECT_PAGE_UP
                                        KeyBindings.matches(combo, KeyBindings.PageDown) || KeyBindings.matches(combo, KeyBindings.NumPadPageDown) -> KeyCommand.SELECT_PAGE_DOWN
                                        KeyBindings.matches(combo, KeyBindings.MoveHome) || KeyBindings.matches(combo, KeyBindings.NumPadHome) -> KeyCommand.SELECT_LINE_START
                                        KeyBindings.matches(combo, KeyBindings.MoveEnd) || KeyBindings.matches(combo, KeyBindings.NumPadEnd) -> KeyCommand.SELECT_LINE_END
                                        // Mask 8 Home and End were already matched by the word
                                        // table, so those two rows here are never the first match.
                                        KeyBindings.matches(combo, KeyBindings.Insert) || KeyBindings.matches(combo, KeyBindings.NumPadInsert) -> KeyCommand.PASTE
                                        else -> null
                                    }
                                } else if (metaState == 0) {
                                    val combo = keyOf(nativeEvent.keyCode)
                                    when {
                                        KeyBindings.matches(combo, KeyBindings.DirectionLeft) || KeyBindings.matches(combo, KeyBindings.NumPadLeft) -> KeyCommand.LEFT_CHAR
                                        KeyBindings.matches(combo, KeyBindings.DirectionRight) || KeyBindings.matches(combo, KeyBindings.NumPadRight) -> KeyCommand.RIGHT_CHAR
                                        KeyBindings.matches(combo, KeyBindings.DirectionUp) || KeyBindings.matches(combo, KeyBindings.NumPadUp) -> KeyCommand.UP
                                        KeyBindings.matches(combo, KeyBindings.DirectionDown) || KeyBindings.matches(combo, KeyBindings.NumPadDown) -> KeyCommand.DOWN
                                        KeyBindings.matches(combo, KeyBindings.DirectionCenter) -> KeyCommand.CENTER
                                        KeyBindings.matches(combo, KeyBindings.PageUp) || KeyBindings.matches(combo, KeyBindings.NumPadPageUp) -> KeyCommand.PAGE_UP
                                        KeyBindings.matches(combo, KeyBindings.PageDown) || KeyBindings.matches(combo, KeyBindings.NumPadPageDown) -> KeyCommand.PAGE_DOWN
                                        KeyBindings.matches(combo, KeyBindings.MoveHome) || KeyBindings.matches(combo, KeyBindings.NumPadHome) -> KeyCommand.LINE_START
                                        KeyBindings.matches(combo, KeyBindings.MoveEnd) || KeyBindings.matches(combo, KeyBindings.NumPadEnd) -> KeyCommand.LINE_END
                                        KeyBindings.matches(combo, KeyBindings.Enter) || KeyBindings.matches(combo, KeyBindings.NumPadEnter) -> KeyCommand.NEW_LINE
                                        KeyBindings.matches(combo, KeyBindings.Backspace) -> KeyCommand.DELETE_PREV_CHAR
                                        KeyBindings.matches(combo, KeyBindings.Delete) -> KeyCommand.DELETE_NEXT_CHAR
                                        KeyBindings.matches(combo, KeyBindings.Paste) -> KeyCommand.PASTE
                                        KeyBindings.matches(combo, KeyBindings.Cut) -> KeyCommand.CUT
                                        KeyBindings.matches(combo, KeyBindings.Copy) -> KeyCommand.COPY
                                        KeyBindings.matches(combo, KeyBindings.Tab) -> KeyCommand.TAB
                                        else -> null
                                    }
                                } else null
                            }
                        }
                    }
                    // Commands that edit text only run while the field is editable
                    if (command != null && (!command.editsText || isEditable)) {
                        // consumed starts true, and its value after the action runs becomes the
                        // case's result.
                        val consumed = Ref.BooleanRef()
                        consumed.element = true
                        val action = KeyCommandAction(2, command, handler, consumed)
                        val value = handler.value
                        // The session works on the current value, layout and a snapshot of the
                        // source, so changes reach the caller only through onValueChange below.
                        val session = KeyEditSession(value, handler.layoutInfo, handler.source.snapshot(), model)
                        action.invoke(session)
                        // onValueChange fires only when the text or selection actually changed.
                        // Pure cursor movement onto the same range produces no callback.
                        if (!SelectionRange.same(session.selection, value.selection) || session.text != value.text) {
                            handler.onValueChange.invoke(value.copy(session.text, session.selection))
                        }
                        // The tracker is marked changed whenever a command runs, even if the value
                        // stayed the same.
                        handler.editTracker.changed = true
                        processed = consumed.element
                    } else {
                        processed = false
                    }
                } else {
                    // Events with a keyType other than 2 are not processed.
                    processed = false
                }
                return processed
            }
            20 -> {
                // arg as String
                val value: String = p1 as String
                return try {
                    // Only PNG data URLs of at most 60000 characters are accepted. Everything else
                    // returns null without decoding.
                    if (!value.startsWith("data:image/png;base64,") || value.length > 60000) {
                        return null
                    }
                    // Everything after the first comma is decoded as base64. Malformed input
                    // throws IllegalArgumentException, which the catch below turns into null.
                    val data = Base64.decode(value.substringAfter(','), Base64.DEFAULT)
                    // Read the bounds first and reject images that are too large
                    val check = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    // With inJustDecodeBounds set, only the dimensions are read and no pixels are
                    // allocated. Undecodable data leaves the sizes at -1, which the range test
                    // rejects.
                    BitmapFactory.decodeByteArray(data, 0, data.size, check)
                    // Each side must be between 1 and 512 pixels, so a 600 by 400 image is
                    // rejected before the full decode.
                    if (check.outWidth !in 1..512 || check.outHeight !in 1..512) {
                        return null
                    }
                    // The full decode can still fail and return null, which ends the case with
                    // null.
                    val bitmap: Bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return null
                    // The decoded size is checked again, and a rejected bitmap is recycled before
                    // returning null.
                    if (bitmap.width !in 1..512 || bitmap.height !in 1..512) {
                        bitmap.recycle(); return null
                    }
                    bitmap
                } catch (e: Exception) {
                    null
                }
            }
            // Hands the parse task to the capture manager without inspecting it.
            21 -> {
                // arg as ParseTask
                val event: ParseTask = p1 as ParseTask
                // receiver as DomCaptureManager
                (receiver as DomCaptureManager).process(event)
            }
            else -> {
                // arg as ParseTask
                val event: ParseTask = p1 as ParseTask
                // receiver as DomCaptureManager
                (receiver as DomCaptureManager).process(event)
            }
        }
        // Branches that do not return their own value end here with Unit.
        return Unit
    }
}
