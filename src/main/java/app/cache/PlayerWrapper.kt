/*
 * Gives an abstract player-facing base that keeps one untyped target object and reads it as
 * whatever type a method needs: a bounded event queue, a WindowInfo scratch buffer, a ChildCache,
 * a GradientState builder, an ArrayList of SourceEntry records, a ServiceContext or codec
 * capabilities. Playback methods cast this to PlaybackInfoHost and work from its timeline, current
 * index, repeat mode and shuffle flag, then hand the chosen window and position to the subclass's
 * seekInternal. The child-source methods walk a SourceInfo tree, with matchChild and addChildEntry
 * calling each other, and append SourceEntry records to the target list. The gradient setters
 * check their input, write into GradientState, and return getBuilder() so calls can be chained;
 * buildColorStops then turns that state into colour and position arrays.
 */
package app.cache

import android.content.Context
import android.content.res.TypedArray
import android.media.MediaCodecInfo
import android.support.v4.media.session.a_2
import android.util.Log
import androidx.compose.runtime.Composer
import animation.Callback2
import app.capture2.Strings
import app.codec.CodecCapabilitiesException
import app.collection.ChildCache
import app.compose.KeyException
import app.compose.SourceEntry
import app.content.ContentSource
import app.effects.GradientState
import app.errors.InvalidPositionException
import app.events.Event
import app.frames.FrameAdapter
import app.frames.FrameProvider
import app.frames.FrameRequest
import app.frames.FrameSink
import app.frames.FrameSource
import app.contextmenu.functions.OneArgFunction
import app.keys.ComposeKey
import app.layout.ChildSource
import app.lambda2.ChildProvider
import app.lazylayout.MeasuredItem
import app.listeners.Listener
import texture.ByteStringHelper
import app.media.MediaSource
import app.media.MediaSourceListener
import app.media.WindowInfo
import app.tasks2.MediaSourceHolder
import app.player.PlaybackInfoHost
import app.tasks2.PlaybackMessage
import app.tasks2.ShuffledTimeline
import app.tasks2.TrackInfo
import app.source.PlayableSource
import app.source.Renderer
import app.source.ShuffleOrder
import app.sourceinfo.ChildEntry
import app.sourceinfo.SourceInfo
import app.state.StateFactory
import app.text.StringEqualityUtils
import app.time.MessageUtil
import app.ui.LayoutSource
import app.util.Preconditions
import io.intercom.android.sdk.m5.conversation.ui.k_2
import java.util.ArrayDeque
import java.util.Random

/**
 * The constructor sets what target holds, and that fixes which methods can be used: each method
 * casts target with `as`, so calling one whose expected type differs from the constructed one
 * throws ClassCastException.
 */
abstract class PlayerWrapper : PlayerControl, FrameProvider, MediaSourceListener {
    constructor(value: Any?) {
        target = value
    }

    /**
     * checkNotNull runs before the assignment, so a null context fails here rather than later in
     * notifyParentChanged.
     */
    constructor(serviceContext: ServiceContext) {
        Preconditions.checkNotNull(serviceContext)
        target = serviceContext
    }

    /**
     * Any RuntimeException from the capabilities lookup is rethrown as CodecCapabilitiesException
     * with the mime in its message and the original exception as cause.
     */
    constructor(mediaCodecInfo: MediaCodecInfo, mime: String) {
        try {
            val capabilitiesForType = mediaCodecInfo.getCapabilitiesForType(mime)
            target = capabilitiesForType
        } catch (e: RuntimeException) {
            throw CodecCapabilitiesException("Unable to get CodecCapabilities for mime: " + mime, e)
        }
    }

    /**
     * The type code picks the target: 2 gives a deque sized for enqueueEvent, 4 a WindowInfo for
     * the window queries, 6 a ChildCache for resolveChildren, 12 a GradientState for the gradient
     * setters, 13 a list for addChildEntry. 7 gives a plain object, and any other code gives a
     * mutable state holding false.
     */
    constructor(type: Int) {
        target = when (type) {
            2 -> ArrayDeque<Any>(20)
            4 -> WindowInfo()
            6 -> ChildCache()
            7 -> Any()
            12 -> GradientState()
            13 -> ArrayList<Any>()
            else -> StateFactory.mutableState(false)
        }
    }

