/*
 * Collects static helpers in the companion of an abstract base whose subclasses supply layout
 * dimensions and a count. The helpers read display size and density, pack and reorder layout
 * constraints, and compute window-space bounds by walking a chain of parent layouts. Several
 * hand-written composable functions fold a `changed` bit mask into a `dirty` mask and store
 * restart blocks, and each must run inside an active composition on the given Composer. Small
 * factories build listener registrations, deferred results and image readers. The mutable
 * companion fields act as process-wide caches, and getAndroidId rewrites androidId on every call.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.util.Pair
import android.util.Rational
import android.view.WindowManager
import androidx.compose.foundation.layout.LayoutOrientation
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.platform.LocalView
import com.talravel.android.R
import com.segment.analytics.kotlin.core.platform.plugins.logger.LogKind
import io.intercom.android.sdk.m5.push.NotificationChannel
import java.math.BigInteger
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.regex.Matcher
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Helpers for display metrics, layout, logging and listener setup.
 */
abstract class AndroidHelpers : DisplayInfoSource {
    abstract val layoutWidth: Int
    abstract val layoutHeight: Int
    abstract fun getNullableCount(): Int?

    companion object {
        // Volatile, so a write from one thread is visible to later reads of this field on other
        // threads.
        @Volatile
        @JvmField
        var secondaryInstance: ImageViewBehavior? = null

        @Volatile
        @JvmField
        var primaryInstance: ImageViewBehavior? = null

        /**
         * The cached device id.
         */
        @JvmField
        var androidId: String? = null

        @JvmField
        var cachedFactory: CachedFactory? = null

        @JvmField
        var cachedAdapter: CachedAdapter? = null

        @JvmField
        var cachedCallback: CachedCallback? = null

        // Framework attribute ids for the vector root element. Name sits at index 0 here and in
        // the group, path, clip-path and animation arrays, so the order of entries must stay fixed
        // wherever positions are used as indexes.
        @JvmField
        val VECTOR_ATTRS: IntArray = intArrayOf(
            android.R.attr.name,
            android.R.attr.tint,
            android.R.attr.height,
            android.R.attr.width,
            android.R.attr.alpha,
            android.R.attr.autoMirrored,
            android.R.attr.tintMode,
            android.R.attr.viewportWidth,
            android.R.attr.viewportHeight
        )

        @JvmField
        val GROUP_ATTRS: IntArray = intArrayOf(
            android.R.attr.name,
            android.R.attr.pivotX,
            android.R.attr.pivotY,
            android.R.attr.scaleX,
            android.R.attr.scaleY,
            android.R.attr.rotation,
            android.R.attr.translateX,
            android.R.attr.translateY
        )

        @JvmField
        val PATH_ATTRS: IntArray = intArrayOf(
            android.R.attr.name,
            android.R.attr.fillColor,
            android.R.attr.pathData,
            android.R.attr.strokeColor,
            android.R.attr.strokeWidth,
            android.R.attr.trimPathStart,
            android.R.attr.trimPathEnd,
            android.R.attr.trimPathOffset,
            android.R.attr.strokeLineCap,
            android.R.attr.strokeLineJoin,
            android.R.attr.strokeMiterLimit,
            android.R.attr.strokeAlpha,
            android.R.attr.fillAlpha,
            android.R.attr.fillType
        )

        @JvmField
        val CLIP_PATH_ATTRS: IntArray = intArrayOf(
            android.R.attr.name,
            android.R.attr.pathData,
            android.R.attr.fillType
        )

        @JvmField
        val DRAWABLE_ATTRS: IntArray = intArrayOf(
            android.R.attr.drawable
        )

        @JvmField
        val ANIMATION_ATTRS: IntArray = intArrayOf(
            android.R.attr.name,
            android.R.attr.animation
        )

        @JvmField
        val defaultHolder = IntAdapter(18)

        @JvmField
        val keyOrder = intArrayOf(13, 15, 14)

        @JvmField
        val dispatcher = ObjectPool(17)

        // Shared lock objects.
        @JvmField
        val EXECUTOR_LOCK: Any = Any()

        @JvmField
        val SECONDARY_LOCK: Any = Any()

        /**
         * Retrieves the real size of the default display.
         */
        @JvmStatic
        fun getRealScreenSize(context: Context): Point {
            // Starts at (0, 0) and stays there when no WindowManager service is returned, so
            // callers must cope with a zero size.
            var size = Point()
            val display =
                (context.getSystemService(Context.WINDOW_SERVICE)) as WindowManager?
            if (display != null) {
                // getRealSize reports the full display size without subtracting window decor.
                display.defaultDisplay.getRealSize(size)
            }
            return size
        }

        /**
         * Returns the diagonal pixel count divided by the diagonal size in inches.
         */
        @JvmStatic
        fun getScreenDiagonalInches(context: Context): Int {
            // Diagonal Pixel Count
            val realSize = getRealScreenSize(context)
            // Pixel diagonal from the real size. For 1080 x 1920 this is sqrt(1080*1080 +
            // 1920*1920) ≈ 2202.9.
            val diagonalPixelCount = Math.sqrt(
                (realSize.y * realSize.y
                        + realSize.x * realSize.x).toDouble()
            )

            // Size in inches along each axis
            val point = getRealScreenSize(context)
            val metrics = context.resources.displayMetrics
            // Each axis is converted to inches with its own dpi, and the Int / Float division
            // yields a Float before widening. With xdpi = ydpi = 420 the pair is about (2.571,
            // 4.571).
            val pointPair = Pair(
                (point.x / metrics.xdpi).toDouble(),
                (point.y / metrics.ydpi).toDouble()
            )
            // Diagonal in inches, about 5.245 in the example, so the result is 2202.9 / 5.245 ≈
            // 420: pixels per inch along the diagonal, not a length in inches. With a zero size
            // both parts are 0, 0/0 gives NaN, and Kotlin's NaN.toInt() yields 0.
            val diagonalInches = Math.sqrt(
                (pointPair.second * pointPair.second)
                        + (pointPair.first * pointPair.first)
            )

            // Pixels per inch along the diagonal
            return (diagonalPixelCount / diagonalInches).toInt()
        }

        /**
         * Attempts to retrieve a JSON String value representing the given key.
         */
        @JvmStatic
        fun optJsonString(key: String?, jsonObj: JSONObject): String? {
            // The has check keeps an absent key from making getString throw JSONException. A
            // present value that is not a string comes back coerced to text by getString.
            if (jsonObj.has(key)) {
                return jsonObj.getString(key)
            }
            return null
        }

        @JvmStatic
        fun throwInvalidApplier(): Nothing =
            throw IllegalStateException("Invalid applier")

        // Compares against the four special Rational constants by equality. Any ordinary nonzero
        // finite ratio such as 4/3 returns false.
        @JvmStatic
        fun isInvalidRational(rational: Rational): Boolean =
            rational == Rational.NaN || rational == Rational.ZERO || rational == Rational.NEGATIVE_INFINITY || rational == Rational.POSITIVE_INFINITY

        /**
         * Check if screen is a Tablet Device
         */
        @JvmStatic
        fun isTabletScreen(context: Context): Boolean {
            // Masks the size class out of screenLayout. Only LARGE or XLARGE count as a tablet, so
            // NORMAL, SMALL and UNDEFINED return false.
            val tablet = (context.resources.configuration.screenLayout
                    and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE

            val sevenInchTablet = (context.resources.configuration.screenLayout
                    and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
            return tablet || sevenInchTablet
        }

        /**
         * Remembers a callback holder bound to the current view.
         */
        @JvmStatic
        @OptIn(InternalComposeApi::class)
        @Suppress("UNCHECKED_CAST")
        fun rememberViewCallback(
            onCreate: Function0<*>,
            composer: Composer,
            changed: Int,
        ): ViewCallbackHolder {
            // The view is read from LocalView and compared with the one seen in the previous
            // composition. A different view forces a fresh holder even when one is already
            // remembered.
            val view = composer.consume(LocalView)
            val viewChanged = composer.changed(view)
            // Remembered slots are read in call order, so this read holds the holder and the next
            // rememberedValue holds the effect. Swapping the two reads would swap what each slot
            // contains.
            var remembered = composer.rememberedValue()
            if (viewChanged || remembered === Composer.Empty) {
                remembered = ViewCallbackHolder(view, null, onCreate)
                composer.updateRememberedValue(remembered)
            }
            val holder = remembered as ViewCallbackHolder
            // The effect is rebuilt only when the holder instance changes, so a new view also
            // yields a new ViewCallbackEffect bound to the new holder.
            val holderChanged = composer.changedInstance(holder)
            var effect = composer.rememberedValue()
            if (holderChanged || effect === Composer.Empty) {
                effect = ViewCallbackEffect(holder, 3)
                composer.updateRememberedValue(effect)
            }
            // Registers the effect through EffectRunner as a disposable tied to this holder, then
            // returns the same holder so callers can hand it to children.
            EffectRunner.runDisposable(holder, effect as (Any?) -> Any?, composer)
            return holder
        }

        @JvmStatic
        fun attachSubscriber(state: CompletionStatus, sink: DeferredSink) {
            // The cast requires state to be a CompletionStatusImpl. Any other implementation fails
            // with ClassCastException before a handler is added.
            val handler = Continuation2Adapter(20, state, sink)
            (state as CompletionStatusImpl).addCompletionHandler(handler)
        }

        @JvmStatic
        fun runOnMainThread(action: () -> Unit) {
            // On the main thread the action runs synchronously before returning. From any other
            // thread it is posted to the main looper, so it runs later and the caller must not
            // assume it has finished.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.invoke()
            } else {
                Handler(Looper.getMainLooper()).post {
                    action.invoke()
                }
            }
        }

        @JvmStatic
        fun logMessage(
            source: FrameSource,
            message: String?,
            kind: LogKind,
        ) {
            // Every non-DEBUG entry is posted to IceHttpSession2.logSink. DEBUG entries are posted
            // only while the debugEnabled flag, read on each call, is set.
            val logger = IceHttpSession2.logSink
            val logEntry = LogMessage2(kind, message)
            when (kind) {
                // Debug messages are only logged when debug logging is enabled.
                LogKind.DEBUG -> {
                    if (IceHttpSession2.debugEnabled) {
                        logger.post(logEntry)
                    }
                }

                else -> {
                    logger.post(logEntry)
                }
            }
        }

        /**
         * Creates the [NotificationChannel]s used for Intercom push notifications.
         */
        @JvmStatic
        fun createNotificationChannels(context: Context) {
            // The logger is fetched before the try so both catch blocks can report through it.
            val logger = NotificationHelper.logger
            try {
                // Each spec is keyed by an Intercom channel name and given a localized title and
                // description from string resources. All three specs are created together in a
                // single call below.
                val chatReplies = NotificationChannelSpec(NotificationChannel.CHAT_REPLIES_CHANNEL.channelName)
                chatReplies.title = context.getString(R.string.intercom_notification_channel_chat_replies_title)
                chatReplies.description = context.getString(R.string.intercom_notification_channel_chat_replies_description)

                val newChats = NotificationChannelSpec(NotificationChannel.NEW_CHATS_CHANNEL.channelName)
                newChats.title = context.getString(R.string.intercom_notification_channel_new_chats_title)
                newChats.description = context.getString(R.string.intercom_notification_channel_new_chats_description)

                val actions = NotificationChannelSpec(NotificationChannel.ACTIONS_CHANNEL.channelName)
                actions.title = context.getString(R.string.intercom_notification_channel_actions_title)
                actions.description = context.getString(R.string.intercom_notification_channel_actions_description)

                val notificationChannelSpecs = listOf(chatReplies, newChats, actions)

                // Failures are logged and swallowed, so callers carry on with no channels rather
                // than an exception. The NullPointerException branch must stay ahead of the
                // general Exception catch, or it could never be reached.
                NotificationManagerWrapper(context).create(notificationChannelSpecs)
            } catch (e: NullPointerException) {
                // NotificationManager service is unavailable
                logger.error(
                    "Failed to create notification channels due to unavailable NotificationManager " +
                        "service. This can happen during app initialization or in restricted environments. " +
                        "Notifications may not work until the service becomes available.",
                    e,
                )
            } catch (e: Exception) {
                // Catch all other unexpected exceptions
                logger.error("Failed to create notification channels due to unexpected error.", e)
            }
        }

        /**
         * @throws IllegalStateException for missing or invalid value.
         */
        @JvmStatic
        fun getLongSystemProperty(
            defaultValue: Long,
            minValue: Long,
            maxValue: Long,
            name: String,
        ): Long {
            // A SecurityException while reading is treated the same as an unset property, so the
            // default is returned.
            val stringValue: String? = try {
                System.getProperty(name)
            } catch (e: SecurityException) {
                null
            }
            if (stringValue == null) {
                // The default is returned without a range check, so it may lie outside
                // minValue..maxValue.
                return defaultValue
            }
            // Parses in base 10. Text such as "12a" or "1.5" fails with an IllegalStateException
            // that names the property.
            val value = stringValue.toLongOrNull(10) ?: error("System property '$name' has unrecognized value '$stringValue'")
            // Both bounds are inclusive. Through getIntSystemProperty, whose minimum is 1, a value
            // of "0" throws IllegalStateException.
            check(value in minValue..maxValue) {
                "System property '$name' should be in range $minValue..$maxValue, but is '$value'"
            }
            return value
        }

        /**
         * Bit 8 of [defaultMask] selects [Int.MAX_VALUE] as the upper bound.
         */
        @JvmStatic
        fun getIntSystemProperty(
            defaultValue: Int,
            defaultMask: Int,
            name: String,
        ): Int =
            getLongSystemProperty(
                defaultValue.toLong(),
                1L,
                if ((defaultMask and 8) != 0) Int.MAX_VALUE.toLong() else 2097150L,
                name
            ).toInt()

        @JvmStatic
        fun getHorizontalConstraints(constraints: Long, orientation: LayoutOrientation): Long {
            // Horizontal keeps width as the first range and height as the second, and any other
            // orientation swaps them, so the main axis comes first. Example: width 10..100 and
            // height 0..50 become (10, 100, 0, 50) for Horizontal and (0, 50, 10, 100) otherwise.
            return if (orientation == LayoutOrientation.Horizontal) {
                ConstraintPacking.pack(
                    ConstraintValues.minWidth(constraints),
                    ConstraintValues.maxWidth(constraints),
                    ConstraintValues.minHeight(constraints),
                    ConstraintValues.maxHeight(constraints)
                )
            } else {
                ConstraintPacking.pack(
                    ConstraintValues.minHeight(constraints),
                    ConstraintValues.maxHeight(constraints),
                    ConstraintValues.minWidth(constraints),
                    ConstraintValues.maxWidth(constraints)
                )
            }
        }

        @JvmStatic
        fun throwUnsupported(): Nothing = throw UnsupportedOperationException()

        // In the composable functions below, the low bits of `changed` carry the
        // known change state of each parameter and are merged into `dirty`.
        @JvmStatic
        fun PreviewHost(layout: LayoutState, modifierState: ModifierState, composer: Composer, changed: Int) {
            // The group key identifies this call site in the slot table, so it has to stay unique
            // and stable between compositions.
            val current = composer.startRestartGroup(2064964257)
            // Bits 1-3 of changed hold the layout's state. When they are 0 the state is unknown
            // and changed(layout) decides it: 4 for different, 2 for same.
            var dirty = if ((changed and 6) == 0) {
                (if (current.changed(layout)) 4 else 2) or changed
            } else {
                changed
            }
            // Bits 4-6 do the same for modifierState, compared by instance: 32 for different, 16
            // for same.
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (current.changedInstance(modifierState)) 32 else 16)
            }
            // 0x13 keeps bit 0 and the low bit of each slot, and 18 means both parameters reported
            // same with bit 0 clear. Layout same (2) plus modifierState same (16) gives 18, so
            // shouldExecute receives false. Layout different (4) gives 20 & 0x13 = 16, so it
            // receives true.
            if (current.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
                // Shifting dirty left by 3 moves modifierState's slot into bits 7-9, the callee's
                // third parameter, and dirty and 0xe keeps layout in bits 1-3. The 0x30 fills the
                // second slot, so the callee skips its changedInstance(null) check.
                CameraPreviewContent(layout, modifierState, current, ((dirty shl 3) and 0x380) or ((dirty and 0xe) or 0x30))
            } else {
                current.skipToGroupEnd()
            }
            // A null scope means no restart block is stored. Otherwise the block re-invokes this
            // function with the original changed value.
            val scope = current.endRestartGroup()
            if (scope != null) {
                (scope as RestartScope).updateBlock = PreviewRestartBlock(layout, modifierState, changed, 0)
            }
        }

