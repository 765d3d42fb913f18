/*
 * A single class whose meaning depends on the constructor used, recorded in kind. In texture mode
 * it serves a Flutter platform texture: getSurface, resize and release work on the SurfaceTexture
 * held in valueStrength and on a Surface cached in keyEquivalence. In kind 2 it collects paging
 * events: applyEvent updates a deque of pages and the leading (width) and trailing (height)
 * placeholder counts, and toEvents collapses that state into a single event. The other int kinds
 * hold concurrent-map settings, which createMap turns into a map and toString describes. The
 * fields are reused with a different type in each mode, so calling a method meant for another mode
 * fails on a cast.
 */
package texture

import android.graphics.SurfaceTexture
import android.view.Surface
import errors.ErrorReporter
import app.occlusion.CaptureSession
import occlusion.DropEvent
import occlusion.InsertEvent
import occlusion.LoadEvent
import occlusion.LoadState
import occlusion.LoadStateUpdateEvent
import occlusion.LoadStates
import occlusion.Page
import occlusion.StaticListEvent
import prefetch.PrefetchState
import text.Strings
import values.ValueHolder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

internal class PlatformTexture : io.flutter.plugin.platform.h_2 {

    private val kind: Int

    private var valueStrength: Any? = null
    private var keyStrength: Any? = null

    private var width: Int = 0
    private var height: Int = 0
    private var dirty = false
    private var keyEquivalence: Any? = null

    /**
     * Texture mode: width, height and dirty start at zero and false, and valueStrength holds the
     * SurfaceTexture that later methods use.
     */
    constructor(serializer: io.flutter.embedding.engine.renderer.h_2) {
        kind = 3
        width = 0
        height = 0
        dirty = false
        val listener = io.flutter.plugin.platform.x_2(this)
        keyStrength = serializer
        valueStrength = serializer.b.surfaceTexture()
        serializer.d = listener
    }