    abstract fun getPayload(): Any?

    abstract fun getMediaSource(): MediaSource

    @JvmField
    var target: Any? = null

    abstract fun createRenderer(context: Context): Renderer

    /**
     * Results are memoized per index. The first call measures each child with the given
     * constraints and stores the list. Later calls for the same index return the stored list
     * whatever constraints they pass.
     */
    public fun resolveChildren(
        provider: ChildProvider,
        index: Int,
        constraints: Long
    ): List<Any?> {
        val cache = target as ChildCache
        var list = cache.get(index) as List<Any?>?
        if (list != null) {
            return list
        } else {
            val children = provider.childrenAt(index)
            val size = children.size
            val measured = ArrayList<Any?>(size)
            for (position in 0 until size) {
                // Every child returned by the provider must be a ChildSource, or the cast throws
                // before anything is cached.
                measured.add((children[position] as ChildSource).measure(constraints))
            }
            cache.set(index, measured)
            return measured
        }
    }

    abstract fun getSnapshot(): Any?

    abstract fun getBuilder(): PlayerWrapper

    abstract fun getDepthOf(entry: ChildEntry): Int

    abstract fun observe(listener: Listener): OneArgFunction

    fun ensureReady() {
        (this as PlaybackInfoHost).checkThread()
    }

    /**
     * Reads the command's bit from the host's available-command flags once the thread check has
     * passed.
     */
    open fun isGroupEnabled(command: Int): Boolean {
        val player = this as PlaybackInfoHost
        player.checkThread()
        return player.availableCommands.flagSet.flags.get(command)
    }

    fun isCurrentWindowDynamic(): Boolean {
        val player = this as PlaybackInfoHost
        val timeline = player.getTimeline()
        // True only when the timeline is non-empty and the current window is dynamic. The window
        // is written into the shared WindowInfo target, so each query overwrites the previous one.
        return !(timeline.isEmpty() || !timeline.getWindow(player.getCurrentIndex(), target as WindowInfo, 0L).isDynamic)
    }

    fun isCurrentWindowSeekable(): Boolean {
        val player = this as PlaybackInfoHost
        val timeline = player.getTimeline()
        return !(timeline.isEmpty() || !timeline.getWindow(player.getCurrentIndex(), target as WindowInfo, 0L).isSeekable())
    }

    fun isCurrentWindowLive(): Boolean {
        val player = this as PlaybackInfoHost
        val timeline = player.getTimeline()
        return !(timeline.isEmpty() || !timeline.getWindow(player.getCurrentIndex(), target as WindowInfo, 0L).isLive)
    }

    /**
     * Only a playback state of 3, with play-when-ready set and a suppression reason of 0, counts
     * as playing.
     */
    fun isPlayingNow(): Boolean {
        val player = this as PlaybackInfoHost
        return player.getPlaybackState() == 3 && player.getPlayWhenReady() && player.getSuppressionReason() == 0
    }

    /**
     * Caps the deque at 20 entries. Once it is full, new events are dropped silently and the
     * oldest are kept.
     */
    fun enqueueEvent(event: Event?) {
        val queue = target as ArrayDeque<Event?>
        if (queue.size < 20) queue.offer(event)
    }

    abstract fun removeListener(listener: Listener)

    abstract fun addListener(listener: Listener)

    /**
     * With no source, nothing happens unless key is Composer.Empty. A missing child or source
     * records an entry with no child. Otherwise matchChild runs first, and it records its own
     * entries when it matches. Only a failed match on a source without a range falls back to
     * recording the child directly.
     */
    fun dispatchChildEvent(
        index: Int,
        key: Any?,
        source: SourceInfo?,
        child: Any?
    ) {
        if (source == null) {
            if (key != Composer.Empty) return
        }
        if (child == null || source == null) {
            addChildEntry(
                index,
                source,
                null as ChildEntry?
            )
        } else if (!matchChild(
                index,
                source,
                child
            ) && !source.hasRange()
        ) {
            addChildEntry(
                index,
                source,
                child
            )
        }
    }

