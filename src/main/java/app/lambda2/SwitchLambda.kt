/*
 * Runs one of thirty behaviours, picked by `kind`, on the argument it is called with and on the
 * two values `first` and `second` stored at construction. The caller must pair each kind with
 * values of the types that branch casts to. The branches cover layout placement, drawing and layer
 * clipping, analytics and navigation option setup, lifecycle observer hand-off, semantics setup,
 * inbox display tracking and accessibility listener registration. Most branches work by side
 * effect and return Unit, while others build and return a new object. Every kind runs
 * independently, and there is no shared state between calls beyond what the captured objects hold
 * themselves.
 */
package app.lambda2

import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import ui.menu.ActionInvoker
import app.analytics.AnalyticsConfig
import app.analytics.PipelineIntegration
import app.cameraconfig.ConfigPair
import app.runner.CodecCapabilities
import app.clicks.ClickAction
import app.closing.ClosableResource
import app.compat.ListenerAdapters
import app.conditions.CloseCondition
import app.drawing.DrawCommands
import app.effects.EffectCleanup
import app.foundation.ErrorReporter
import app.geometry.Offsets
import app.graphics.ColorBox
import app.graphics.Fill
import app.graphics.LayerProperties
import app.graphics.LayerScope
import app.graphics.Origins
import app.graphics.ShapePath
import app.graphics.SolidFill
import app.handles.HandlerHolder
import app.inbox.InboxShownTracker
import app.bridge3.VisualInboxUiState
import app.input.FieldValue
import app.interaction.InteractionEvent
import app.lambda.AnimatedValue
import animation.ResultWrapper
import app.layout.PlacedItem
import app.layout.Placeable
import app.material.ClockColors
import app.material.ClockLayout
import app.material.ClockState
import app.material.DateFilter
import app.material.DatePickerModel
import app.material.IndicatorPainter
import app.material.PressFeedback
import app.material.SheetModel
import app.material.SheetTransforms
import app.material.ToggleController
import app.material.ViewCallbackBinding
import app.navhierarchy.NavHierarchy
import app.navhost.EmptyEffectResult
import app.navhost.NavEntryState
import nav.BackAction
import app.navigation.NavGraphNode
import app.navigation.NavNode
import app.navigation.NavOptionsSpec
import app.navstart.StartDestinations
import app.node.DrawScope
import app.overlay.OverlayEntry
import app.overlay.OverlayInput
import app.overlay.OverlayOwner
import app.pager.IndexedStore
import app.pipelines.DataPipelinesModuleConfig
import app.placement.PlacementBlock
import app.platform.AccessibilityWatcher
import app.platform.Api33Listeners
import app.platform.EntryHolder
import app.platform.InteractionTask
import app.results.CallbackRegistry
import app.results.contracts.ActionHolder
import app.results.contracts.CallbackHolder
import app.sdk.CameraConfigItem
import app.runtime.FloatStateValue
import app.runtime.StateHolder
import app.runtime.StateRef
import app.saveable.SaveableHolder
import app.saveable.SaveableRegistry
import app.scopes.ActionScope
import app.semantics.Diagnostics
import app.semantics.LabeledAction
import app.semantics.ResultCallback
import app.tasks.TaskLauncher
import app.tasks.TaskScope
import app.text.AnnotationRange
import app.text.TextLayout
import app.textlinks.LinkHighlightState
import app.textlinks.LinkMeasureState
import app.textlinks.LinkPlacements
import app.textlinks.PathShape
import app.textlinks.PlayerControl
import app.tokens.ClockDimensions
import app.units.PackedOffset
import app.util.Helpers
import com.segment.analytics.kotlin.core.Settings
import io.customer.messaginginapp.inbox.data.InboxVisibility
import io.customer.messaginginapp.inbox.jist.JistInboxMessage
import io.customer.messaginginapp.type.InboxEventListener
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * `kind` selects the branch in invoke, and `first` and `second` mean something different for each
 * kind. Any value outside 0 to 28 falls to the last branch, which expects an InteractionEvent.
 */
class SwitchLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?) -> Any? {

    /**
     * Always builds kind 21, with the controller as `first` and the scope as `second`. enabled,
     * label, description and stateDescription are not stored, so they have no effect on what
     * invoke does.
     */
    constructor(
        enabled: Boolean,
        label: String?,
        description: String?,
        stateDescription: String?,
        controller: ToggleController,
        scope: ActionScope
    ) : this(21, controller, scope)