    /** Kind 2 tracks page events; other kinds start with unset capacity and concurrency level. */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                keyStrength = ArrayDeque<Any?>()
                valueStrength = CaptureSession(1)
            }

            else -> {
                width = -1
                height = -1
            }
        }
    }

    /**
     * Holds one null slot per state in clazz. An empty list is reported, but the object is still
     * built.
     */
    constructor(predicate: PrefetchState, clazz: List<*>) {
        kind = 1
        keyEquivalence = predicate
        keyStrength = clazz
        valueStrength = arrayOfNulls<List<*>>(clazz.size)
        if (clazz.isEmpty()) {
            ErrorReporter.report("NestedPrefetchController shouldn't be created with no states")
        }
    }

    override fun a(): Long {
        return ((keyStrength as io.flutter.embedding.engine.renderer.h_2)).a
    }

    @Suppress("UNCHECKED_CAST")
    fun applyEvent(event: LoadEvent) {
        // Once any event has been applied, toEvents stops returning an empty list.
        dirty = true
        val objects = (keyStrength as ArrayDeque<Any?>)
        val textureInfo = (valueStrength as CaptureSession)
        when (event) {
            is DropEvent -> {
                textureInfo.setState(event.loadType, LoadState.NOT_LOADING)
                // Ordinal 1 drops pages from the front, ordinal 2 from the back.
                when (event.loadType.ordinal) {
                    1 -> {
                        // placeholdersRemaining replaces the leading placeholder count, and
                        // pageCount pages are removed from the front.
                        width = event.placeholdersRemaining
                        repeat(event.pageCount) { objects.removeFirst() }
                    }

                    2 -> {
                        height = event.placeholdersRemaining
                        repeat(event.pageCount) { objects.removeLast() }
                    }

                    else -> throw IllegalArgumentException("Page drop type must be prepend or append")
                }
            }

            is InsertEvent -> {
                textureInfo.setSourceStates(event.sourceStates)
                keyEquivalence = event.mediatorStates
                val keys: List<*> = event.pages
                when (event.loadType.ordinal) {
                    1 -> {
                        val offset = event.placeholdersBefore
                        width = offset
                        // Iterating backwards keeps the original page order when prepending: pages
                        // [A, B] added to [C] are inserted B then A, giving [A, B, C].
                        for (index in keys.size - 1 downTo 0) {
                            objects.addFirst(keys[index])
                        }
                    }

                    2 -> {
                        val size = event.placeholdersAfter
                        height = size
                        objects.addAll(keys)
                    }

                    // Ordinal 0 replaces every page and both placeholder counts with those carried
                    // by the event.
                    0 -> {
                        val offset = event.placeholdersBefore
                        val size = event.placeholdersAfter
                        objects.clear()
                        height = size
                        width = offset
                        objects.addAll(keys)
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            is LoadStateUpdateEvent -> {
                textureInfo.setSourceStates(event.sourceStates)
                keyEquivalence = event.mediatorStates
            }

            is StaticListEvent -> {
                // A static list resets both placeholder counts to zero and keeps only one Page
                // built from the event data.
                objects.clear()
                height = 0
                width = 0
                objects.addLast(Page(0, event.data))
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun toEvents(): List<LoadEvent> {
        // dirty is not cleared here, so repeated calls return the same result again.
        if (!dirty) {
            return emptyList()
        }
        val list = ArrayList<LoadEvent>()
        val states = (valueStrength as CaptureSession).snapshot()
        val objects = (keyStrength as ArrayDeque<Any?>)
        // When pages exist, they are reported as one refresh InsertEvent that carries all pages
        // with the leading and trailing placeholder counts; when there are none, only the load
        // states are sent.
        if (!objects.isEmpty()) {
            list.add(InsertEvent.refresh(objects.toList(), width, height, states, keyEquivalence as LoadStates?))
            return list
        }
        list.add(LoadStateUpdateEvent(states, keyEquivalence as LoadStates?))
        return list
    }

    fun createMap(): ConcurrentMap<*, *> {
        // Builds a plain map with load factor 0.75, using 16 for an unset capacity and 4 for an
        // unset concurrency level. Example: width -1 and height 8 give (16, 0.75, 8).
        if (!dirty) {
            return ConcurrentHashMap<Any, Any>(
                if (width == -1) 16 else width,
                0.75f,
                if (height == -1) 4 else height
            )
        }
        val strong = Strength.STRONG
        val weak = Strength.WEAK
        // A null strength counts as STRONG. Any value that matches none of the four pairs ends in
        // an AssertionError.
        val key = (keyStrength as Strength?) ?: strong
        val value = (valueStrength as Strength?) ?: strong
        if (key == strong && value == strong) {
            return ReferenceConcurrentMap(this, EntryHelper.strongKeyStrongValue)
        }
        if (key == strong && value == weak) {
            return ReferenceConcurrentMap(this, EntryHelper.strongKeyWeakValue)
        }
        if (key == weak && value == strong) {
            return ReferenceConcurrentMap(this, EntryHelper.weakKeyStrongValue)
        }
        if (key == weak && value == weak) {
            return ReferenceConcurrentMap(this, EntryHelper.weakKeyWeakValue)
        }
        throw AssertionError()
    }

    override fun getHeight(): Int {
        return height
    }

    override fun getSurface(): Surface? {
        val surface = (keyEquivalence as Surface?)
        // A new Surface is created when none exists or when dirty is set, and the old one is
        // released first; creating it clears dirty.
        if (surface == null || dirty) {
            if (surface != null) {
                surface.release()
                keyEquivalence = null
            }
            keyEquivalence = Surface(valueStrength as SurfaceTexture?)
            dirty = false
        }
        val texture = (valueStrength as SurfaceTexture?)
        // Returns null whenever the texture is missing or has been released, even if a Surface is
        // cached.
        return if (texture != null && !texture.isReleased) keyEquivalence as Surface? else null
    }

    override fun getWidth(): Int {
        return width
    }

    /**
     * Drops the texture reference and releases the cached Surface, so later getSurface calls
     * return null.
     */
    override fun release() {
        this.valueStrength = null
        val surface = (keyEquivalence as Surface?)
        if (surface != null) {
            surface.release()
            keyEquivalence = null
        }
    }

    /**
     * The recorded size is what getWidth and getHeight report; the buffer size is set only while a
     * texture is held.
     */
    override fun resize(newWidth: Int, newHeight: Int) {
        width = newWidth
        height = newHeight
        (valueStrength as SurfaceTexture?)?.setDefaultBufferSize(newWidth, newHeight)
    }

    override fun toString(): String {
        return when (this.kind) {
            // Kind 0 appends one named holder per setting to a chain that starts with the class
            // name, linking each holder after the current tail. Unset sizes and null fields are
            // skipped, and keyEquivalence is shown only by its name.
            0 -> {
                CaptureSession(
                    this::class.java.simpleName
                ).apply {
                    if (this@PlatformTexture.width != -1) {
                        val holder: CaptureSession = ValueHolder(10, false)
                        (next as CaptureSession).next = holder
                        next = holder
                        holder.value = this@PlatformTexture.width.toString()
                        holder.name = "initialCapacity"
                    }
                    if (this@PlatformTexture.height != -1) {
                        val holder: CaptureSession = ValueHolder(10, false)
                        (next as CaptureSession).next = holder
                        next = holder
                        holder.value = this@PlatformTexture.height.toString()
                        holder.name = "concurrencyLevel"
                    }
                    if (this@PlatformTexture.keyStrength != null) {
                        val holder = CaptureSession(10, false)
                        (next as CaptureSession).next = holder
                        next = holder
                        holder.value = Strings.toDisplayName(this@PlatformTexture.keyStrength.toString())
                        holder.name = "keyStrength"
                    }
                    if (this@PlatformTexture.valueStrength != null) {
                        val holder = CaptureSession(10, false)
                        (next as CaptureSession).next = holder
                        next = holder
                        holder.value = Strings.toDisplayName(this@PlatformTexture.valueStrength.toString())
                        holder.name = "valueStrength"
                    }
                    if (this@PlatformTexture.keyEquivalence != null) {
                        val holder = CaptureSession(10, false)
                        (next as CaptureSession).next = holder
                        next = holder
                        holder.value = "keyEquivalence"
                    }
                }.toString()
            }

            else -> super.toString()
        }
    }

}