    abstract fun seekInternal(
        index: Int,
        position: Long,
        flag: Boolean
    )

    /**
     * The command argument is ignored. The seek always targets the current window index with flag
     * false.
     */
    fun seekTo(command: Int, position: Long) {
        seekInternal((this as PlaybackInfoHost).getCurrentIndex(), position, false)
    }

    /**
     * An empty timeline or a playing ad only runs the thread check. Otherwise the timeline's next
     * index is looked up, with repeat mode 1 treated as 0.
     */
    fun seekToPrevious() {
        var i = -1
        val player = this as PlaybackInfoHost
        val timeline = player.getTimeline()
        if (timeline.isEmpty() || player.isPlayingAd()) {
            ensureReady()
        } else {
            val currentTimeline = player.getTimeline()
            var nextIndex: Int
            if (currentTimeline.isEmpty()) {
                nextIndex = -1
            } else {
                val currentIndex = player.getCurrentIndex()
                player.checkThread()
                val mode = player.repeatMode
                // Repeat mode 1 is passed as 0, so the lookup never returns the current index just
                // because of that mode. Other modes pass through unchanged.
                val repeatMode = if (mode == 1) 0 else mode
                player.checkThread()
                nextIndex = currentTimeline.getNextIndex(currentIndex, repeatMode, player.shuffleEnabled)
            }
            // The index is looked up again on a fresh timeline read before seeking, so the seek
            // uses the latest timeline rather than the one from the first check.
            if (nextIndex != -1) {
                val latestTimeline = player.getTimeline()
                if (latestTimeline.isEmpty()) {
                    nextIndex = i
                } else {
                    val currentIndex = player.getCurrentIndex()
                    player.checkThread()
                    val mode = player.repeatMode
                    val repeatMode = if (mode == 1) 0 else mode
                    player.checkThread()
                    nextIndex = latestTimeline.getNextIndex(currentIndex, repeatMode, player.shuffleEnabled)
                }
                if (nextIndex != -1) {
                    i = player.getCurrentIndex()
                    // When the lookup returns the current window itself, seekInternal gets flag
                    // true. Any other window gets flag false. Both use the same position sentinel.
                    if (nextIndex == i) {
                        seekInternal(
                            player.getCurrentIndex(),
                            -9223372036854775807L,
                            true
                        )
                    } else {
                        seekInternal(
                            nextIndex,
                            -9223372036854775807L,
                            false
                        )
                    }
                } else ensureReady()
            } else if (isCurrentWindowSeekable() && isCurrentWindowDynamic()) {
                // Reached when no index exists. A seekable, dynamic current window is re-seeked to
                // the sentinel position, and any other window only gets the thread check.
                seekInternal(
                    player.getCurrentIndex(),
                    -9223372036854775807L,
                    false
                )
            } else ensureReady()
        }
    }

    /**
     * Adds offset to the current position, caps it at the duration unless the duration is the
     * sentinel, and floors it at 0. Example: position 5000 plus offset 10000 with duration 12000
     * gives 12000. Position 2000 plus offset -5000 gives 0.
     */
    fun seekRelative(command: Int, offset: Long) {
        val player = this as PlaybackInfoHost
        val requested = player.getCurrentPosition() + offset
        val duration = player.getDuration()
        var clamped = requested
        var limit = duration
        if (limit != -9223372036854775807L) {
            clamped = Math.min(requested, limit)
        }
        // The floor runs after the cap, so a negative result becomes 0 even when the duration is
        // the sentinel.
        limit = Math.max(clamped, 0L)
        seekTo(command, limit)
    }