    /**
     * Casts to function types such as (Any?, Any?) -> Any? cannot be checked at runtime, which is
     * why the warning is suppressed here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // Each branch casts its inputs at the point of use, so a kind paired with the wrong value
        // types throws ClassCastException, or fails later for unchecked function casts.
        return when (kind) {
            0 -> {
                // Kind 0 only constructs a RestoredRegistry from the registry, the incoming map
                // and the holder, and returns it.
                RestoredRegistry(first as SaveableRegistry, input as Map<*, *>, second as SaveableHolder)
            }
            1 -> {
                // Kind 1 passes the new index first and the store's current snapshot index second.
                // For example, moving to 3 while the store is at 1 calls first(3, 1).
                val index = (input as IndexChange).index
                val currentIndex = (second as IndexedStore).snapshot().index
                (first as (Any?, Any?) -> Any?).invoke(index, currentIndex)
                Unit
            }
            2 -> {
                val placeable = input as Placeable
                val block = PlacementBlock(0, second as ArrayList<*>)
                // The frame-of-reference flag is true only while the placement block runs. It is
                // reset right after the block returns, so later placements by the caller are not
                // affected.
                placeable.placingWithFrameOfReference = true
                block.invoke(placeable)
                placeable.placingWithFrameOfReference = false
                // Read only to observe the state.
                (first as StateRef).value
                Unit
            }
            3 -> {
                // Kind 3 copies flush, host and lifecycle-tracking options from the module config
                // onto the analytics config. It also turns off automatic addition of the default
                // destination.
                val analyticsConfig = input as AnalyticsConfig
                val moduleConfig = first as DataPipelinesModuleConfig
                analyticsConfig.flushAt = moduleConfig.flushAt
                analyticsConfig.flushInterval = moduleConfig.flushInterval
                analyticsConfig.flushPolicies = moduleConfig.flushPolicies
                analyticsConfig.autoAddSegmentDestination = false
                val current = analyticsConfig.defaultSettings
                val settings: Settings
                // Existing settings keep their plan, edge function, middleware, metrics, consent
                // and auto-instrumentation. Their integrations are replaced by a single-entry
                // object, so any earlier integrations are dropped. Without existing settings, only
                // the integrations object is set.
                if (current != null) {
                    val integrations = LinkedHashMap<String, JsonElement>()
                    integrations["Customer.io Data Pipelines"] = PipelineIntegration.settings
                    settings = Settings(
                        JsonObject(integrations),
                        current.plan,
                        current.edgeFunction,
                        current.middlewareSettings,
                        current.metrics,
                        current.consentSettings,
                        current.autoInstrumentation
                    )
                } else {
                    val integrations = LinkedHashMap<String, JsonElement>()
                    integrations["Customer.io Data Pipelines"] = PipelineIntegration.settings
                    settings = Settings(JsonObject(integrations))
                }
                analyticsConfig.defaultSettings = settings
                analyticsConfig.trackApplicationLifecycleEvents = moduleConfig.trackApplicationLifecycleEvents
                analyticsConfig.apiHost = moduleConfig.apiHost
                analyticsConfig.cdnHost = moduleConfig.cdnHost
                // The reporter held in `second` becomes the config's error handler.
                analyticsConfig.errorHandler = second as ErrorReporter
                Unit
            }
            4 -> {
                val value = input as FieldValue
                // Kind 4 compares against the value captured at construction, not against the last
                // value passed in. The callback in `second` therefore fires on every call whose
                // value differs from that captured one.
                if ((first as FieldValue) != value) {
                    (second as (Any?) -> Any?).invoke(value)
                }
                Unit
            }
            5 -> {
                val drawScope = input as DrawScope
                // Kind 5 draws the content first, so the fill covers it, and only while the link
                // is hovered or focused.
                drawScope.drawContent()
                val state = first as LinkHighlightState
                if ((state.hovered.value as Boolean) || (state.focused.value as Boolean)) {
                    DrawCommands.fillRect(drawScope, second as Fill, 0L, 0L, 0.0f, null, 0, 126)
                }
                Unit
            }
            6 -> {
                val placeable = input as Placeable
                // Kind 6 skips placement entirely when collect returns null. An entry whose offset
                // provider is null is placed at packed offset 0L, the origin.
                val placements = LinkPlacements.collect((second as LinkMeasureState).measured, first as List<*>)
                if (placements != null) {
                    for (index in 0 until placements.size) {
                        val pair = placements[index] as Pair<*, *>
                        val item = pair.first as PlacedItem
                        val offset = pair.second as (() -> Any?)?
                        Placeable.placeAt(placeable, item, if (offset != null) (offset.invoke() as PackedOffset).packed else 0L)
                    }
                }
                Unit
            }
            7 -> {
                // Kind 7 only wraps the state and the handler holder in a ResultWrapper and
                // returns it.
                ResultWrapper(6, first as StateRef, second as HandlerHolder)
            }
            8 -> {
                val layerScope = input as LayerScope
                val control = first as PlayerControl
                // Kind 8 builds a highlight only when the current layout was made from the
                // control's current text. A stale layout leaves the layer unclipped.
                val text = control.text
                val layoutState = control.layoutState
                val layout = layoutState.value as TextLayout?
                val layoutText = layout?.input?.text
                var highlight: ShapePath? = null
                if (text == layoutText) {
                    val current = layoutState.value as TextLayout?
                    if (current != null) {
                        // A null visible range means nothing of the annotation can be shown, and
                        // no clip is applied.
                        val range = PlayerControl.visibleRange(second as AnnotationRange, current)
                        if (range != null) {
                            val start = range.start
                            val end = range.end
                            val path = current.pathForRange(start, end)
                            val firstBox = current.boundingBox(start)
                            // The range end is exclusive, so lastIndex is the last covered
                            // character. For a range of 4 to 9, boxes 4 and 8 are measured.
                            val lastIndex = end - 1
                            val lastBox = current.boundingBox(lastIndex)
                            val paragraphs = current.paragraphs
                            // On a single line the path starts at the nearer left edge, else at the line start.
                            val left = if (paragraphs.lineOf(start) == paragraphs.lineOf(lastIndex)) {
                                Math.min(lastBox.left, firstBox.left)
                            } else {
                                0.0f
                            }
                            // Packs left into the high 32 bits and top into the low 32 bits.
                            // Translating by the negated offset moves the point (left, top) to (0,
                            // 0). For example, left 12 and top 30 shift the path by (-12, -30).
                            val origin = (left.toRawBits().toLong() shl 32) or
                                (firstBox.top.toRawBits().toLong() and 0xffffffffL)
                            // Flipping both sign bits negates the packed offset.
                            path.translate(origin xor -0x7fffffff80000000L)
                            highlight = path
                        }
                    }
                }
                val shape = if (highlight != null) PathShape(highlight) else null
                // The shape is applied and clipping turned on together, so the layer is cut to the
                // highlight path.
                if (shape != null) {
                    val properties = layerScope as LayerProperties
                    properties.applyShape(shape)
                    properties.applyClip(true)
                }
                Unit
            }
            9 -> {
                val placeable = input as Placeable
                // Kind 9 places every fixed-offset pair before the lazily offset ones. A null list
                // is skipped, and a null offset provider places the item at 0L.
                val fixedPlacements = first as ArrayList<*>?
                if (fixedPlacements != null) {
                    for (index in 0 until fixedPlacements.size) {
                        val pair = fixedPlacements[index] as Pair<*, *>
                        Placeable.placeAt(placeable, pair.first as PlacedItem, (pair.second as PackedOffset).packed)
                    }
                }
                val lazyPlacements = second as ArrayList<*>?
                if (lazyPlacements != null) {
                    for (index in 0 until lazyPlacements.size) {
                        val pair = lazyPlacements[index] as Pair<*, *>
                        val item = pair.first as PlacedItem
                        val offset = pair.second as (() -> Any?)?
                        Placeable.placeAt(placeable, item, if (offset != null) (offset.invoke() as PackedOffset).packed else 0L)
                    }
                }
                Unit
            }
            10 -> {
                // Kind 10 always clears the enter and exit animations, whatever the destination.
                val options = input as NavOptionsSpec
                val animations = options.animations
                animations.enter = 0
                animations.exit = 0
                val destination = first as NavNode
                // Destinations that are not graph nodes get no pop-up settings at all. For graphs,
                // finding the current parent in the hierarchy breaks out and leaves the pop-up
                // options untouched.
                if (destination is NavGraphNode) {
                    // Pops up to the start destination unless the current parent is already in the hierarchy.
                    val iterator = NavHierarchy.of(destination).iterator()
                    while (true) {
                        val hasNext = iterator.hasNext()
                        val navigator = second as BackAction
                        if (!hasNext) {
                            options.popUpToId = StartDestinations.find(navigator.core.graph()).info.id
                            options.popUpToInclusive = false
                            options.saveState = true
                            return Unit
                        }
                        val node = iterator.next() as NavNode
                        val currentNode = navigator.core.currentNode()
                        if (node == (if (currentNode != null) currentNode.parent else null)) {
                            break
                        }
                    }
                }
                Unit
            }
            11 -> {
                val useCase = input as CameraConfigItem
                // Kind 11 throws IllegalArgumentException when the map has no entry for the use
                // case. Otherwise it returns the result of merging the extended and default
                // configs with the codec capabilities.
                val configs = (first as HashMap<*, *>)[useCase]
                    ?: throw IllegalArgumentException("Required value was null.")
                val pair = configs as ConfigPair
                useCase.mergeConfigs(second as CodecCapabilities, pair.extendedConfig, pair.defaultConfig)
            }
            12 -> {
                // Kind 12 only wraps the state holder and the nav entry state in a ResultWrapper
                // and returns it.
                ResultWrapper(9, first as StateHolder, second as NavEntryState)
            }
            13 -> {
                val navigator = first as BackAction
                val owner = second as LifecycleOwner
                val core = navigator.core
                // Kind 13 moves the one shared observer from the previous owner's lifecycle to the
                // new owner's. It is removed before being added, so it is never observing two
                // lifecycles at once. Passing the current owner again changes nothing.
                if (owner != core.lifecycleOwner) {
                    val previousOwner = core.lifecycleOwner
                    val observer = core.lifecycleObserver
                    if (previousOwner != null) {
                        val lifecycle: Lifecycle? = previousOwner.lifecycle
                        lifecycle?.removeObserver(observer)
                    }
                    core.lifecycleOwner = owner
                    owner.lifecycle.addObserver(observer)
                }
                EmptyEffectResult()
            }
            14 -> {
                // Kind 14 records the start of the first match once, using -1 as the unset marker,
                // and the exclusive end of the latest match. It returns an empty string for each
                // match. For example, matches at 2..4 and 7..8 leave start 2 and end 9.
                val match = input as MatchResult
                val start = first as Ref.IntRef
                if (start.element == -1) {
                    start.element = match.range.first
                }
                (second as Ref.IntRef).element = match.range.last + 1
                ""
            }
            15 -> {
                val message = input as JistInboxMessage
                // Kind 15 acts only while the inbox is Visible and lists a message with the same
                // queue ID. It reports the listed message, not the argument.
                val visibility = (second as VisualInboxUiState).visibility
                val tracker = first as InboxShownTracker
                val visible = visibility as? InboxVisibility.Visible
                val messages = visible?.messages
                if (messages != null) {
                    val shownMessage = messages.firstOrNull { it.queueId == message.queueId }
                    // add returns false for an ID already present, so each queue ID is reported at
                    // most once per tracker. The ID is recorded before the listener is fetched, so
                    // a null listener still marks it as shown.
                    if (shownMessage != null && tracker.shownQueueIds.add(message.queueId)) {
                        val listener = tracker.listenerProvider.invoke() as InboxEventListener?
                            ?: return Unit
                        // An exception from the listener is logged and swallowed, so one failing
                        // listener does not stop the caller.
                        try {
                            listener.messageShown(shownMessage)
                        } catch (e: Exception) {
                            Helpers.logError(tracker.logger, "[CIO-Inbox] inbox event listener threw: ${e.message}", null, 6)
                        }
                    }
                }
                Unit
            }
            16 -> {
                val resource = input as ClosableResource
                (first as () -> Any?).invoke()
                val condition = second as CloseCondition?
                if (if (condition != null) condition.invoke() as Boolean else true) {
                    resource.close()
                }
                Unit
            }
            17 -> {
                // Kinds 17 and 18 register the holder right away and return a wrapper carrying
                // both the registry and the holder.
                val registry = first as CallbackRegistry
                val holder = second as ActionHolder
                registry.register(holder)
                ResultWrapper(10, registry, holder)
            }
            18 -> {
                val registry = first as CallbackRegistry
                val holder = second as CallbackHolder
                registry.register(holder)
                ResultWrapper(11, registry, holder)
            }
            19 -> {
                val receiver = input as ResultCallback
                // Kind 19 joins the two captured strings with a comma and space into a single
                // description.
                Diagnostics.describe((first as String) + ", " + (second as String), receiver)
                Unit
            }
            20 -> {
                val values = input as List<*>
                // Kind 20 expects at least five values: the selected date, the displayed month,
                // the first year, the last year (inclusive) and the mode. For example, [null,
                // null, 1900, 2100, 0] gives years 1900..2100.
                val selectedDate = values[0] as Long?
                val displayedMonth = values[1] as Long?
                val years = IntRange(values[2] as Int, values[3] as Int)
                val mode = values[4] as Int
                DatePickerModel(selectedDate, displayedMonth, years, mode, first as DateFilter, second as Locale)
            }
            21 -> {
                val receiver = input as ResultCallback
                // Kind 21 sets a role and then a click action, with no label, that runs the
                // controller within the scope.
                Diagnostics.assignRole(6, receiver)
                val invoker = ActionInvoker(first as ToggleController, second as ActionScope)
                receiver.set(SemanticsActions.OnClick, LabeledAction(null, invoker))
                Unit
            }
            22 -> {
                // Kind 22 binds the callback to the view and returns an EffectCleanup holding that
                // binding.
                val binding = ViewCallbackBinding(first as View, second as () -> Any?)
                EffectCleanup(11, binding)
            }
            23 -> {
                val drawScope = input as DrawScope
                drawScope.drawContent()
                // Kind 23 throws if the painter has no color animation. The path is filled over
                // the already drawn content with the animation's current color.
                val colorAnimation = (second as IndicatorPainter).colorAnimation!!
                val color = (colorAnimation.current() as ColorBox).packed
                val brush = SolidFill(color)
                DrawCommands.fillPath(drawScope, first as ShapePath, brush, 0.0f, null, 60)
                Unit
            }
            24 -> {
                val layerScope = input as LayerScope
                val offset = ((first as SheetModel).dragState.offsetState as FloatStateValue).floatValue()
                // Kind 24 reads the height from the low 32 bits of the packed layer size. A NaN
                // value or a zero height skips the transform, which also avoids dividing by zero.
                val height = Float.fromBits(((layerScope as LayerProperties).size and 0xffffffffL).toInt())
                if (!offset.isNaN() && !height.isNaN() && height != 0.0f) {
                    val fraction = ((second as AnimatedValue).current() as Number).toFloat()
                    val scaleX = SheetTransforms.scaleX(layerScope, fraction)
                    val properties = layerScope as LayerProperties
                    properties.applyScaleX(scaleX)
                    properties.applyScaleY(SheetTransforms.scaleY(layerScope, fraction))
                    // The pivot Y fraction is (offset + height) / height. For example, offset -100
                    // and height 400 put the pivot at 0.75 of the height.
                    properties.applyTransformOrigin(Origins.pack(0.5f, (offset + height) / height))
                }
                Unit
            }
            25 -> {
                val receiver = input as ResultCallback
                // Kind 25 sets the order, the description and an unlabeled click action that runs
                // the callback in `second`.
                Diagnostics.setOrder(receiver, 1.0f)
                Diagnostics.describe(first as String, receiver)
                val action = ClickAction(second as () -> Any?, 1)
                receiver.set(SemanticsActions.OnClick, LabeledAction(null, action))
                Unit
            }
            26 -> {
                val overlayInput = input as OverlayInput
                // Kind 26 replaces any earlier entry in the holder's state with a new entry for
                // this input.
                val entry = OverlayEntry(second as OverlayOwner, overlayInput)
                (first as EntryHolder).state.value = entry
                Unit
            }
            27 -> {
                val drawScope = input as DrawScope
                val state = first as ClockState
                // Kind 27 gets a packed selector offset, x in the high bits and y in the low bits.
                // Each half is unpacked and converted to pixels, then repacked.
                val centerX = drawScope.toPx(Float.fromBits((ClockLayout.selectorOffset(state) shr 32).toInt()))
                val centerY = drawScope.toPx(Float.fromBits((ClockLayout.selectorOffset(state) and 0xffffffffL).toInt()))
                val selectorCenter = (centerX.toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xffffffffL)
                val halfSelector = drawScope.toPx(ClockDimensions.selectorSize) / 2.0f
                val radiusDp = state.selectorRadius()
                val drawing = drawScope.canvasDrawing
                // Scales half the selector size by the ratio of the selector radius to the base
                // size. A radius equal to the base size gives exactly half the selector width in
                // pixels.
                val radius = halfSelector * drawing.dpToPx(radiusDp) / drawing.dpToPx(ClockDimensions.baseSize)
                val colors = second as ClockColors
                val selectorColor = colors.selectorColor
                // Draw order matters here: a black circle, then the content, then the coloured
                // selector. The track line and centre dot come next, and the content-coloured
                // circle is drawn last.
                DrawCommands.circle(drawScope, ColorBox.black, radius, selectorCenter, 0, 56)
                drawScope.drawContent()
                DrawCommands.circle(drawScope, selectorColor, radius, selectorCenter, 11, 56)
                val lineWidth = drawScope.toPx(ClockDimensions.trackWidth)
                // Math.cos and Math.sin take radians, so an angle of 0 puts the line end radius px
                // to the left of the selector center.
                val dx = -radius * Math.cos(((state.angle.current() as Number).toFloat()).toDouble()).toFloat()
                val dy = -Math.sin(((state.angle.current() as Number).toFloat()).toDouble()).toFloat() * radius
                val dxBits = dx.toRawBits().toLong()
                val dyBits = dy.toRawBits()
                // dx goes into the high bits and dy into the low bits before the offset is added
                // to the selector center.
                val lineEnd = Offsets.plus(selectorCenter, (dyBits.toLong() and 0xffffffffL) or (dxBits shl 32))
                // The track runs from the centre of the canvas to the computed line end.
                DrawCommands.line(drawScope, selectorColor, Helpers.centerOf(drawing.size()), lineEnd, lineWidth, 0, 240)
                DrawCommands.circle(drawScope, selectorColor, drawScope.toPx(ClockDimensions.centerSize) / 2, Helpers.centerOf(drawing.size()), 0, 120)
                DrawCommands.circle(drawScope, colors.contentColor, radius, selectorCenter, 4, 56)
                Unit
            }
            28 -> {
                // Kind 28 reacts only to ON_RESUME, and every other event is ignored. Each current
                // value is stored before its listener is added, so the state is filled in before
                // the first callback.
                if ((input as Lifecycle.Event) == Lifecycle.Event.ON_RESUME) {
                    val watcher = first as AccessibilityWatcher
                    val manager = second as AccessibilityManager
                    watcher.enabledState.value = manager.isEnabled
                    manager.addAccessibilityStateChangeListener(watcher)
                    val touchWatcher = watcher.touchWatcher
                    if (touchWatcher != null) {
                        touchWatcher.enabledState.value = manager.isTouchExplorationEnabled
                        manager.addTouchExplorationStateChangeListener(touchWatcher)
                    }
                    // The services watcher's state and listener are set up only on API 33 and
                    // above, and only when that watcher exists.
                    if (Build.VERSION.SDK_INT >= 33) {
                        val servicesWatcher = watcher.servicesWatcher
                        if (servicesWatcher != null) {
                            servicesWatcher.primaryState.value = AccessibilityWatcher.readPrimary(manager)
                            servicesWatcher.secondaryState.value = AccessibilityWatcher.readSecondary(manager)
                            Api33Listeners.register(manager, ListenerAdapters.wrap(servicesWatcher))
                        }
                    }
                }
                Unit
            }
            else -> {
                // Any unlisted kind launches a task in the captured scope that handles the event
                // with the press feedback in `second`.
                val event = input as InteractionEvent
                val task = InteractionTask(event, second as PressFeedback, null)
                TaskLauncher.launch(first as TaskScope, null, null, task, 3)
                Unit
            }
        }
    }
}