        @JvmStatic
        fun CameraPreviewContent(layout: LayoutState, modifierState: ModifierState, composer: Composer, changed: Int) {
            val current = composer.startRestartGroup(771959668)
            var dirty = if ((changed and 6) == 0) {
                (if (current.changed(layout)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                // The second parameter is always null here, so this compares a null instance
                // against the previous one.
                dirty = dirty or (if (current.changedInstance(null)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (current.changedInstance(modifierState)) 256 else 128)
            }
            // 0x93 keeps bit 0 and the low bit of each of three slots, and 146 means all three
            // were reported same.
            if (current.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                var remembered = current.rememberedValue()
                val empty = Composer.Empty
                // The ObservableState, starting at null, is created once for this call site and
                // the same instance is read in later compositions.
                if (remembered === empty) {
                    val newState = ObservableState(null, StatePolicy.DEFAULT)
                    current.updateRememberedValue(newState)
                    remembered = newState
                }
                val isReady = remembered as MutableValue
                var action = current.rememberedValue()
                if (action === empty) {
                    // The StateAction is remembered once and bound to isReady, so the callback
                    // handed to rememberViewCallback keeps a stable identity across
                    // recompositions.
                    action = StateAction(isReady, 0)
                    current.updateRememberedValue(action)
                }
                // The holder is tied to the current view and is provided to the content through
                // callbackLocal, so descendants can read it.
                val holder = rememberViewCallback(action as Function0<*>, current, 0)
                // The content lambda is remembered under its own key and captures layout, the
                // ready state and modifierState.
                LocalsProvider.provide(
                    ViewLocals.callbackLocal.provides(holder),
                    ComposableLambdas.rememberLambda(-291176396, ProvidedContent(1, layout, isReady, modifierState), current),
                    current,
                    56
                )
            } else {
                current.skipToGroupEnd()
            }
            // Shares the PreviewRestartBlock class with PreviewHost, told apart by the final
            // argument.
            val scope = current.endRestartGroup()
            if (scope != null) {
                (scope as RestartScope).updateBlock = PreviewRestartBlock(layout, modifierState, changed, 1)
            }
        }

        @JvmStatic
        @OptIn(InternalComposeApi::class)
        fun IconLabelRow(layout: LayoutState, label: String, icon: IconSpec, composer: Composer, changed: Int) {
            val current = composer.startRestartGroup(-921635597)
            var dirty = if ((changed and 6) == 0) {
                (if (current.changed(layout)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (current.changed(label)) 32 else 16)
            }
            // Label's state sits in bits 4-6 and icon's in bits 7-9. rowDirty folds in the icon
            // check, compared by equality.
            val rowDirty = if ((changed and 0x180) == 0) dirty or (if (current.changed(icon)) 256 else 128) else dirty
            // Skips only when all three parameters reported same and the composer is currently
            // skipping. Otherwise it emits the row.
            if ((rowDirty and 0x93) == 146 && current.skipping) {
                current.skipToGroupEnd()
            } else {
                // Builds the row's measure policy from the default row arrangement and the shared
                // rowAlignment.
                val alignment = CommonKeys.rowAlignment
                val rowModifier = androidx.compose.foundation.layout.b.q(layout)
                val measurePolicy = RowPolicies.rowMeasurePolicy(Arrangements.defaultRow, alignment, current, 48)
                val keyHash = current.compositeKeyHashCode.hashCode()
                val localMap = current.currentCompositionLocalMap
                val materialized = ModifierSupport.materialize(rowModifier, current)
                val factory = NodeSetters.constructor
                // With no applier there is no node tree to receive the row, so this fails with
                // IllegalStateException before any node is started.
                if (current.applier == null) {
                    throwInvalidApplier()
                }
                // On insertion a new node is built from the factory. Otherwise the node already at
                // this position is reused and only its properties are updated below.
                current.startReusableNode()
                if (current.inserting) {
                    current.createNode(factory)
                } else {
                    current.useNode()
                }
                // Values are applied to the node in a fixed order: measure policy, local map, key
                // hash, init, then the materialized modifier.
                NodeUpdater.set(current, measurePolicy, NodeSetters.setMeasurePolicy)
                NodeUpdater.set(current, localMap, NodeSetters.setLocalMap)
                NodeUpdater.set(current, keyHash, NodeSetters.setKeyHash)
                NodeUpdater.init(current, NodeSetters.initNode)
                NodeUpdater.set(current, materialized, NodeSetters.setModifier)
                val empty = EmptyLayout
                val iconModifier = androidx.compose.foundation.layout.b.j(empty, 16.0f)
                // The painter is loaded from a fixed drawable resource id and drawn tinted with
                // the palette's icon color.
                val painter = PainterResources.painterFor(2131231120, 0, current)
                // Each theme lookup is wrapped in its own replace group. Both color reads share
                // one key and the typography read uses another.
                current.startReplaceGroup(159743073)
                val colorsLocal = ThemeLocals.colors
                val palette = current.consume(colorsLocal) as ColorPalette
                current.endReplaceGroup()
                IconView.draw(painter, null, iconModifier, palette.iconColors.color, current, 440, 0)
                // A spacer separates the icon from the label.
                Spacers.spacer(androidx.compose.foundation.layout.b.n(empty, 4.0f), current)
                current.startReplaceGroup(-989585502)
                val styles = current.consume(TypographyLocals.typography) as TextStyles
                current.endReplaceGroup()
                val labelStyle = styles.label
                current.startReplaceGroup(159743073)
                val textPalette = current.consume(colorsLocal) as ColorPalette
                current.endReplaceGroup()
                // The label style is copied with the palette's text color and with icon passed
                // into the copy. (rowDirty shr 3) and 0xe moves label's slot from bits 4-6 into
                // bits 1-3, because label is TextLabel's first parameter.
                TextLabel.draw(
                    label, null, 0L, 0L, null, 0L, null, 0L, 2, false, 1, 0, null,
                    TextAppearance.copy(labelStyle, textPalette.textColors.color, 0L, icon, null, 0L, 0L, null, null, 16777210),
                    current,
                    (rowDirty shr 3) and 0xe,
                    24960,
                    110590
                )
                // Closes the node opened by startReusableNode. Every path that starts a node must
                // reach this call.
                current.endNode()
            }
            // The restart block receives the original changed, not rowDirty.
            val scope = current.endRestartGroup()
            if (scope != null) {
                (scope as RestartScope).updateBlock = IconLabelRestartBlock(changed, 22, layout, label, icon)
            }
        }

        /** Container holding composable [content]; bit 1 of [defaults] uses the empty layout. */
        @JvmStatic
        fun StatefulContainer(
            layout: LayoutState,
            content: Function2<*, *, *>,
            composer: Composer,
            changed: Int,
            defaults: Int,
        ) {
            var modifier = layout
            val current = composer.startRestartGroup(-1298353104)
            // When defaults has its 1 bit set, the passed layout is ignored in favor of
            // EmptyLayout.
            val useDefaultLayout = defaults and 1
            var dirty = if (useDefaultLayout != 0) {
                // OR-ing 6 marks the layout slot as known, so changed(modifier) is not consulted
                // for a parameter that will be replaced.
                changed or 6
            } else if ((changed and 6) == 0) {
                (if (current.changed(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (current.changedInstance(content)) 32 else 16)
            }
            if (current.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
                // The replacement happens only when the body runs. On the skip path modifier keeps
                // the passed layout, and that value goes into the restart block along with
                // defaults.
                if (useDefaultLayout != 0) {
                    modifier = EmptyLayout
                }
                // The ScopeHolder2 is created once per call site and reused, so the container
                // keeps one holder across recompositions.
                var remembered = current.rememberedValue()
                if (remembered === Composer.Empty) {
                    remembered = ScopeHolder2(SlotPolicy.DEFAULT)
                    current.updateRememberedValue(remembered)
                }
                // Shifting by 3 moves layout and content from slots 1-2 into slots 2-3 (bits 4-9),
                // because the holder becomes LayoutContainer's first parameter. The holder's own
                // slot is left unknown.
                LayoutContainer(remembered as ScopeHolder2, modifier, content, current, (dirty shl 3) and 0x3f0)
            } else {
                current.skipToGroupEnd()
            }
            val scope = current.endRestartGroup()
            if (scope != null) {
                (scope as RestartScope).updateBlock = ContainerRestartBlock(modifier, content, changed, defaults)
            }
        }

        @JvmStatic
        @OptIn(InternalComposeApi::class)
        @Suppress("UNCHECKED_CAST")
        fun LayoutContainer(
            holder: ScopeHolder2,
            layout: LayoutState,
            content: Function2<*, *, *>,
            composer: Composer,
            changed: Int,
        ) {
            val current = composer.startRestartGroup(-511989831)
            // Holder and content are compared by instance and layout by equality, each filling its
            // own 3-bit slot.
            var dirty = if ((changed and 6) == 0) {
                (if (current.changedInstance(holder)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (current.changed(layout)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (current.changedInstance(content)) 256 else 128)
            }
            if (current.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                val keyHash = current.compositeKeyHashCode.hashCode()
                val context = current.buildContext()
                val materialized = ModifierSupport.materialize(layout, current)
                val localMap = current.currentCompositionLocalMap
                val factory = NodeFactory.DEFAULT
                if (current.applier == null) {
                    throwInvalidApplier()
                }
                current.startReusableNode()
                if (current.inserting) {
                    current.createNode(factory)
                } else {
                    current.useNode()
                }
                // The holder's own setters push the holder, the composition context and the
                // content into the node. The shared setters for locals, init, modifier and key
                // hash run after them.
                NodeUpdater.set(current, holder, holder.stateSetter)
                NodeUpdater.set(current, context, holder.contextSetter)
                NodeUpdater.set(current, content, holder.contentSetter)
                NodeUpdater.set(current, localMap, NodeSetters.setLocalMap)
                NodeUpdater.init(current, NodeSetters.initNode)
                NodeUpdater.set(current, materialized, NodeSetters.setModifier)
                NodeUpdater.set(current, keyHash, NodeSetters.setKeyHash)
                current.endNode()
                // While not skipping, a side effect remembered per holder instance is recorded,
                // and a new holder instance creates a new effect.
                if (!current.skipping) {
                    current.startReplaceGroup(-1259245908)
                    val holderChanged = current.changedInstance(holder)
                    var effect = current.rememberedValue()
                    if (holderChanged || effect === Composer.Empty) {
                        effect = ContainerSideEffect(22, holder)
                        current.updateRememberedValue(effect)
                    }
                    current.recordSideEffect(effect as () -> Unit)
                    current.endReplaceGroup()
                } else {
                    // The skipping branch still opens and closes an empty replace group under a
                    // different key, so both branches leave a group at this position.
                    current.startReplaceGroup(-1259187287)
                    current.endReplaceGroup()
                }
            } else {
                current.skipToGroupEnd()
            }
            val scope = current.endRestartGroup()
            if (scope != null) {
                (scope as RestartScope).updateBlock = LayoutRestartBlock(holder, layout, content, changed, 1)
            }
        }

        @JvmStatic
        fun ItemRow(layout: LayoutState, item: ItemSpec, composer: Composer, changed: Int) {
            var modifier = layout
            val current = composer.startRestartGroup(-254158349)
            // changed or 6 marks the layout slot as known and leaves bit 1 in the mask, and the
            // item check adds 16 (same) or 32 (different). (2 | 16) & 0x13 = 18 skips when the
            // composer is skipping. A changed item gives 34 & 0x13 = 2, so the row is emitted.
            if (((changed or 6 or (if (current.changed(item)) 32 else 16)) and 0x13) == 18 && current.skipping) {
                current.skipToGroupEnd()
            } else {
                val label = item.label
                val icon = item.icon
                val empty = EmptyLayout
                // The row is laid out with EmptyLayout in place of layout, and 6 marks that first
                // argument as known. modifier is set to match, so the restart block replays with
                // EmptyLayout.
                IconLabelRow(empty, label, icon, current, 6)
                modifier = empty
            }
            val scope = current.endRestartGroup()
            if (scope != null) {
                (scope as RestartScope).updateBlock = ItemRowRestartBlock(changed, 9, modifier, item)
            }
        }

        @JvmStatic
        fun createDeferredResult(sink: DeferredSink, tag: String): ResultBox {
            // The builder and the result point at each other: the result wraps the builder, and
            // the builder's future refers back to the result.
            val builder = ResultBuilder()
            builder.cancellationFuture = PendingFuture()
            val result = ResultBox(builder)
            builder.future = result
            // The tag starts as the DeferredMarker class and becomes the given tag only after
            // registerCallback returns normally. On failure the marker stays.
            builder.tag = DeferredMarker::class.java

            try {
                val callback = Continuation2Adapter(21, builder, sink)
                sink.registerCallback(callback)
                builder.tag = tag
            } catch (t: Exception) {
                // Any Exception from registering is stored in the returned result instead of being
                // thrown, so callers always get a ResultBox and must check it for failure.
                result.setException(t)
            }

            return result
        }

        /**
         * Returns whether [state] completed within [ms] milliseconds.
         */
        @JvmStatic
        suspend fun awaitWithTimeout(state: CompletionStatus, ms: Long): Boolean {
            // Returns false whenever JsonUtils.runWithTimeoutOrNull yields null, and true for any
            // other value.
            return JsonUtils.runWithTimeoutOrNull(ms) { state.awaitForCompletion() } != null
        }

        @JvmStatic
        fun getClippedBounds(layout: PositionedLayout, clip: Boolean): NodeBounds {
            // Bounds are first measured in the root's coordinate space and later mapped to window
            // space.
            val rootCoordinates = getRootCoordinator(layout)

            // packedSize holds width in the high 32 bits and height in the low 32, so maxLeft is
            // the root width and maxRight is the root height.
            val maxLeft = (rootCoordinates.packedSize() shr 32).toInt().toFloat()
            val maxRight = (rootCoordinates.packedSize() and 0xFFFFFFFFL).toInt().toFloat()

            val childCoordinates = rootCoordinates.boundsOf(layout, clip)

            var left = childCoordinates.left
            var top = childCoordinates.top
            var right = childCoordinates.right
            var bottom = childCoordinates.bottom

            // With clip, x values are clamped to 0..root width and y values to 0..root height. For
            // example, a left of -20 on a 1080-wide root becomes 0.
            if (clip) {
                left = left.coerceAtLeast(0.0f).coerceAtMost(maxLeft)
                top = top.coerceAtLeast(0.0f).coerceAtMost(maxRight)
                right = right.coerceAtLeast(0.0f).coerceAtMost(maxLeft)
                bottom = bottom.coerceAtLeast(0.0f).coerceAtMost(maxRight)
            }

            // A rectangle with zero width or zero height returns EMPTY before any window mapping.
            if (left == right || top == bottom) {
                return NodeBounds.EMPTY
            }

            // Each corner is packed as float bits, x in the high word and y in the low word, then
            // mapped to window coordinates. All four corners are mapped because under rotation or
            // skew any corner can end up furthest out.
            val p0: Long = rootCoordinates.toWindowOffset((java.lang.Float.floatToRawIntBits(left).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(top).toLong() and 0xFFFFFFFFL))
            val p1: Long = rootCoordinates.toWindowOffset((java.lang.Float.floatToRawIntBits(right).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(top).toLong() and 0xFFFFFFFFL))
            val p2: Long = rootCoordinates.toWindowOffset((java.lang.Float.floatToRawIntBits(right).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(bottom).toLong() and 0xFFFFFFFFL))
            val p3: Long = rootCoordinates.toWindowOffset((java.lang.Float.floatToRawIntBits(left).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(bottom).toLong() and 0xFFFFFFFFL))

            // The min and max of the four mapped x values give the window-space box. With no
            // transform, left1 equals the clipped left mapped directly.
            val left1 = java.lang.Float.intBitsToFloat((p0 shr 32).toInt())
            val left2 = java.lang.Float.intBitsToFloat((p1 shr 32).toInt())
            val left3 = java.lang.Float.intBitsToFloat((p3 shr 32).toInt())
            val left4 = java.lang.Float.intBitsToFloat((p2 shr 32).toInt())
            left = minOf(left1, left2, left3, left4)
            right = maxOf(left1, left2, left3, left4)

            // The same min and max over the low words yields the top and bottom of the
            // window-space box.
            val top1 = java.lang.Float.intBitsToFloat((p0 and 0xFFFFFFFFL).toInt())
            val top2 = java.lang.Float.intBitsToFloat((p1 and 0xFFFFFFFFL).toInt())
            val top3 = java.lang.Float.intBitsToFloat((p3 and 0xFFFFFFFFL).toInt())
            val top4 = java.lang.Float.intBitsToFloat((p2 and 0xFFFFFFFFL).toInt())
            top = minOf(top1, top2, top3, top4)
            bottom = maxOf(top1, top2, top3, top4)

            return NodeBounds(left, top, right, bottom)
        }

        // Boxes the value through the Integer constructor, which always creates a new object
        // rather than returning one from the Integer cache.
        @JvmStatic
        @Suppress("DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        fun toBoxedInt(value: Int): Int? = java.lang.Integer(value) as Int?

        @JvmStatic
        fun findRootBounds(layout: PositionedLayout): NodeBounds {
            // With a parent, the bounds are taken within the parent with clipping on. Without one,
            // the layout's own packed size, width high and height low, becomes the bounds from (0,
            // 0).
            val parent = layout.parentLayout()
            return parent?.boundsOf(layout, true) ?: NodeBounds(0.0f, 0.0f, (layout.packedSize() shr 32).toInt().toFloat(), (layout.packedSize() and 0xFFFFFFFFL).toInt().toFloat())
        }

        /**
         * Collects [source] into [collector]; returns the upstream failure, or null on success.
         */
        @JvmStatic
        suspend fun collectSafely(source: FlowSource, collector: CoroutineScope2): Throwable? {
            // The ref is handed to ForwardingCollector, and an exception found there is treated as
            // thrown downstream rather than by source.
            val downstreamException = Ref.ObjectRef<Throwable?>()
            try {
                source.collect(ForwardingCollector(8, collector, downstreamException))
            } catch (e: Throwable) {
                val emitException = downstreamException.element

                // An exception thrown by the collector itself is rethrown as is.
                if (emitException == null || emitException != e) {
                    // If the job in coroutineContext is cancelled and e is its own cancellation
                    // exception, e is rethrown unchanged at the end, so cancellation is not
                    // returned as an upstream failure.
                    val job = coroutineContext[CommonKeys.jobKey] as CancellableTask?
                    val cause = if (job != null && job.isCancelled) job.cancellationException() else null
                    if (cause == null || cause != e) {
                        // With nothing stored in the ref, the failure came from source alone and
                        // is returned instead of thrown. A source that throws IOException before
                        // emitting returns that IOException.
                        if (emitException == null) {
                            return e
                        }
                        // When both exceptions exist and e is a CancellationException,
                        // Exceptions.addSuppressed is called with the downstream exception first
                        // and that exception is thrown. Any other e is thrown after the call with
                        // its arguments reversed.
                        if (e is CancellationException) {
                            Exceptions.addSuppressed(emitException, e)
                            throw emitException
                        }
                        Exceptions.addSuppressed(e, emitException)
                        throw e
                    }
                }
                // Reached when e is the downstream exception itself or the cancelled job's cause.
                throw e
            }
            // Null means source completed without throwing.
            return null
        }

        @JvmStatic
        fun getOrientedConstraints(constraints: Long, orientation: LayoutOrientation): Long {
            // Produces the same packed value as getHorizontalConstraints for the same inputs,
            // choosing per argument instead of per branch.
            return ConstraintPacking.pack(
                if (orientation == LayoutOrientation.Horizontal) ConstraintValues.minWidth(constraints) else ConstraintValues.minHeight(constraints),
                if (orientation == LayoutOrientation.Horizontal) ConstraintValues.maxWidth(constraints) else ConstraintValues.maxHeight(constraints),
                if (orientation == LayoutOrientation.Horizontal) ConstraintValues.minHeight(constraints) else ConstraintValues.minWidth(constraints),
                if (orientation == LayoutOrientation.Horizontal) ConstraintValues.maxHeight(constraints) else ConstraintValues.maxWidth(constraints)
            )
        }

        /**
         * Drops the minimum width; bit 4 of [defaultMask] keeps the minimum height.
         */
        @JvmStatic
        fun getMinHeightConstraints(defaultMask: Int, constraints: Long): Long {
            // With defaultMask 4 and min height 20 the result is (0, maxWidth, 20, maxHeight).
            // With defaultMask 0 it is (0, maxWidth, 0, maxHeight).
            return ConstraintPacking.pack(
                0,
                ConstraintValues.maxWidth(constraints),
                if ((defaultMask and 4) != 0) ConstraintValues.minHeight(constraints) else 0,
                ConstraintValues.maxHeight(constraints)
            )
        }

        @JvmStatic
        fun createImageReader(width: Int, height: Int, format: Int, maxImages: Int): ResourceCache {
            // ImageReader.newInstance throws IllegalArgumentException when width, height or
            // maxImages is below 1. The reader is returned wrapped in a ResourceCache.
            return ResourceCache(ImageReader.newInstance(width, height, format, maxImages))
        }

        @JvmStatic
        fun createListenerRegistration(listener: Any?, looper: Looper?, listenerType: String?): ListenerRegistration {
            // A null listener or looper fails before any registration object exists. The looper is
            // wrapped in a LooperExecutor that becomes the registration's executor.
            ArgChecks.requireNotNull(listener, "Listener must not be null")
            ArgChecks.requireNotNull(looper, "Looper must not be null")
            val registration = ListenerRegistration()
            registration.executor = LooperExecutor(looper)
            ArgChecks.requireNotNull(listener, "Listener must not be null")
            // The listener type must be non-empty, and the key pairs the listener with that type.
            ArgChecks.checkNotEmpty(listenerType)
            registration.listenerKey = ListenerEntry(listener, listenerType)
            return registration
        }

        @JvmStatic
        fun createExecutorListenerRegistration(
            listener: Any?,
            executor: Executor?,
            listenerType: String?
        ): ListenerRegistration {
            // Same checks as createListenerRegistration, except the supplied executor is used as
            // is.
            ArgChecks.requireNotNull(listener, "Listener must not be null")
            ArgChecks.requireNotNull(executor, "Executor must not be null")

            val registration = ListenerRegistration()
            ArgChecks.requireNotNull(executor, "Executor must not be null")
            registration.executor = executor
            ArgChecks.requireNotNull(listener, "Listener must not be null")
            ArgChecks.checkNotEmpty(listenerType)
            registration.listenerKey = ListenerEntry(listener, listenerType)
            return registration
        }

        @JvmStatic
        fun createListenerHolder(listener: Any?, listenerType: String?): ListenerEntry {
            // Returns only the key, with no executor attached.
            ArgChecks.requireNotNull(listener, "Listener must not be null")
            ArgChecks.checkNotEmptyWithMessage(listenerType, "Listener type must not be empty")
            return ListenerEntry(listener, listenerType)
        }

        @JvmStatic
        fun logPushSubscriptionWarning(message: String, listener: (String?) -> Unit) {
            // Logs at warning level under a fixed tag, then calls listener with null so the caller
            // proceeds without a value.
            Log.w("BrimeLio", "Push subscription will be sent unauthenticated: $message")
            listener.invoke(null)
        }

        @JvmStatic
        fun findMatch(matcher: Matcher, start: Int, input: CharSequence): MatchResultHolder? {
            // Matcher.find(start) resets the matcher and searches from that index. A start below 0
            // or past the input length throws IndexOutOfBoundsException.
            val found = matcher.find(start)
            return if (!found) null else MatchResultHolder(matcher, input)
        }

        @JvmStatic
        fun getRootCoordinator(layout: PositionedLayout): PositionedLayout {
            // Walks up parentLayout until it returns null, so the last non-null layout is the
            // root.
            var rootCoordinates: PositionedLayout? = null

            var current: PositionedLayout? = layout
            while (current != null) {
                rootCoordinates = current
                current = rootCoordinates.parentLayout()
            }

            // A root that is not a NodeCoordinator is returned as is. Otherwise the x link is
            // followed until null, and the last coordinator reached is returned.
            var coor = rootCoordinates as? NodeCoordinator
            if (coor == null) return rootCoordinates!!

            var lookahead = coor.x
            while (lookahead != null) {
                coor = lookahead
                lookahead = coor.x
            }

            return coor!!
        }

        @JvmStatic
        fun createFromList(list: List<Any?>): ListenerSpec {
            // Needs at least three entries, or it throws IndexOutOfBoundsException. The first two
            // accept Long or Int, widened to Long, and become null for any other type. [5, 7L,
            // 1.5] gives (5, 7, 1.5), while ["5", 7, 2] gives (null, 7, null) because 2 is an Int,
            // not a Double.
            return ListenerSpec(
                when (val it = list[0]) {
                    is Long -> it
                    is Int -> it.toLong()
                    else -> null
                },
                when (val it = list[1]) {
                    is Long -> it
                    is Int -> it.toLong()
                    else -> null
                },
                list[2] as? Double,
            )
        }

        /**
         * Get the unique device id.
         */
        @JvmStatic
        fun getAndroidId(context: Context): String {
            // Each call reads Settings again and overwrites the cache, even if an id was generated
            // earlier.
            val androidIdRaw =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            androidId = androidIdRaw
            // A null id leaves the cache null and returns an empty string.
            if (androidIdRaw == null) {
                return ""
            }
            if (androidIdRaw.isEmpty()) {
                // If the ID is empty, generate a random 64-bit hex ID
                val random = SecureRandom()
                // BigInteger(64, random) is uniform over 0..2^64-1, and toString(16) drops leading
                // zeros, so the id is 1 to 16 lowercase hex digits. It is kept only in the
                // companion field.
                androidId = BigInteger(64, random).toString(16)
            }
            // The fallback cannot trigger here, because androidId holds either the non-null raw id
            // or the generated one.
            return androidId ?: ""
        }

        /**
         * @return a String containing the SDK version names of the device.
         */
        @JvmStatic
        fun getSdkVersionNames(): String {
            val sb = StringBuilder()
            // Reflects over the public fields of VERSION_CODES. For static fields getInt ignores
            // its object argument, so any object works.
            var fields = Build.VERSION_CODES::class.java.fields
            for (field in fields) {
                var fieldName = field.name
                var fieldValue = -1
                // A field that is not an int makes getInt throw IllegalArgumentException. Its
                // value then stays -1 and never matches.
                try {
                    fieldValue = field.getInt(Any())
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
                // Each constant equal to the running SDK_INT is appended after a space. The result
                // therefore begins with a space, may hold several names when codes share a value,
                // and is empty when none match.
                if (fieldValue == Build.VERSION.SDK_INT) {
                    sb.append(" ").append(fieldName)
                }
            }
            return sb.toString()
        }
    }
}