    /**
     * Uses the timeline's previous index, with repeat mode 1 treated as 0, and chooses among three
     * branches depending on whether the current window is seekable and live.
     */
    fun seekToNext() {
        var i = 0
        val player = this as PlaybackInfoHost
        val timeline = player.getTimeline()
        if (timeline.isEmpty() || player.isPlayingAd()) {
            ensureReady()
        } else {
            val currentTimeline = player.getTimeline()
            var previousIndex: Int
            if (currentTimeline.isEmpty()) {
                previousIndex = -1
            } else {
                val currentIndex = player.getCurrentIndex()
                player.checkThread()
                val mode = player.repeatMode
                val repeatMode = if (mode == 1) 0 else mode
                player.checkThread()
                previousIndex = currentTimeline.getPreviousIndex(currentIndex, repeatMode, player.shuffleEnabled)
            }
            val hasPrevious = if (previousIndex != -1) 1 else 0
            // For a seekable window that is not live, the seek goes to the looked-up window when
            // one exists. If none exists, only the thread check runs and the position is left
            // alone.
            if (isCurrentWindowSeekable() && !isCurrentWindowLive()) {
                if (hasPrevious != 0) {
                    val latestTimeline = player.getTimeline()
                    if (latestTimeline.isEmpty()) {
                        previousIndex = -1
                    } else {
                        val currentIndex = player.getCurrentIndex()
                        player.checkThread()
                        val mode = player.repeatMode
                        val repeatMode = if (mode == 1) 0 else mode
                        player.checkThread()
                        previousIndex = latestTimeline.getPreviousIndex(currentIndex, repeatMode, player.shuffleEnabled)
                    }
                    if (previousIndex != -1) {
                        i = player.getCurrentIndex()
                        if (previousIndex == i) {
                            seekInternal(
                                player.getCurrentIndex(),
                                -9223372036854775807L,
                                true
                            )
                        } else {
                            seekInternal(
                                previousIndex,
                                -9223372036854775807L,
                                false
                            )
                        }
                    } else ensureReady()
                } else ensureReady()
            } else if (hasPrevious != 0 && player.getCurrentPosition().also { player.checkThread() } <= player.maxSeekBackPosition) {
                // Otherwise, the switch to the looked-up window happens only while the current
                // position is at or below maxSeekBackPosition. The thread check inside also() runs
                // between reading the position and reading that limit.
                val latestTimeline = player.getTimeline()
                if (latestTimeline.isEmpty()) {
                    previousIndex = -1
                } else {
                    val currentIndex = player.getCurrentIndex()
                    player.checkThread()
                    val mode = player.repeatMode
                    val repeatMode = if (mode == 1) 0 else mode
                    player.checkThread()
                    previousIndex = latestTimeline.getPreviousIndex(currentIndex, repeatMode, player.shuffleEnabled)
                }
                if (previousIndex != -1) {
                    i = player.getCurrentIndex()
                    if (previousIndex == i) {
                        seekInternal(
                            player.getCurrentIndex(),
                            -9223372036854775807L,
                            true
                        )
                    } else {
                        seekInternal(
                            previousIndex,
                            -9223372036854775807L,
                            false
                        )
                    }
                } else ensureReady()
            } else {
                // The fallback restarts the current window at position 0 through seekTo.
                seekTo(7, 0L)
            }
        }
    }

    abstract fun applyState(state: Any?)

    abstract fun reset()

    abstract fun flush()

    abstract fun createResult(
        index: Int,
        lane: Int,
        span: Int,
        constraints: Long
    ): MeasuredItem

    /**
     * Rejects durations below 0. Zero is accepted.
     */
    fun setDuration(duration: Long): PlayerWrapper {
        if (duration < 0L) throw IllegalArgumentException(
            Strings.concat(
                duration,
                "Given a negative duration: "
            )
        )
        (target as GradientState).duration = duration
        return getBuilder()
    }

    fun setAlpha(alpha: Float): PlayerWrapper {
        // Clamps alpha to [0,1], scales it to 0..255 and shifts it into the top byte. Example: 0.5
        // gives 127, which is 0x7F000000. An alpha of 2 gives 0xFF000000.
        val cltmp = (Math.min(1.0f, Math.max(0.0f, alpha)) * 255.0f).toInt() shl 24
        val state = target as GradientState
        // Keeps the low 24 colour bits of highlightColor and replaces only the alpha byte.
        state.highlightColor = (state.highlightColor and 0xffffff) or cltmp
        return getBuilder()
    }

    fun setIntensity(intensity: Float): PlayerWrapper {
        if (intensity < 0.0f) throw IllegalArgumentException("Given invalid intensity value: $intensity")
        (target as GradientState).intensity = intensity
        return getBuilder()
    }

    public open fun setMediaSourceInternal(source: MediaSource) {
        // Wraps the single source in a one-element list, so the loops below each run once.
        val items = ByteStringHelper.singletonList(source)
        val player = this as PlaybackInfoHost
        player.checkThread()
        val sources = ArrayList<Any?>()
        var i = 0
        for (i in 0 until items.count) {
            val item = items.get(i) as MediaSource
            sources.add(player.sourceFactory.create(item))
        }
        player.checkThread()
        player.getContentPosition(player.playbackInfo)
        player.getCurrentPosition()
        val pending = player.pendingOperations
        // The pending-operation counter is raised before the holders and timeline are rebuilt.
        player.pendingOperations = pending + 1
        val holders = player.holders
        // All existing holders are cleared and replaced with the new ones, so this replaces the
        // playlist rather than appending to it.
        holders.clear()
        val holderList = ArrayList<MediaSourceHolder>()
        i = 0
        while (i < sources.size) {
            val holder = MediaSourceHolder(
                sources.get(i) as PlayableSource,
                player.useLazyPreparation
            )
            holderList.add(holder)
            holders.add(
                i,
                TrackInfo(
                    holder.uid,
                    holder.source
                )
            )
            i += 1
        }
        val order = player.shuffleOrder
        val size = holderList.size
        // The new shuffle order is seeded from the old order's Random and has one slot inserted
        // per new holder.
        player.shuffleOrder = ShuffleOrder(
            Random(
                order.random.nextLong())
        )
            .withInserted(size)
        val timeline = ShuffledTimeline(holders, player.shuffleOrder)
        val empty = timeline.isEmpty()
        val windowCount = timeline.windowCount
        if (!empty && -1 >= windowCount) {
            throw InvalidPositionException()
        } else {
            val startIndex = timeline.getFirstIndex(
                player.shuffleEnabled
            )
            val maskedState = player.maskTimeline(
                player.playbackInfo,
                timeline,
                player.getPeriodPosition(
                    timeline,
                    startIndex,
                    -9223372036854775807L
                )
            )
            var state = maskedState.playbackState
            // A state of 1 is kept as is. Otherwise an empty timeline gives 4, a start index at or
            // past the window count gives 4, and a valid start index gives 2. A start index of -1
            // leaves the masked state unchanged.
            if (state != 1) {
                if (!timeline.isEmpty()) {
                    if (startIndex != -1) state = if (startIndex >= windowCount) 4 else 2
                } else {
                    state = 4
                }
            }
            val newState = PlaybackInfoHost.withPlaybackState(
                maskedState,
                state
            )
            val startPositionUs = MessageUtil.toMicros(
                -9223372036854775807L
            )
            val shuffleOrder = player.shuffleOrder
            // Posts message 17 with the holders, shuffle order, start index and converted start
            // position to the internal player's handler.
            player.internalPlayer.handler.obtainMessage(
                17,
                PlaybackMessage(
                    holderList,
                    shuffleOrder,
                    startIndex,
                    startPositionUs
                )
            )
                .sendToTarget()
            // The third argument is true only when the period uid changes and the previous
            // timeline was not empty.
            player.updatePlaybackInfo(
                newState,
                0,
                if (player.playbackInfo.periodId.uid == newState.periodId.uid || player.playbackInfo.timeline.isEmpty()) false else true,
                4,
                player.getPositionUs(
                    newState
                ),
                -1,
                false
            )
        }
    }

    override fun getLayoutSource(): LayoutSource {
        throw NullPointerException()
    }

    fun setRepeatDelay(delay: Long): PlayerWrapper {
        if (delay < 0L) throw IllegalArgumentException(
            Strings.concat(
                delay,
                "Given a negative repeat delay: "
            )
        )
        (target as GradientState).repeatDelay = delay
        return getBuilder()
    }

    /**
     * A ChildEntry is converted through createChildSource, and a SourceInfo is returned as is. Any
     * other value, including null, throws IllegalStateException.
     */
    fun resolveChildSource(child: Any?): SourceInfo? {
        if ((child is ChildEntry)) return createChildSource(child as ChildEntry)
        if ((child is SourceInfo)) return child as SourceInfo
        throw IllegalStateException(("Unexpected child source info $child").toString())
    }

    abstract fun createChildSource(entry: ChildEntry?): SourceInfo?

    override fun getScrollSnapshot(): ScrollSnapshot {
        throw NullPointerException()
    }

    abstract fun attachCallback(callback: Callback2)

    abstract fun setChildren(children: ArrayList<*>)

    /**
     * checkInitialized is run on the component before the notification is delivered.
     */
    fun notifyParentChanged() {
        val component = (target as ServiceContext).cancelLocalEvent
        ServiceContext.checkInitialized(component)
        component.notifyParentChanged()
    }

    override fun getCancelLocalEvent(): CancelLocalEvent {
        throw NullPointerException()
    }

    abstract fun detach()

    override fun getContentSource(): ContentSource {
        throw NullPointerException()
    }

    override fun getContext(): Context {
        throw NullPointerException()
    }

    /**
     * Recursive search for child under source, returning whether it was found. Each level that
     * matches appends its own entry through addChildEntry. Because the recursive call returns
     * before its parent appends, entries go into the list deepest first.
     */
    fun matchChild(
        index: Int,
        source: SourceInfo,
        child: Any?
    ): Boolean {
        var childList: List<Any>? = source.children()
        val children: List<Any>? = childList
        if (children == null) {
            // A source with no children and no range counts as a match for any child. It records
            // an entry with the caller's index and no child.
            if (!source.hasRange()) {
                addChildEntry(
                    index,
                    source,
                    null as ChildEntry?
                )
                return true
            }
            val start = source.start
            val end = source.end
            if ((child is Int)) {
                val value = child as Int
                var flag = false
                // A ranged source matches an Int child in [start, end), or equal to start when
                // start == end. Example: start 3 and end 5 match 3 and 4 but not 5. A non-Int
                // child never matches a ranged source.
                if ((start <= value && value < end || start == end && child != null && start == value)) flag = true
                if (flag) addChildEntry(
                    source.key(),
                    source,
                    null as ChildEntry?
                )
                return flag
            }
        } else {
            // Children are checked in order and the first match wins. ChildEntry elements are
            // compared by equality, SourceInfo elements are searched recursively, and any other
            // element throws.
            val size: Int = children.size
            var j = 0
            while (j < size) {
                val element: Any = children.get(j)
                if ((element is ChildEntry)) {
                    if (element == child) {
                        addChildEntry(
                            source.key(),
                            source,
                            (element as ChildEntry?)
                        )
                        return true
                    }
                } else if ((element is SourceInfo)) {
                    if (matchChild(
                            index,
                            (element as SourceInfo),
                            child
                        )
                    ) {
                        addChildEntry(
                            source.key(),
                            source,
                            element
                        )
                        return true
                    }
                } else throw IllegalStateException(
                    ("Unexpected child source info $element").toString()
                )
                j += 1
            }
        }
        return false
    }

    /**
     * Builds one SourceEntry and appends it to the target list, which must be an ArrayList. The
     * key comes from the source text, and the count says how many earlier siblings have source
     * text starting with "C".
     */
    fun addChildEntry(
        index: Int,
        source: SourceInfo?,
        child: Any?
    ) {
        var key: ComposeKey?
        val text: String? = if (source != null) source.sourceText() else null
        val sourceText = text
        if (sourceText == null || sourceText.length == 0) {
            key = null as ComposeKey?
        } else {
            // An empty or missing source text gives no key. A KeyException is logged under the
            // ComposeInternal tag and also gives no key, so the entry is still recorded.
            key = try {
                a_2.v(sourceText)
            } catch (exception: KeyException) {
                Log.e(
                    "ComposeInternal",
                    exception.reason,
                    exception
                )
                null as ComposeKey?
            }
        }
        val entry: SourceEntry?
        var count = 0
        // A non-null key means the source text was non-null, so source cannot be null at the !!
        // below.
        if (key != null) {
            if (child == null) {
                entry = SourceEntry(
                    index,
                    key,
                    null
                )
            } else {
                val children: List<Any?>? = source!!.children()
                val childList = children
                if (childList != null) {
                    // Count preceding siblings whose source info starts with "C", looking inside unnamed groups
                    val size = childList.size
                    // Counting stops at the first sibling equal to child. If child is not in the
                    // list, every sibling is counted.
                    for (position in 0 until size) {
                        val element: Any? = childList.get(position)
                        if (element == child) break
                        val childSource = resolveChildSource(element)
                        // A sibling whose key is -127, or whose key is 0 with getDepthOf -127, and
                        // which has no source text is not counted itself. Its nested children are
                        // checked instead. The prefix check is case-sensitive.
                        if (childSource != null && ((childSource.key() == -127 || (childSource.key() == 0 && (element is ChildEntry) && getDepthOf(
                                element as ChildEntry
                            ) == -127))) && childSource.sourceText() == null
                        ) {
                            val nested = childSource.children()
                            if (nested != null) {
                                val nestedSize = nested.size
                                for (inner in 0 until nestedSize) {
                                    val nestedSource = resolveChildSource(nested.get(inner))
                                    if (nestedSource != null) {
                                        val nestedText = nestedSource.sourceText()
                                        if (nestedText != null && StringEqualityUtils.startsWith(nestedText, "C", false)) {
                                            count++
                                        }
                                    }
                                }
                            }
                        } else if (childSource != null) {
                            val childText = childSource.sourceText()
                            if (childText != null && StringEqualityUtils.startsWith(childText, "C", false)) {
                                count++
                            }
                        }
                    }
                }
                entry = SourceEntry(
                    index,
                    key,
                    count
                )
            }
        } else entry = SourceEntry(index, null, null)
        (target as ArrayList<SourceEntry?>).add(entry)
    }

    /**
     * Rebuilds the colour and position arrays in place on the GradientState and returns that same
     * object.
     */
    fun buildColorStops(): GradientState {
        val s = target as GradientState

        val shape = s.shape
        val colors = s.colors
        // Shape 1 puts highlight in the first two colour stops and base in the last two. Any other
        // shape puts base at both ends and highlight in the middle two.
        if (shape != 1) {
            colors[0] = s.baseColor.also { colors[3] = it }
            colors[1] = s.highlightColor
            colors[2] = s.highlightColor
        } else {
            colors[0] = s.highlightColor.also { colors[1] = it }
            colors[2] = s.baseColor.also { colors[3] = it }
        }
        val positions = s.positions
        // For shapes other than 1, the stops are centred on 0.5. Example: intensity 0.2 and
        // dropoff 0.5 give 0.15, 0.3995, 0.6005 and 0.85. For shape 1 the same values give 0, 0.2,
        // 0.7 and 1.
        if (shape != 1) {
            positions[0] = Math.max(
                (1.0f - s.intensity - s.dropoff) / 2.0f,
                0.0f
            )
            positions[1] = Math.max(
                (1.0f - s.intensity - 0.001f) / 2.0f,
                0.0f
            )
            positions[2] = Math.min(
                ((s.intensity + 1.0f) + 0.001f) / 2.0f,
                1.0f
            )
            positions[3] = Math.min(
                ((s.intensity + 1.0f) + s.dropoff) / 2.0f,
                1.0f
            )
        } else {
            positions[0] = 0.0f
            positions[1] = Math.min(
                s.intensity,
                1.0f
            )
            positions[2] = Math.min(
                s.intensity + s.dropoff,
                1.0f
            )
            positions[3] = 1.0f
        }
        return s
    }

    /**
     * Applies only the attributes present in the array, in a fixed order. A failed check throws
     * partway through, and the fields already written stay set.
     */
    fun applyAttributes(array: TypedArray): PlayerWrapper {
        val hasValue = array.hasValue(3)
        val s = target as GradientState
        if (hasValue) {
            s.clipToChildren = array.getBoolean(3, s.clipToChildren)
        }

        if (array.hasValue(0)) {
            s.autoStart = array.getBoolean(0, s.autoStart)
        }

        // Defaults to 0.3 when read, and replaces only the alpha byte of baseColor. Attribute 11
        // goes through setAlpha, which sets highlightColor's alpha instead.
        if (array.hasValue(1)) {
            val cltmp =
                (Math.min(1.0f, Math.max(0.0f, array.getFloat(1, 0.3f))) * 255.0f).toInt() shl 24
            s.baseColor = (s.baseColor and 0xffffff) or cltmp
        }

        if (array.hasValue(11)) {
            setAlpha(array.getFloat(11, 1.0f))
        }

        // The current duration is the default, narrowed to Int. The value then goes through
        // setDuration so negatives are rejected.
        if (array.hasValue(7)) {
            setDuration(array.getInt(7, s.duration.toInt()).toLong())
        }

        if (array.hasValue(14)) {
            s.repeatCount = array.getInt(14, s.repeatCount)
        }

        if (array.hasValue(15)) {
            setRepeatDelay(array.getInt(15, s.repeatDelay.toInt()).toLong())
        }

        if (array.hasValue(16)) {
            s.repeatMode = array.getInt(16, s.repeatMode)
        }

        if (array.hasValue(5)) {
            var value = array.getInt(5, s.direction)
            // Direction values 1, 2 and 3 are kept, and any other value becomes 0.
            s.direction = if (value != 1) {
                if (value != 2) {
                    if (value != 3) {
                        0
                    } else {
                        3
                    }
                } else 2
            } else 1
        }

        if (array.hasValue(17)) {
            val shape = array.getInt(17, s.shape)
            // Shape is limited to 1 or 0.
            s.shape = if (shape != 1) 0 else 1
        }

        if (array.hasValue(6)) {
            val dropoff = array.getFloat(6, s.dropoff)
            if (dropoff < 0.0f) throw IllegalArgumentException("Given invalid dropoff value: $dropoff")
            s.dropoff = dropoff
        }

        if (array.hasValue(9)) {
            val width = array.getDimensionPixelSize(9, s.width)
            // Negative pixel sizes are rejected. Width ratio and height ratio get the same check,
            // while tilt is stored without one.
            if (width < 0) throw IllegalArgumentException(
                k_2.g(
                    width,
                    "Given invalid width: "
                )
            )
            s.width = width
        }

        if (array.hasValue(8)) {
            val height = array.getDimensionPixelSize(8, s.height)
            if (height < 0) throw IllegalArgumentException(
                k_2.g(
                    height,
                    "Given invalid height: "
                )
            )
            s.height = height
        }

        if (array.hasValue(13)) {
            setIntensity(array.getFloat(13, s.intensity))
        }
        if (array.hasValue(19)) {
            val widthRatio = array.getFloat(19, s.widthRatio)
            if (widthRatio < 0.0f) throw IllegalArgumentException("Given invalid width ratio: $widthRatio")
            s.widthRatio = widthRatio
        }
        if (array.hasValue(10)) {
            val heightRatio = array.getFloat(10, s.heightRatio)
            if (heightRatio < 0.0f) throw IllegalArgumentException("Given invalid height ratio: $heightRatio")
            s.heightRatio = heightRatio
        }
        if (array.hasValue(18)) {
            s.tilt = array.getFloat(18, s.tilt)
        }
        return getBuilder()
    }

    /**
     * Wraps the target, which must be a FrameSource, in a new FrameAdapter with mode 2 on every
     * call. The request is not used.
     */
    override fun createSink(request: FrameRequest): FrameSink {
        return FrameAdapter(2, target as FrameSource)
    }

    /**
     * Returns the sentinel when the timeline is empty. Otherwise it fills the shared WindowInfo
     * for the current window and converts its duration from microseconds with toMillis.
     */
    fun getContentDuration(): Long {
        val player = this as PlaybackInfoHost
        val timeline = player.getTimeline()
        return if (timeline.isEmpty()) {
            -9223372036854775807L
        } else {
            MessageUtil.toMillis(timeline.getWindow(player.getCurrentIndex(), target as WindowInfo, 0L).durationUs)
        }
    }
}
