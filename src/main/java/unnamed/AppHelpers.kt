@file:OptIn(InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.graphics.PointF
import android.hardware.camera2.params.OutputConfiguration
import android.os.Build
import android.os.Bundle
import android.text.TextPaint
import android.util.Log
import android.view.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import com.google.gson.JsonObject
import com.talravel.android.R
import io.intercom.android.sdk.m5.conversation.ui.components.row.FileType
import java.util.AbstractList
import java.util.Arrays
import java.util.Collections
import java.util.SortedSet
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref

abstract class AppHelpers : HelperContract {
    companion object {
        @JvmField
        var cachedFlag: Boolean? = null

        /**
         * Memo for hasCnGoogleFeature. It starts null, and the first call stores the
         * PackageManager answer here. Later calls reuse it for the rest of the process. Two
         * concurrent first calls may each run the lookup, but both store the same value.
         */
        @JvmField
        var cachedCnGoogleFlag: Boolean? = null

        @JvmField
        var cachedCheckResult: Boolean? = null

        @JvmField
        var cachedSupportFlag: Boolean? = null

        /**
         * Android framework attribute ids for the root of a vector drawable, listed in a fixed
         * order. When a TypedArray is obtained with such an array, each value is read back by its
         * position here, so reordering entries changes which index holds which attribute.
         */
        @JvmField
        val VECTOR_DRAWABLE_ATTRS = intArrayOf(
            android.R.attr.name, android.R.attr.tint, android.R.attr.height,
            android.R.attr.width, android.R.attr.alpha, android.R.attr.autoMirrored, android.R.attr.tintMode,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight
        )

        /**
         * Framework attribute ids for a group element: its name plus the pivot, scale, rotation
         * and translation values. Position in the array is the read index, as with the other
         * tables.
         */
        @JvmField
        val GROUP_ATTRS = intArrayOf(
            android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY,
            android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation, android.R.attr.translateX,
            android.R.attr.translateY
        )

        /**
         * Framework attribute ids for a path element, covering fill, stroke, trim and fill-type
         * values. There are fourteen entries in the order shown.
         */
        @JvmField
        val PATH_ATTRS = intArrayOf(
            android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData,
            android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.trimPathStart,
            android.R.attr.trimPathEnd, android.R.attr.trimPathOffset, android.R.attr.strokeLineCap,
            android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha,
            android.R.attr.fillAlpha, android.R.attr.fillType
        )

        /**
         * A clip path carries only a name and path data, so this table has just two entries.
         */
        @JvmField
        val CLIP_PATH_ATTRS = intArrayOf(android.R.attr.name, android.R.attr.pathData)

        /**
         * One shared marker object, created once and handed to every BufferedStream that
         * createBufferedStream builds.
         */
        @JvmField
        val emptySentinel = TaggedMarker(18)

        /**
         * The plain "name" key comes first, followed by per-language variants. This set contains
         * both name_zh and name_zh-Hans.
         */
        @JvmField
        val LOCALIZED_NAME_KEYS = arrayOf(
            "name", "name_ar", "name_en", "name_es", "name_fr", "name_de", "name_pt",
            "name_ru", "name_ja", "name_ko", "name_zh", "name_zh-Hans"
        )

        /**
         * Compared with LOCALIZED_NAME_KEYS, this drops plain name_zh and adds name_it,
         * name_zh-Hant and name_vi, giving 14 keys instead of 12.
         */
        @JvmField
        val EXTENDED_LOCALIZED_NAME_KEYS = arrayOf(
            "name", "name_ar", "name_en", "name_es", "name_fr", "name_de", "name_it",
            "name_pt", "name_ru", "name_ja", "name_ko", "name_zh-Hans", "name_zh-Hant", "name_vi"
        )

        /**
         * Assigned in the companion init block below. The same instance is also stored at index 1
         * of LOCATION_FEATURES, so both references point to one object.
         */
        @JvmField
        val SLEEP_SEGMENT_REQUEST_FEATURE: Feature

        /**
         * Also assigned in the init block. The same instance sits at index 5 of LOCATION_FEATURES.
         */
        @JvmField
        val LAST_LOCATION_WITH_REQUEST_FEATURE: Feature

        /**
         * Fixed-order array of 15 features built once in the init block. Index 0 is only reachable
         * through this array.
         */
        @JvmField
        val LOCATION_FEATURES: Array<Feature>

        /**
         * Every Feature gets a name string and a Long. The Long is 1 for all entries except
         * get_current_location, which uses 2.
         */
        init {
            // Uses arrayOfNulls, so every one of the 15 slots must be assigned before the
            // unchecked cast at the end. A skipped index would leave a null inside an
            // Array<Feature>.
            val features = arrayOfNulls<Feature>(15)
            features[0] = Feature("name_ulr_private", 1L)
            SLEEP_SEGMENT_REQUEST_FEATURE = Feature("name_sleep_segment_request", 1L)
            val lastActivity = Feature("get_last_activity_feature_id", 1L)
            val supportContext = Feature("support_context_feature_id", 1L)
            val currentLocation = Feature("get_current_location", 2L)
            LAST_LOCATION_WITH_REQUEST_FEATURE = Feature("get_last_location_with_request", 1L)
            val mockMode = Feature("set_mock_mode_with_callback", 1L)
            val mockLocation = Feature("set_mock_location_with_callback", 1L)
            val injectLocation = Feature("inject_location_with_callback", 1L)
            val locationUpdates = Feature("location_updates_with_callback", 1L)
            val safeParcelable = Feature("use_safe_parcelable_in_intents", 1L)
            val debugUpdates = Feature("flp_debug_updates", 1L)
            val accuracyEnabled = Feature("google_location_accuracy_enabled", 1L)
            val geofences = Feature("geofences_with_callback", 1L)
            val locationEnabled = Feature("location_enabled", 1L)
            features[1] = SLEEP_SEGMENT_REQUEST_FEATURE
            features[2] = lastActivity
            features[3] = supportContext
            features[4] = currentLocation
            features[5] = LAST_LOCATION_WITH_REQUEST_FEATURE
            features[6] = mockMode
            features[7] = mockLocation
            features[8] = injectLocation
            features[9] = locationUpdates
            features[10] = safeParcelable
            features[11] = debugUpdates
            features[12] = accuracyEnabled
            features[13] = geofences
            features[14] = locationEnabled
            // Unchecked cast of the same array object, not a copy. Slots 0 through 14 are all
            // assigned above, so no element is null here.
            LOCATION_FEATURES = features as Array<Feature>
        }

        /**
         * Lets a raw slot value be used as a SegmentNode. A null obj is simply cast and returned
         * as null.
         */
        @JvmStatic
        fun castToSegment(obj: Any?): SegmentNode? {
            // Compares by identity against the NO_SEGMENT sentinel, not with equals. The fail path
            // below returns null only if Checks.fail returns normally.
            if (obj !== SegmentSentinels.NO_SEGMENT) {
                return obj as SegmentNode?
            }
            Checks.fail("Does not contain segment")
            return null
        }

        /**
         * Reads fourteen string extras from a push-notification Bundle into a PushMessage.
         */
        @JvmStatic
        fun fromPushBundle(bundle: Bundle): PushMessage {
            // Bundle.getString with a default returns that default when the key is absent or
            // mapped to null. As a result, every field of the PushMessage is a non-null string,
            // possibly empty.
            val intercomPushType = bundle.getString("intercom_push_type", "")
            val conversationId = bundle.getString("conversation_id", "")
            val title = bundle.getString("title", "")
            val message = bundle.getString("message", "")
            val receiver = bundle.getString("receiver", "")
            val authorName = bundle.getString("author_name", "")
            val body = bundle.getString("body", "")
            val appName = bundle.getString("app_name", "")
            val contentImageUrl = bundle.getString("content_image_url", "")
            val imageUrl = bundle.getString("image_url", "")
            val uri = bundle.getString("uri", "")
            val instanceId = bundle.getString("instance_id", "")
            val conversationPartType = bundle.getString("conversation_part_type", "")
            val messageData = bundle.getString("message_data", "")

            // The arguments follow the constructor's order, which places body before receiver and
            // author_name. That differs from the order the keys are read above, so a reorder here
            // silently swaps fields.
            return PushMessage(
                intercomPushType, conversationId, title, message, body, receiver, authorName, appName, contentImageUrl,
                imageUrl, uri, instanceId, conversationPartType, messageData
            )
        }

        /**
         * Decides whether a collection is ordered by the given comparator. Only SortedSet and
         * SortedCollection carry a comparator; any other collection returns false.
         */
        @JvmStatic
        fun hasSameComparator(comparator: Comparator<*>, collection: Collection<*>): Boolean {
            val other: Comparator<*>?
            if (collection is SortedSet<*>) {
                // A SortedSet using natural order reports a null comparator. Substituting
                // NaturalOrdering.INSTANCE lets a caller that passes that instance match such a
                // set.
                other = collection.comparator() ?: NaturalOrdering.INSTANCE
            } else {
                if (collection !is SortedCollection) {
                    return false
                }
                other = collection.comparator
            }
            // Uses equals, not identity. Two distinct comparator objects match only if their
            // equals method says so.
            return comparator == other
        }

        /**
         * Returns the result of isViewWithoutLifecycle, so it also records that method's metric.
         */
        @JvmStatic
        fun hideViewIfNoLifecycle(composeView: ComposeView?): Boolean {
            return if (isViewWithoutLifecycle(composeView)) {
                // The safe call means a null view is left alone, but true is still returned for
                // it.
                composeView?.visibility = 8
                true
            } else {
                false
            }
        }

        /**
         * Decides whether a cursor offset sits where the text direction changes, using the bidi
         * data of the layout.
         */
        @JvmStatic
        fun isCursorBoundary(layoutResult: LayoutResult, offset: Int): Boolean {
            val paragraphs = layoutResult.multiParagraph
            val line = paragraphs.lineForOffset(offset)
            return if (offset == paragraphs.lineStart(line) || offset == paragraphs.lineEnd(line, false)) {
                layoutResult.paragraphDirection(offset) != layoutResult.bidiRunDirection(offset)
            } else {
                // Inside a line, the offset is a boundary when the runs on either side differ.
                // Example: LTR text whose RTL word begins at offset 7 gives different directions
                // at 6 and 7, so the result is true.
                layoutResult.bidiRunDirection(offset) != layoutResult.bidiRunDirection(offset - 1)
            }
        }

        @JvmStatic
        fun isSegmentMissing(obj: Any?): Boolean {
            return obj === SegmentSentinels.NO_SEGMENT
        }

        /** True when the authenticator flags include device credentials. */
        @JvmStatic
        fun isDeviceCredentialAllowed(authenticators: Int): Boolean {
            // Only this one bit is tested; other bits in authenticators are ignored. For example,
            // 32768 or 15 still returns true.
            return (authenticators and 32768) != 0
        }

        /**
         * Decides whether a ComposeView lacks a lifecycle owner. Every outcome except a null view
         * records the same "no_context" metric event before returning true.
         */
        @JvmStatic
        fun isViewWithoutLifecycle(composeView: ComposeView?): Boolean {
            // A null view returns true without tracking a metric.
            if (composeView == null) {
                return true
            }
            return try {
                val owner = ViewTreeOwners.findLifecycleOwner(composeView)
                // This is true both when no owner is found and when the owner's lifecycle is null.
                val missing = owner?.lifecycle == null
                if (missing) {
                    val tracker = ServiceLocator.INSTANCE.services().metricTracker()
                    tracker.track(tracker.buildEvent("received", "in_app_on_legacy_activity", "in_app", "no_context"))
                }
                missing
            } catch (e: Exception) {
                val tracker = ServiceLocator.INSTANCE.services().metricTracker()
                tracker.track(tracker.buildEvent("received", "in_app_on_legacy_activity", "in_app", "no_context"))
                true
            }
        }

        /**
         * Maps the code point's general category through Character.getType. It returns true only
         * for the seven category codes listed and false for all others.
         */
        @JvmStatic
        fun isPunctuation(i: Int): Boolean {
            return when (Character.getType(i)) {
                23, 20, 22, 30, 29, 24, 21 -> true
                else -> false
            }
        }

        /**
         * Exact-match table: only the six listed values can return true. Bitwise combinations of
         * them that are not themselves listed return false.
         */
        @JvmStatic
        fun isSdkVersionSupported(i: Int): Boolean {
            val z: Boolean
            val z2: Boolean
            when (i) {
                0 -> return true
                15 -> return true
                255 -> return true
                // 32768 needs SDK 30 or newer, and 32783 needs SDK above 29. These are the same
                // threshold written two ways, while 0, 15, 255 and 33023 pass on any SDK.
                32768 -> {
                    val i2: Int = Build.VERSION.SDK_INT
                    z2 = i2 >= 30
                    return z2
                }
                32783 -> {
                    val i3: Int = Build.VERSION.SDK_INT
                    z = i3 > 29
                    return z
                }
                33023 -> return true
                else -> return false
            }
        }

        /**
         * Combines a cached system-feature check with a live SDK check.
         */
        @JvmStatic
        fun hasCnGoogleFeature(context: Context): Boolean {
            var hasSystemFeature = cachedCnGoogleFlag
            if (hasSystemFeature == null) {
                hasSystemFeature = context.packageManager.hasSystemFeature("cn.google")
                cachedCnGoogleFlag = hasSystemFeature
            }
            // Only the feature lookup is cached. The SDK test runs on every call, so a cached true
            // still yields false below SDK 30.
            return hasSystemFeature && Build.VERSION.SDK_INT >= 30
        }

        /**
         * Character.isWhitespace returns false for 160, so it is added explicitly. All other
         * results come straight from isWhitespace.
         */
        @JvmStatic
        fun isWhitespaceOrNbsp(codePoint: Int): Boolean {
            return Character.isWhitespace(codePoint) || codePoint == 160
        }

        /** Whitespace that is neither a line/paragraph separator nor a newline. */
        @JvmStatic
        fun isInlineWhitespace(codePoint: Int): Boolean {
            if (isWhitespaceOrNbsp(codePoint)) {
                val type = Character.getType(codePoint)
                // Example: 10 passes isWhitespaceOrNbsp but is rejected by the explicit check. 160
                // passes, and because its category is neither excluded code, it returns true.
                if (type != 14 && type != 13 && codePoint != 10) {
                    return true
                }
            }
            return false
        }

        /**
         * Removes a key from a single-element context. If the element's key matches z, the element
         * disappears and the empty context is returned; otherwise the element is kept as it is.
         */
        @JvmStatic
        fun getElementOrEmpty(y: ContextElement, z: ContextKey): ExecutionContext {
            return if (Equality.same(y.key, z)) {
                EmptyExecutionContext.INSTANCE
            } else {
                y
            }
        }

        /**
         * Returns a mutable ArrayList holding the arguments in order, with spare capacity for
         * growth.
         */
        @JvmStatic
        fun newArrayList(vararg objArr: Any?): ArrayList<Any?> {
            val length = objArr.size
            SizeChecks.checkNonNegative(length, "arraySize")
            // Capacity is length + 5 + length / 10, saturated to an Int. For 20 arguments that is
            // 20 + 5 + 2 = 27.
            val capacity = SaturatedInts.cast(length + 5L + length / 10)
            val arrayList = ArrayList<Any?>(capacity)
            // Copies the vararg elements into the list. Later changes to the list do not touch the
            // argument array.
            Collections.addAll(arrayList, *objArr)
            return arrayList
        }

        /**
         * Appends an OffsetElement after what is already in the chain, so it applies on top of
         * earlier modifiers. The attachment composables use it with 8 and -8 to push buttons past
         * a corner of the thumbnail.
         */
        @JvmStatic
        fun offset(modifier: UiModifier, x: Float, y: Float): UiModifier {
            return modifier.then(OffsetElement(x, y, InspectorInfoLambda(23)))
        }

        /**
         * Merges a context into an element. If a1 is empty, y is returned as it is; otherwise each
         * part of a1 is folded onto y through ContextCombiner.
         */
        @JvmStatic
        fun mergeContext(y: ContextElement, a1: ExecutionContext): ExecutionContext {
            if (a1 === EmptyExecutionContext.INSTANCE) {
                return y
            }
            return a1.fold(y, ContextCombiner(3, 0.toByte())) as ExecutionContext
        }

        @JvmStatic
        fun readTableInfo(u: SqlConnection, str: String): TableInfo {
            val ca = u.prepare("PRAGMA table_info(`$str`)")
            // Set only when the body throws. It is passed to closeFinally so the close step knows
            // whether it runs after a failure; the exception is still rethrown.
            var columnError: Throwable? = null
            val a1 = try {
                // A table with no rows from table_info yields EmptyMapHolder.INSTANCE. Column
                // indexes are looked up only after the first step succeeds.
                if (!ca.step()) {
                    EmptyMapHolder.INSTANCE
                } else {
                    val l = CommonHelpers.columnIndexOf(ca, "name")
                    val l2 = CommonHelpers.columnIndexOf(ca, "type")
                    val l3 = CommonHelpers.columnIndexOf(ca, "notnull")
                    val l4 = CommonHelpers.columnIndexOf(ca, "pk")
                    val l5 = CommonHelpers.columnIndexOf(ca, "dflt_value")
                    val bg = MapBuilder()
                    do {
                        val name = ca.getText(l)
                        val type = ca.getText(l2)
                        // SQLite reports notnull as 0 or 1, so any non-zero value means NOT NULL.
                        val notNull = ca.getLong(l3) != 0L
                        // SQLite gives pk as 0 for columns outside the primary key. Columns inside
                        // it get their 1-based position, for example 2 for the second column of a
                        // composite key.
                        val primaryKeyPosition = ca.getLong(l4).toInt()
                        // A SQL NULL default becomes a Kotlin null rather than the text "NULL".
                        // Columns are keyed by name in the resulting map.
                        val defaultValue = if (ca.isNull(l5)) null else ca.getText(l5)
                        bg.put(name, TableColumn(primaryKeyPosition, 2, name, type, defaultValue, notNull))
                    } while (ca.step())
                    bg.build()
                }
            } catch (e: Throwable) {
                columnError = e
                throw e
            } finally {
                Closeables.closeFinally(ca, columnError)
            }

            // Unlike table_info, no early empty check is done here. An empty result simply gives
            // an empty foreign-key set.
            val foreignKeyStatement = u.prepare("PRAGMA foreign_key_list(`$str`)")
            var foreignKeyError: Throwable? = null
            val hm = try {
                val l = CommonHelpers.columnIndexOf(foreignKeyStatement, "id")
                val l2 = CommonHelpers.columnIndexOf(foreignKeyStatement, "seq")
                val l3 = CommonHelpers.columnIndexOf(foreignKeyStatement, "table")
                val l4 = CommonHelpers.columnIndexOf(foreignKeyStatement, "on_delete")
                val l5 = CommonHelpers.columnIndexOf(foreignKeyStatement, "on_update")
                // readForeignKeyRows walks the statement once to collect every row. reset()
                // rewinds it so the loop below can walk the same rows again, and removing it would
                // leave the loop with nothing to read.
                val rows = SchemaReader.readForeignKeyRows(foreignKeyStatement)
                foreignKeyStatement.reset()
                val builder = SetBuilder()
                while (foreignKeyStatement.step()) {
                    // Only rows with seq 0 start a foreign key. Example: a key on (a, b)
                    // referencing (x, y) produces rows with seq 0 and 1 under one id, and the
                    // seq-0 row yields one ForeignKeyInfo with from [a, b] and to [x, y].
                    if (foreignKeyStatement.getLong(l2) != 0L) {
                        continue
                    }
                    val id = foreignKeyStatement.getLong(l).toInt()
                    val list = ArrayList<Any?>()
                    val list2 = ArrayList<Any?>()
                    val list3 = ArrayList<ForeignKeyRow>()
                    // Gathers every collected row with this key's id. Columns are listed in the
                    // order readForeignKeyRows returned them, and the from and to lists stay
                    // paired by position.
                    for (obj in rows) {
                        if ((obj as ForeignKeyRow).id == id) {
                            list3.add(obj)
                        }
                    }
                    for (row in list3) {
                        list.add(row.from)
                        list2.add(row.to)
                    }
                    builder.add(
                        ForeignKeyInfo(
                            foreignKeyStatement.getText(l3), foreignKeyStatement.getText(l4),
                            foreignKeyStatement.getText(l5), list, list2
                        )
                    )
                }
                CommonHelpers.buildSet(builder)
            } catch (e: Throwable) {
                foreignKeyError = e
                throw e
            } finally {
                Closeables.closeFinally(foreignKeyStatement, foreignKeyError)
            }

            val ca2 = u.prepare("PRAGMA index_list(`$str`)")
            var indexError: Throwable? = null
            val indices = try {
                val l6 = CommonHelpers.columnIndexOf(ca2, "name")
                val l7 = CommonHelpers.columnIndexOf(ca2, "origin")
                val l8 = CommonHelpers.columnIndexOf(ca2, "unique")
                // If any of the three columns is absent (index -1), the indexes are reported as
                // null (unknown) rather than as an empty set.
                if (l6 == -1 || l7 == -1 || l8 == -1) {
                    null
                } else {
                    val builder = SetBuilder()
                    var complete = true
                    while (ca2.step()) {
                        // Only indexes whose origin is "c" are read. In SQLite, "c" marks those
                        // made by CREATE INDEX, while "u" and "pk" mark those implied by UNIQUE
                        // and PRIMARY KEY constraints.
                        if ("c" != ca2.getText(l7)) {
                            continue
                        }
                        // The unique column is 1 for unique indexes, so any other value is treated
                        // as non-unique.
                        val index = SchemaReader.readIndex(u, ca2.getText(l6), ca2.getLong(l8) == 1L)
                        if (index == null) {
                            // One unreadable index makes the whole index list unknown.
                            complete = false
                            break
                        }
                        builder.add(index)
                    }
                    // Yields null whenever the loop stopped early on an unreadable index, even if
                    // other indexes had already been added.
                    if (complete) CommonHelpers.buildSet(builder) else null
                }
            } catch (e: Throwable) {
                indexError = e
                throw e
            } finally {
                Closeables.closeFinally(ca2, indexError)
            }
            return TableInfo(str, a1, hm, indices)
        }

        /**
         * Same as rememberKeyedValue, but the caller's saver is wrapped in a LambdaSaver built
         * from its save and restore, and the result is cast to MutableStateRef.
         */
        @JvmStatic
        fun rememberDerivedValue(
            keys: Array<Any?>,
            saver: StateSaver,
            calculation: Function0<*>,
            composer: Composer,
            changed: Int
        ): MutableStateRef {
            // The copy is stored as the holder's inputs and later compared with Arrays.equals.
            // Changes the caller makes to its own array afterwards therefore cannot alter the
            // remembered inputs.
            val copiedKeys = Arrays.copyOf(keys, keys.size)
            val save = SaverSaveLambda(23, saver)
            val restore = SaverRestoreLambda(16, saver)
            // Flag remap: bits 7–9 of changed move to bits 10–12, and 0x180 is always set. For
            // example, changed = 0x100 becomes 0x800 | 0x180 = 0x980. Bits 4–6 stay clear, so
            // rememberKeyedValue always compares the saver.
            return rememberKeyedValue(
                copiedKeys, LambdaSaver(22, save, restore), calculation, composer,
                (changed shl 3) and 0x1c00 or 0x180, 0
            ) as MutableStateRef
        }

        /**
         * Uses the same key copy and flag remap as rememberDerivedValue, but passes the saver
         * unwrapped and returns the value without a cast.
         */
        @JvmStatic
        fun rememberCopiedValue(
            keys: Array<Any?>,
            saver: StateSaver,
            calculation: Function0<*>,
            composer: Composer,
            changed: Int
        ): Any? {
            return rememberKeyedValue(
                Arrays.copyOf(keys, keys.size), saver, calculation, composer,
                0x180 or ((changed shl 3) and 0x1c00), 0
            )
        }

        /**
         * Remembers a value keyed by inputs that can be saved to and restored from the
         * SaveableRegistry.
         */
        @JvmStatic
        fun rememberKeyedValue(
            keys: Array<Any?>,
            saver: StateSaver,
            calculation: Function0<*>,
            composer: Composer,
            changed: Int,
            defaults: Int
        ): Any? {
            // The registry key is the composite key hash written in base 36. For example, a hash
            // of 1295 gives "zz" (35 × 36 + 35).
            val compositeKeyHashCode = composer.compositeKeyHashCode
            SharedConstants.checkRadix(36)
            val key = java.lang.Long.toString(compositeKeyHashCode, 36)
            // With no registry in scope, nothing is restored and calculation alone supplies the
            // initial value.
            val registry = composer.consume(SaveableRegistryLocals.LOCAL) as SaveableRegistry?
            var remembered = composer.rememberedValue()
            var value: Any? = null
            val empty = ComposerConstants.EMPTY
            // First composition only. The remembered slot is still EMPTY, so a SaveableHolder is
            // created and stored in it.
            if (remembered === empty) {
                var restoredRaw: Any? = null
                // saver.restore runs only when the registry returns a non-null saved entry for
                // this key. If restore itself returns null, calculation is used instead.
                val restored: Any? = if (registry != null && registry.consumeRestored(key).also { restoredRaw = it } != null) {
                    saver.restore(restoredRaw)
                } else {
                    null
                }
                val initial = restored ?: calculation.invoke()
                val created = SaveableHolder(saver, registry, key, initial, keys)
                composer.updateRememberedValue(created)
                remembered = created
            }
            val holder = remembered as SaveableHolder
            // Reuses the stored value only when the new keys equal the stored inputs element by
            // element. On the first pass both arrays are the same copy, so the initial value is
            // taken.
            if (Arrays.equals(keys, holder.inputs)) {
                value = holder.value
            }
            // A null stored value also reaches this point, so a calculation that returns null runs
            // again on every composition. The holder is not changed here; new values reach it only
            // through SaveableHolderUpdate.
            if (value == null) {
                value = calculation.invoke()
            }
            // Plain or (not ||) makes every changed or changedInstance call run each time, except
            // inside the saver clause. In that clause, saver bits 0 call changedInstance; 0x10
            // gives false; 0x20 gives true.
            val invalid = composer.changedInstance(holder) or
                (((changed and 0x70) xor 0x30) > 32 && composer.changedInstance(saver) || (changed and 0x30) == 32) or
                composer.changedInstance(registry) or composer.changed(key) or composer.changedInstance(value) or
                composer.changedInstance(keys)
            // A second remembered slot holds the update effect. It is rebuilt with the current
            // holder, saver, registry, key, value and keys whenever any check above reported a
            // change, or when the slot is still EMPTY.
            var effect = composer.rememberedValue()
            val result: Any?
            if (!invalid && effect !== empty) {
                result = value
            } else {
                result = value
                val update = SaveableHolderUpdate(holder, saver, registry, key, result, keys, 2)
                composer.updateRememberedValue(update)
                effect = update
            }
            // The effect is recorded on every composition, not only when it is rebuilt, so a skip
            // here would stop later updates from reaching the holder.
            composer.recordSideEffect(effect as () -> Unit)
            return result
        }

        /**
         * Uses UiComponents.AUTO_SAVER. The caller's bits 4–6 move to bits 10–12, so changed =
         * 0x20 becomes 0x800.
         */
        @JvmStatic
        fun rememberArrayValue(keys: Array<Any?>, calculation: Function0<*>, composer: Composer, changed: Int): Any? {
            return rememberKeyedValue(
                Arrays.copyOf(keys, keys.size), UiComponents.AUTO_SAVER, calculation, composer,
                ((changed shl 6) and 0x1c00) or 0x180, 0
            )
        }

        /**
         * An ImmutableSeq reverses itself through its own reverseView.
         */
        @JvmStatic
        fun reverse(list: List<*>): List<*> {
            if (list is ImmutableSeq) {
                return list.reverseView()
            }
            // Reversing a ReverseListView returns the list it wraps. reverse(reverse(x)) therefore
            // gives back x itself instead of a double wrapper.
            if (list is ReverseListView) {
                return list.forwardList
            }
            // RandomAccess lists get the random-access wrapper so the result keeps that marker;
            // all other lists get the plain wrapper.
            return if (list is RandomAccess) RandomAccessReverseListView(list) else ReverseListView(list)
        }

        /**
         * Sets the paint alpha from a 0–1 fraction.
         */
        @JvmStatic
        fun setTextAlpha(paint: TextPaint, f: Float) {
            var alpha = f
            // NaN leaves the paint's alpha unchanged.
            if (!java.lang.Float.isNaN(alpha)) {
                if (alpha < 0.0f) {
                    alpha = 0.0f
                }
                // The value is clamped to 0–1, scaled by 255 and rounded. Examples: 0.5 gives
                // 127.5, which rounds to 128; -0.2 gives 0; 1.3 gives 255.
                paint.alpha = Math.round((if (alpha > 1.0f) 1.0f else alpha) * 255.0f)
            }
        }

        /**
         * Only capacity and handler vary between calls. Every stream receives the same constant
         * 16, the shared emptySentinel and false.
         */
        @JvmStatic
        fun createBufferedStream(capacity: Int, handler: StreamHandler): BufferedStream {
            val capacityHolder = CapacityHolder(capacity)
            return BufferedStream(16, capacityHolder, handler, emptySentinel, false)
        }

        /**
         * Draws an image or video attachment as a clipped, clickable 56 thumbnail. Over it comes
         * an overlay chosen by upload status: a spinner while uploading, a scrim with an optional
         * retry icon and an error badge after failure, and a play icon for uploaded videos. A
         * remove button sits at the top-end corner.
         */
        @JvmStatic
        fun MediaAttachmentItem(
            item: AttachmentUiModel,
            onOpen: Function0<*>,
            onRemove: Function1<*, *>,
            onRetry: Function1<*, *>,
            modifier: UiModifier?,
            composer: Composer,
            changed: Int
        ) {
            val composer1 = composer.startRestartGroup(179381522)
            // Each parameter has a three-bit slot: 2, 16, 128 and 1024 mean unchanged, while 4,
            // 32, 256 and 2048 mean changed. The caller's own bits are ORed in without being
            // checked. The modifier slot is always set to 0x6000 instead of being compared.
            val dirty = changed or (if (composer1.changed(item)) 4 else 2) or
                (if (composer1.changedInstance(onOpen)) 32 else 16) or
                (if (composer1.changedInstance(onRemove)) 256 else 128) or
                (if (composer1.changedInstance(onRetry)) 2048 else 1024) or 0x6000
            val restartModifier: UiModifier?
            if ((dirty and 0x2493) == 9362 && composer1.skipping) {
                composer1.skipToGroupEnd()
                // The body lays out on EmptyUiModifier and never reads modifier. The passed
                // modifier reaches the restart lambda only on this skip path.
                restartModifier = modifier
            } else {
                val content = item.content
                val status = item.status
                val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.TOP_START, false)
                val hashCode = composer1.compositeKeyHashCode.hashCode()
                val localMap = composer1.currentCompositionLocalMap
                val emptyModifier = EmptyUiModifier.INSTANCE
                val materialized = ComposeHelpers.materializeModifier(emptyModifier, composer1)
                val constructor = NodeSetters.CONSTRUCTOR
                // A node cannot be emitted without an applier. invalidApplier is called first, and
                // a NullPointerException follows if it returns.
                if (composer1.applier == null) {
                    ApplierErrors.invalidApplier()
                    throw NullPointerException()
                }
                // A new node is created while inserting; otherwise the existing node in the same
                // position is reused.
                composer1.startReusableNode()
                if (composer1.inserting) {
                    composer1.createNode(constructor)
                } else {
                    composer1.useNode()
                }
                // The node setters run in a fixed order: measure policy, composition locals,
                // composite key hash, reconcile, then modifier. The overlay nodes below repeat
                // this order, with CompositeKeySync handling the hash and reconcile pair.
                val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
                NodeUpdates.set(composer1, boxPolicy, setMeasurePolicy)
                val setLocals = NodeSetters.SET_LOCALS
                NodeUpdates.set(composer1, localMap, setLocals)
                val setHash = NodeSetters.SET_COMPOSITE_KEY_HASH
                NodeUpdates.set(composer1, hashCode, setHash)
                val reconcile = NodeSetters.RECONCILE
                NodeUpdates.reconcile(composer1, reconcile)
                val setModifier = NodeSetters.SET_MODIFIER
                NodeUpdates.set(composer1, materialized, setModifier)
                val shape = RoundedShapes.rounded(16.0f)
                val localContext = LocalContext
                // The image request is built from the content's data source, with a placeholder
                // drawable while loading. The context comes from LocalContext each time the body
                // runs.
                val requestBuilder = ImageRequestBuilder(composer1.consume(localContext) as Context)
                requestBuilder.data = content.dataSource()
                requestBuilder.applyDefaults()
                requestBuilder.placeholder(2131231087)
                val request = requestBuilder.build()
                val imageLoader = ImageLoaders.forContext(composer1.consume(localContext) as Context)
                val fileName = content.fileName
                val center = Alignments.CENTER
                val boxScope = BoxScopes.INSTANCE
                // Centers the thumbnail in the box, sizes it to 56, clips it to a 16-radius
                // rounded shape and fills that shape with the theme's thumbnail background.
                val imageModifier = CommonUi.background(
                    ScopeHelpers.clip(
                        androidx.compose.foundation.layout.b.j(boxScope.align(emptyModifier, center), 56.0f),
                        shape
                    ),
                    ComposeHelpers.themeColors(composer1).thumbnailBackground,
                    shape
                )
                composer1.startReplaceGroup(213149135)
                val statusChanged = composer1.changedInstance(status)
                val itemBits = dirty and 0xe
                // The click lambda is rebuilt when the status instance changes, onRetry's slot
                // reads 2048, item's reads 4 or onOpen's reads 32. For example, a new onRetry
                // alone still rebuilds it, so the handler never calls a stale callback.
                val invalid = statusChanged or ((dirty and 0x1c00) == 2048) or (itemBits == 4) or
                    ((dirty and 0x70) == 32)
                var clickHandler = composer1.rememberedValue()
                val empty = ComposerConstants.EMPTY
                if (invalid || clickHandler === empty) {
                    val handler = AttachmentClickHandler(status, onRetry, item, onOpen, 1)
                    composer1.updateRememberedValue(handler)
                    clickHandler = handler
                }
                val onImageClick = clickHandler as Function0<*>
                composer1.endReplaceGroup()
                // The image is cropped to fill the thumbnail. The remembered click handler is
                // attached through clickable, with the value 15 passed for the remaining options.
                UiComponents.asyncImage(
                    request, fileName, imageLoader,
                    Clickables.clickable(imageModifier, false, null, null, onImageClick, 15),
                    null, ContentScales.CROP, null, composer1, 12582912, 8048
                )
                // Uploading: a centered 56 scrim box that holds a progress spinner.
                if (status is UploadingState) {
                    composer1.startReplaceGroup(-1981641309)
                    val overlay = CommonUi.background(
                        androidx.compose.foundation.layout.b.j(boxScope.align(emptyModifier, center), 56.0f),
                        ComposeHelpers.themeColors(composer1).thumbnailScrim,
                        ComposeHelpers.themeShapes(composer1).attachmentShape
                    )
                    val overlayPolicy = BoxPolicies.boxMeasurePolicy(center, false)
                    val overlayHash = composer1.compositeKeyHashCode.hashCode()
                    val overlayLocals = composer1.currentCompositionLocalMap
                    val overlayModifier = ComposeHelpers.materializeModifier(overlay, composer1)
                    if (composer1.applier == null) {
                        ApplierErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(constructor)
                    } else {
                        composer1.useNode()
                    }
                    NodeUpdates.set(composer1, overlayPolicy, setMeasurePolicy)
                    NodeUpdates.set(composer1, overlayLocals, setLocals)
                    CompositeKeySync.sync(overlayHash, composer1, setHash, composer1, reconcile)
                    NodeUpdates.set(composer1, overlayModifier, setModifier)
                    // defaults 7 sets bits 1, 2 and 4, so the spinner uses size 24, the theme
                    // accent color and DEFAULT_TRACK.
                    AttachmentProgressIndicator(0.0f, 0L, 0L, composer1, 0, 7)
                    composer1.endNode()
                    composer1.endReplaceGroup()
                } else if (status is FailedState) {
                    composer1.startReplaceGroup(-1981053952)
                    val overlay = CommonUi.background(
                        androidx.compose.foundation.layout.b.j(boxScope.align(emptyModifier, center), 56.0f),
                        ComposeHelpers.themeColors(composer1).thumbnailScrim,
                        ComposeHelpers.themeShapes(composer1).attachmentShape
                    )
                    val overlayPolicy = BoxPolicies.boxMeasurePolicy(center, false)
                    val overlayHash = composer1.compositeKeyHashCode.hashCode()
                    val overlayLocals = composer1.currentCompositionLocalMap
                    val overlayModifier = ComposeHelpers.materializeModifier(overlay, composer1)
                    if (composer1.applier == null) {
                        ApplierErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(constructor)
                    } else {
                        composer1.useNode()
                    }
                    NodeUpdates.set(composer1, overlayPolicy, setMeasurePolicy)
                    NodeUpdates.set(composer1, overlayLocals, setLocals)
                    CompositeKeySync.sync(overlayHash, composer1, setHash, composer1, reconcile)
                    NodeUpdates.set(composer1, overlayModifier, setModifier)
                    composer1.startReplaceGroup(167185295)
                    // The retry icon appears only for retryable failures; otherwise the scrim is
                    // empty. defaults 3 gives it size 24 and the accent color.
                    if (status.failure.retryable) {
                        AttachmentRetryIcon(0.0f, 0L, composer1, 0, 3)
                    }
                    composer1.endReplaceGroup()
                    composer1.endNode()
                    // Offsetting by 8, 8 pushes the badge past the bottom-end corner of the
                    // thumbnail.
                    val badgeModifier = offset(boxScope.align(emptyModifier, Alignments.BOTTOM_END), 8.0f, 8.0f)
                    val errorColor = ComposeHelpers.themeColors(composer1).status.error
                    composer1.startReplaceGroup(213213888)
                    // The badge action is created once and never rebuilt, because only the EMPTY
                    // check guards it.
                    var badgeAction = composer1.rememberedValue()
                    if (badgeAction === empty) {
                        badgeAction = NoOpAction(12)
                        composer1.updateRememberedValue(badgeAction)
                    }
                    val onBadgeClick = badgeAction as Function0<*>
                    composer1.endReplaceGroup()
                    // defaults 16 leaves bits 4 and 8 clear, so the exclamation-mark icon and the
                    // theme's error color are used as given.
                    AttachmentActionButton(
                        onBadgeClick, badgeModifier, R.drawable.intercom_ic_exlamation_mark, errorColor, 0L,
                        composer1, 6, 16
                    )
                    composer1.endReplaceGroup()
                } else {
                    // Any status other than uploading, failed or uploaded throws. New status types
                    // must be handled here and in FileAttachmentItem.
                    if (status !is UploadedState) {
                        throw BranchErrors.unexpected(composer1, 213170257)
                    }
                    composer1.startReplaceGroup(-1979955963)
                    // For uploaded content, only videos get the play icon; images show no overlay.
                    if (content is VideoContent) {
                        val playModifier = boxScope.align(androidx.compose.foundation.layout.b.j(emptyModifier, 24.0f), center)
                        IconViews.icon(
                            Painters.load(R.drawable.intercom_ic_play, 0, composer1), null, playModifier,
                            ComposeHelpers.themeColors(composer1).accent, composer1, 56, 0
                        )
                    }
                    composer1.endReplaceGroup()
                }
                // Offsetting by 8, -8 pushes the remove button past the top-end corner.
                val removeModifier = offset(boxScope.align(emptyModifier, Alignments.TOP_END), 8.0f, -8.0f)
                composer1.startReplaceGroup(213247863)
                // The remove lambda is rebuilt when onRemove's slot reads 256 or item's reads 4.
                val removeInvalid = ((dirty and 0x380) == 256) or (itemBits == 4)
                var removeHandler = composer1.rememberedValue()
                if (removeInvalid || removeHandler === empty) {
                    removeHandler = RemoveAttachmentAction(onRemove, item, 0)
                    composer1.updateRememberedValue(removeHandler)
                }
                val onRemoveClick = removeHandler as Function0<*>
                composer1.endReplaceGroup()
                // defaults 28 sets bits 4, 8 and 16, so both the icon and the container color come
                // from the defaults inside AttachmentActionButton.
                AttachmentActionButton(onRemoveClick, removeModifier, 0, 0L, 0L, composer1, 0, 28)
                composer1.endNode()
                restartModifier = emptyModifier
            }
            // The restart lambda re-invokes this composable with the original changed value, so a
            // recomposition starts from the same flags.
            val scope = composer1.endRestartGroup()
            if (scope != null) {
                (scope as RecomposeScopeRef).block =
                    MediaItemRestarter(item, onOpen, onRemove, onRetry, restartModifier, changed)
            }
        }

        /** Converts a value to one that can be stored: primitives and arrays stay, maps and lists are converted deeply. */
        @JvmStatic
        fun toStorableValue(value: Any?): Any? {
            var obj = value
            // null, String, Boolean, Int and Long fall straight through to the final return
            // unchanged.
            if (obj != null && obj !is String && obj !is Boolean && obj !is Int && obj !is Long) {
                if (obj is Double) {
                    return obj
                }
                if (obj !is ByteArray && obj !is IntArray && obj !is LongArray && obj !is FloatArray) {
                    if (obj is DoubleArray) {
                        return obj
                    }
                    // Numbers other than Int, Long and Double become Double. For example, a Short
                    // 3 gives 3.0, and a Float 0.1f gives 0.10000000149011612.
                    if (obj is Number) {
                        return obj.toDouble()
                    }
                    // Map keys become strings through toString and values are converted
                    // recursively. The LinkedHashMap keeps the source's iteration order and starts
                    // with a capacity of at least 16.
                    if (obj is Map<*, *>) {
                        val entries = obj.entries as Iterable<Map.Entry<*, *>>
                        val capacity = MapCapacity.forSize(IterableSizes.collectionSizeOrDefault(entries, 10))
                        val linkedHashMap = LinkedHashMap<Any?, Any?>(if (capacity < 16) 16 else capacity)
                        for (entry in entries) {
                            // Two keys with the same toString collapse into one entry, and the
                            // later value wins.
                            linkedHashMap[entry.key.toString()] = toStorableValue(entry.value)
                        }
                        return linkedHashMap
                    }
                    // Any Iterable, including a Set, becomes an ArrayList of converted elements in
                    // iteration order.
                    if (obj is Iterable<*>) {
                        val arrayList = ArrayList<Any?>(IterableSizes.collectionSizeOrDefault(obj, 10))
                        for (element in obj) {
                            arrayList.add(toStorableValue(element))
                        }
                        return arrayList
                    }
                    // Object arrays become lists as well. The five primitive array types checked
                    // above are returned unchanged.
                    if (obj is Array<*>) {
                        val arrayList = ArrayList<Any?>(obj.size)
                        for (element in obj) {
                            arrayList.add(toStorableValue(element))
                        }
                        return arrayList
                    }
                    // Anything else, including a Char, is stored as its toString().
                    obj = obj.toString()
                }
            }
            return obj
        }

        /**
         * A 32-sized icon button. Bit 4 of defaults selects a default icon and bit 8 selects the
         * theme's container color. On the path that resolves defaults, contentColor is always
         * replaced by the theme's button content color.
         */
        @JvmStatic
        fun AttachmentActionButton(
            onClick: Function0<*>,
            modifier: UiModifier,
            iconRes: Int,
            containerColor: Long,
            contentColor: Long,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            var icon = iconRes
            var container = containerColor
            var content = contentColor
            val composer1 = composer.startRestartGroup(1705420252)
            // onClick is compared only when the caller left its slot at 0. modifier is always
            // compared.
            val baseDirty = (if ((changed and 6) == 0) changed or (if (composer1.changedInstance(onClick)) 4 else 2) else changed) or
                (if (composer1.changed(modifier)) 32 else 16)
            // A defaulted icon or container is never compared and counts as unchanged (128 or
            // 1024).
            val iconBits = if ((defaults and 4) == 0 && composer1.changed(icon)) 256 else 128
            val containerBits = if ((defaults and 8) == 0 && composer1.changed(container)) 2048 else 1024
            // The content-color slot is set to 0x2000 without a comparison, so content color alone
            // never forces the body to run.
            var dirty = baseDirty or iconBits or containerBits or 0x2000
            if ((dirty and 0x2493) == 9362 && composer1.skipping) {
                composer1.skipToGroupEnd()
            } else {
                composer1.startDefaults()
                val finalDirty: Int
                // When the caller's bit 0 is set and the composer's defaults are still valid, the
                // passed values are kept as they are. Only the slots of defaulted parameters are
                // cleared from the flags.
                if ((changed and 1) != 0 && !composer1.defaultsInvalid) {
                    composer1.skipToGroupEnd()
                    if ((defaults and 4) != 0) {
                        dirty = dirty and 0x380.inv()
                    }
                    finalDirty = (if ((defaults and 8) != 0) dirty and 0x1c00.inv() else dirty) and 0xe000.inv()
                } else {
                    // Otherwise the defaults are resolved, starting with the icon resource when
                    // bit 4 is set.
                    if ((defaults and 4) != 0) {
                        dirty = dirty and 0x380.inv()
                        icon = 2131231083
                    }
                    if ((defaults and 8) != 0) {
                        composer1.startReplaceGroup(159743073)
                        val colors = composer1.consume(ThemeLocals.COLORS) as ThemeColors
                        composer1.endReplaceGroup()
                        container = colors.buttonColors.container
                        dirty = dirty and 0x1c00.inv()
                    }
                    composer1.startReplaceGroup(159743073)
                    val colors = composer1.consume(ThemeLocals.COLORS) as ThemeColors
                    composer1.endReplaceGroup()
                    // This runs whatever defaults says, so an explicit contentColor has no effect
                    // on this path.
                    content = colors.buttonColors.content
                    finalDirty = dirty and 0xe000.inv()
                }
                composer1.endDefaults()
                // finalDirty and 0xe forwards only onClick's bits. The content lambda captures
                // container, content and icon, so all three must be resolved before this call.
                UiComponents.iconButton(
                    onClick, androidx.compose.foundation.layout.b.j(modifier, 32.0f), false, null, null,
                    ComposableLambdas.rememberLambda(1466983418, ActionButtonContent(container, content, icon), composer1),
                    composer1, (finalDirty and 0xe) or 0x180000, 60
                )
            }
            val scope = composer1.endRestartGroup()
            if (scope != null) {
                (scope as RecomposeScopeRef).block =
                    ActionButtonRestarter(onClick, modifier, icon, container, content, changed, defaults)
            }
        }

        /**
         * Packs a PointF into one Long: the x bits go into the high 32 bits and the y bits into
         * the low 32. findLineIndexAt unpacks positions in the same layout.
         */
        @JvmStatic
        fun packPointToLong(f1: PointF): Long {
            val x = f1.x
            val y = f1.y
            // Example: PointF(1f, 2f) packs to 0x3F800000_40000000, because 1f has raw bits
            // 0x3F800000 and 2f has 0x40000000.
            val highBits = java.lang.Float.floatToRawIntBits(x).toLong() shl 32
            // The mask stops a negative y from sign-extending over x. For y = -1f, the raw bits
            // 0xBF800000 would otherwise set all of the high 32 bits.
            val lowBits = java.lang.Float.floatToRawIntBits(y).toLong() and 0xffffffffL
            return highBits or lowBits
        }

        /**
         * Dispatches one attachment by content type: images and videos go to MediaAttachmentItem
         * and files to FileAttachmentItem.
         */
        @JvmStatic
        fun AttachmentItem(
            item: AttachmentUiModel,
            onOpen: Function0<*>,
            onRemove: Function1<*, *>,
            onRetry: Function1<*, *>,
            composer: Composer,
            changed: Int
        ) {
            val composer1 = composer.startRestartGroup(507870855)
            val dirty = (if (composer1.changed(item)) 4 else 2) or changed or
                (if (composer1.changedInstance(onOpen)) 32 else 16) or
                (if (composer1.changedInstance(onRemove)) 256 else 128) or
                (if (composer1.changedInstance(onRetry)) 2048 else 1024)
            // Four-slot skip test: 0x493 masks bits 0, 1, 4, 7 and 10, and 1170 requires all four
            // "unchanged" bits with bit 0 clear.
            if ((dirty and 0x493) == 1170 && composer1.skipping) {
                composer1.skipToGroupEnd()
            } else {
                val content = item.content
                // Content that is neither an image, a video nor a file throws, so a new content
                // type needs a branch here.
                if (content !is ImageContent && content !is VideoContent) {
                    if (content !is FileContent) {
                        throw BranchErrors.unexpected(composer1, 2079954621)
                    }
                    composer1.startReplaceGroup(2079964384)
                    // dirty and 0x1ffe passes on the four parameter slots and clears bit 0 before
                    // calling the child composable.
                    FileAttachmentItem(item, onOpen, onRemove, onRetry, composer1, dirty and 0x1ffe)
                    composer1.endReplaceGroup()
                } else {
                    composer1.startReplaceGroup(2079957504)
                    MediaAttachmentItem(item, onOpen, onRemove, onRetry, null, composer1, dirty and 0x1ffe)
                    composer1.endReplaceGroup()
                }
            }
            val scope = composer1.endRestartGroup()
            if (scope != null) {
                (scope as RecomposeScopeRef).block =
                    AttachmentItemRestarter(item, onOpen, onRemove, onRetry, changed, 9)
            }
        }

        /**
         * Wraps list with the transformer. RandomAccess lists get the random-access wrapper; all
         * other lists get the sequential one.
         */
        @JvmStatic
        fun mapList(list: List<*>, cd: Transformer): AbstractList<*> {
            return if (list is RandomAccess) {
                TransformingRandomAccessList(list, cd)
            } else {
                TransformingSequentialList(list, cd)
            }
        }

        /**
         * Lays out the attachments in a full-width lazy row with 16 of top padding and 8 of
         * spacing between items. modifier is not read; its slot is fixed at 0x6000.
         */
        @JvmStatic
        fun AttachmentRow(
            list: List<*>,
            onOpen: Function1<*, *>,
            onRemove: Function1<*, *>,
            onRetry: Function1<*, *>,
            modifier: UiModifier?,
            composer: Composer,
            changed: Int
        ) {
            val composer1 = composer.startRestartGroup(235588671)
            // Each callback is compared only when the caller left its slot at 0. A non-zero caller
            // slot is trusted as it is.
            var dirty = if ((changed and 6) == 0) (if (composer1.changedInstance(list)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer1.changedInstance(onOpen)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer1.changedInstance(onRemove)) 256 else 128)
            }
            val dirty2 = (if ((changed and 0xc00) == 0) dirty or (if (composer1.changedInstance(onRetry)) 2048 else 1024) else dirty) or 0x6000
            val restartModifier: UiModifier?
            if ((dirty2 and 0x2493) == 9362 && composer1.skipping) {
                composer1.skipToGroupEnd()
                restartModifier = modifier
            } else {
                val emptyModifier = EmptyUiModifier.INSTANCE
                val rowModifier = Paddings.paddingWithDefaults(
                    androidx.compose.foundation.layout.b.c(emptyModifier, 1.0f), 0.0f, 16.0f, 0.0f, 0.0f, 13
                )
                val arrangement = SpacedArrangement(8.0f, true, AlignmentLambda(17))
                val verticalAlignment = Alignments.CENTER_VERTICALLY
                val contentPadding = Paddings.values(2)
                composer1.startReplaceGroup(406284699)
                // The row content lambda is rebuilt when the list instance changes or any of the
                // three callback slots reads as changed.
                val invalid = composer1.changedInstance(list) or ((dirty2 and 0x70) == 32) or
                    ((dirty2 and 0x380) == 256) or ((dirty2 and 0x1c00) == 2048)
                var rowContent = composer1.rememberedValue()
                if (invalid || rowContent === ComposerConstants.EMPTY) {
                    val created = AttachmentRowContent(list, onOpen, onRemove, onRetry, 9)
                    composer1.updateRememberedValue(created)
                    rowContent = created
                }
                val content = rowContent as Function1<*, *>
                composer1.endReplaceGroup()
                // The list and callbacks reach the row only through the remembered content lambda.
                UiBuilders.lazyRow(
                    rowModifier, null, contentPadding, arrangement, verticalAlignment, null, false, null, content,
                    composer1, 221568, 458
                )
                restartModifier = emptyModifier
            }
            val scope = composer1.endRestartGroup()
            if (scope != null) {
                (scope as RecomposeScopeRef).block =
                    AttachmentRowRestarter(list, onOpen, onRemove, onRetry, restartModifier, changed, 5)
            }
        }

        /**
         * A circular progress indicator with stroke 2. Defaults bit 1 selects size 24, bit 2 the
         * theme accent color and bit 4 DEFAULT_TRACK.
         */
        @JvmStatic
        fun AttachmentProgressIndicator(
            size: Float,
            color: Long,
            trackColor: Long,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            var indicatorSize = size
            var indicatorColor = color
            var track = trackColor
            val composer1 = composer.startRestartGroup(1590542633)
            val sizeDefault = defaults and 1
            // A defaulted size is marked 6 in its slot and never compared with the previous value.
            var dirty = if (sizeDefault != 0) {
                changed or 6
            } else if ((changed and 6) == 0) {
                (if (composer1.changed(indicatorSize)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                val colorBits = if ((defaults and 2) == 0 && composer1.changed(indicatorColor)) 32 else 16
                dirty = dirty or colorBits
            }
            // A defaulted track color is marked 0x180 and never compared.
            val trackDefault = defaults and 4
            if (trackDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer1.changed(track)) 256 else 128)
            }
            // Three-slot skip test: 0x93 masks bits 0, 1, 4 and 7, and 146 is the same set without
            // bit 0.
            if ((dirty and 0x93) == 146 && composer1.skipping) {
                composer1.skipToGroupEnd()
            } else {
                composer1.startDefaults()
                if ((changed and 1) != 0 && !composer1.defaultsInvalid) {
                    composer1.skipToGroupEnd()
                    if ((defaults and 2) != 0) {
                        dirty = dirty and 0x70.inv()
                    }
                } else {
                    if (sizeDefault != 0) {
                        // Size is resolved here, but it is passed on outside dirty, so the flags
                        // carry nothing for it.
                        indicatorSize = 24.0f
                    }
                    if ((defaults and 2) != 0) {
                        composer1.startReplaceGroup(159743073)
                        val colors = composer1.consume(ThemeLocals.COLORS) as ThemeColors
                        composer1.endReplaceGroup()
                        indicatorColor = colors.accent
                        dirty = dirty and 0x70.inv()
                    }
                    if (trackDefault != 0) {
                        track = ColorValues.DEFAULT_TRACK
                    }
                }
                composer1.endDefaults()
                // The flags keep the color bits in 4–6 and move the track bits from 7–9 to 10–12.
                // For example, a changed track (256) becomes 2048.
                ProgressIndicators.circular(
                    androidx.compose.foundation.layout.b.j(EmptyUiModifier.INSTANCE, indicatorSize), indicatorColor,
                    2.0f, track, 0, 0.0f, composer1, (dirty and 0x70) or 0x180 or ((dirty shl 3) and 0x1c00), 48
                )
            }
            val scope = composer1.endRestartGroup()
            if (scope != null) {
                (scope as RecomposeScopeRef).block =
                    ProgressRestarter(indicatorSize, indicatorColor, track, changed, defaults)
            }
        }

        /**
         * A retry icon with the localized retry label as its description. Defaults bit 1 gives
         * size 24 and bit 2 the theme accent color.
         */
        @JvmStatic
        fun AttachmentRetryIcon(size: Float, color: Long, composer: Composer, changed: Int, defaults: Int) {
            var iconSize = size
            var iconColor = color
            val composer1 = composer.startRestartGroup(628002367)
            val sizeDefault = defaults and 1
            var dirty = if (sizeDefault != 0) {
                changed or 6
            } else if ((changed and 6) == 0) {
                changed or (if (composer1.changed(iconSize)) 4 else 2)
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if ((defaults and 2) == 0 && composer1.changed(iconColor)) 32 else 16)
            }
            // Two-slot skip test: 0x13 masks bits 0, 1 and 4, and 18 is the same set without bit
            // 0.
            if ((dirty and 0x13) == 18 && composer1.skipping) {
                composer1.skipToGroupEnd()
            } else {
                composer1.startDefaults()
                if ((changed and 1) != 0 && !composer1.defaultsInvalid) {
                    composer1.skipToGroupEnd()
                    if ((defaults and 2) != 0) {
                        dirty = dirty and 0x70.inv()
                    }
                } else {
                    if (sizeDefault != 0) {
                        iconSize = 24.0f
                    }
                    if ((defaults and 2) != 0) {
                        composer1.startReplaceGroup(159743073)
                        val colors = composer1.consume(ThemeLocals.COLORS) as ThemeColors
                        composer1.endReplaceGroup()
                        iconColor = colors.accent
                        dirty = dirty and 0x70.inv()
                    }
                }
                composer1.endDefaults()
                val iconModifier = androidx.compose.foundation.layout.b.j(EmptyUiModifier.INSTANCE, iconSize)
                // The value 8 is always set, and the color bits move from 4–6 to 10–12. For
                // example, a changed color (32) becomes 2048.
                IconViews.icon(
                    Painters.load(2131231079, 0, composer1), StringResources.get(composer1, R.string.intercom_retry),
                    iconModifier, iconColor, composer1, 8 or ((dirty shl 6) and 0x1c00), 0
                )
            }
            val scope = composer1.endRestartGroup()
            if (scope != null) {
                (scope as RecomposeScopeRef).block = RetryIconRestarter(iconSize, iconColor, changed, defaults)
            }
        }

        /**
         * Draws a file attachment as a clickable, rounded card holding a type icon and the file
         * name. It adds an error badge when the upload failed and a remove button at the top-end
         * corner.
         */
        @JvmStatic
        fun FileAttachmentItem(
            item: AttachmentUiModel,
            onOpen: Function0<*>,
            onRemove: Function1<*, *>,
            onRetry: Function1<*, *>,
            composer: Composer,
            changed: Int
        ) {
            val composer1 = composer.startRestartGroup(-1588325420)
            var dirty = (if (composer1.changed(item)) 4 else 2) or changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer1.changedInstance(onOpen)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer1.changedInstance(onRemove)) 256 else 128)
            }
            val dirty2 = if ((changed and 0xc00) == 0) dirty or (if (composer1.changedInstance(onRetry)) 2048 else 1024) else dirty
            // Uses the same four-slot skip test as AttachmentItem.
            if ((dirty2 and 0x493) == 1170 && composer1.skipping) {
                composer1.skipToGroupEnd()
            } else {
                // Unchecked cast: AttachmentItem routes only FileContent here, and any other
                // content type would throw a ClassCastException at this line.
                val file = item.content as FileContent
                val status = item.status
                val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.TOP_START, false)
                val hashCode = composer1.compositeKeyHashCode.hashCode()
                val localMap = composer1.currentCompositionLocalMap
                val emptyModifier = EmptyUiModifier.INSTANCE
                val materialized = ComposeHelpers.materializeModifier(emptyModifier, composer1)
                val constructor = NodeSetters.CONSTRUCTOR
                val applier = composer1.applier
                var overlayIcon: Any? = null
                if (applier == null) {
                    ApplierErrors.invalidApplier()
                    throw NullPointerException()
                }
                composer1.startReusableNode()
                if (composer1.inserting) {
                    composer1.createNode(constructor)
                } else {
                    composer1.useNode()
                }
                val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
                NodeUpdates.set(composer1, boxPolicy, setMeasurePolicy)
                val setLocals = NodeSetters.SET_LOCALS
                NodeUpdates.set(composer1, localMap, setLocals)
                val setHash = NodeSetters.SET_COMPOSITE_KEY_HASH
                NodeUpdates.set(composer1, hashCode, setHash)
                val reconcile = NodeSetters.RECONCILE
                NodeUpdates.reconcile(composer1, reconcile)
                val setModifier = NodeSetters.SET_MODIFIER
                NodeUpdates.set(composer1, materialized, setModifier)
                val clipped = ScopeHelpers.clip(
                    androidx.compose.foundation.layout.b.o(emptyModifier, 200.0f, 1), RoundedShapes.rounded(16.0f)
                )
                composer1.startReplaceGroup(159743073)
                val colorsLocal = ThemeLocals.COLORS
                val colors = composer1.consume(colorsLocal) as ThemeColors
                composer1.endReplaceGroup()
                val cardModifier = CommonUi.background(clipped, colors.surface.main, CommonHelpers.RECTANGLE_SHAPE)
                composer1.startReplaceGroup(1914300164)
                // The click handler is rebuilt on a new status instance or when onRetry (2048),
                // item (4) or onOpen (32) reads as changed.
                val statusChanged = composer1.changedInstance(status) or ((dirty2 and 0x1c00) == 2048)
                val itemBits = dirty2 and 0xe
                val invalid = statusChanged or (itemBits == 4) or ((dirty2 and 0x70) == 32)
                var clickHandler = composer1.rememberedValue()
                val empty = ComposerConstants.EMPTY
                if (invalid || clickHandler === empty) {
                    val handler = AttachmentClickHandler(status, onRetry, item, onOpen, 0)
                    composer1.updateRememberedValue(handler)
                    clickHandler = handler
                }
                val onCardClick = clickHandler as Function0<*>
                composer1.endReplaceGroup()
                // Padding is applied after clickable, so the padded area lies inside the clickable
                // bounds. The four values are 12, 12, 16 and 12.
                val rowModifier = Paddings.padding(
                    Clickables.clickable(cardModifier, false, null, null, onCardClick, 15), 12.0f, 12.0f, 16.0f, 12.0f
                )
                val verticalAlignment = Alignments.CENTER_VERTICALLY
                val rowPolicy = RowPolicies.rowMeasurePolicy(
                    SpacedArrangement(8.0f, true, AlignmentLambda(17)), verticalAlignment, composer1, 54
                )
                val rowHash = composer1.compositeKeyHashCode.hashCode()
                val rowLocals = composer1.currentCompositionLocalMap
                val rowMaterialized = ComposeHelpers.materializeModifier(rowModifier, composer1)
                if (composer1.applier == null) {
                    ApplierErrors.invalidApplier()
                    throw NullPointerException()
                }
                composer1.startReusableNode()
                if (composer1.inserting) {
                    composer1.createNode(constructor)
                } else {
                    composer1.useNode()
                }
                NodeUpdates.set(composer1, rowPolicy, setMeasurePolicy)
                NodeUpdates.set(composer1, rowLocals, setLocals)
                CompositeKeySync.sync(rowHash, composer1, setHash, composer1, reconcile)
                NodeUpdates.set(composer1, rowMaterialized, setModifier)
                val name = file.name
                val mimeType = file.mimeType
                // The icon depends on both the file name and the MIME type.
                val fileType: FileType = FileTypeResolver.resolve(name, mimeType)
                // The icon gets an overlay only while uploading or after a retryable failure. A
                // non-retryable failure shows no overlay, but it still gets the error badge below.
                if (status is UploadingState) {
                    overlayIcon = FileIconOverlays.UPLOADING
                } else if (status is FailedState && status.failure.retryable) {
                    overlayIcon = FileIconOverlays.FAILED
                }
                FileIcons.fileIcon(fileType, null, overlayIcon, composer1, 0, 2)
                val label = file.name
                composer1.startReplaceGroup(-989585502)
                val typography = composer1.consume(TypographyLocals.TYPOGRAPHY) as Typography
                composer1.endReplaceGroup()
                val labelStyle = TextStyles.copy(
                    typography.body, 0L, 0L, TextWeight.EMPHASIZED, null, 0L, 0L, null, null, 16777211
                )
                composer1.startReplaceGroup(159743073)
                val textColors = composer1.consume(colorsLocal) as ThemeColors
                composer1.endReplaceGroup()
                TextViews.text(label, labelStyle, textColors.text.main, null, composer1, 0)
                composer1.endNode()
                composer1.startReplaceGroup(1914367510)
                // Unlike the overlay above, the badge ignores retryable and appears for every
                // failure.
                val failed = status is FailedState
                val boxScope = BoxScopes.INSTANCE
                if (failed) {
                    val badgeModifier = offset(boxScope.align(emptyModifier, Alignments.BOTTOM_END), 8.0f, 8.0f)
                    composer1.startReplaceGroup(159743073)
                    val badgeColors = composer1.consume(colorsLocal) as ThemeColors
                    composer1.endReplaceGroup()
                    val errorColor = badgeColors.status.error
                    composer1.startReplaceGroup(1914375961)
                    var badgeAction = composer1.rememberedValue()
                    if (badgeAction === empty) {
                        badgeAction = NoOpAction(11)
                        composer1.updateRememberedValue(badgeAction)
                    }
                    val onBadgeClick = badgeAction as Function0<*>
                    composer1.endReplaceGroup()
                    AttachmentActionButton(
                        onBadgeClick, badgeModifier, R.drawable.intercom_ic_exlamation_mark, errorColor, 0L,
                        composer1, 6, 16
                    )
                }
                composer1.endReplaceGroup()
                val removeModifier = offset(boxScope.align(emptyModifier, Alignments.TOP_END), 8.0f, -8.0f)
                composer1.startReplaceGroup(1914394028)
                // The remove lambda is rebuilt when item reads 4 or onRemove reads 256.
                val removeInvalid = (itemBits == 4) or ((dirty2 and 0x380) == 256)
                var removeHandler = composer1.rememberedValue()
                if (removeInvalid || removeHandler === empty) {
                    removeHandler = RemoveAttachmentAction(onRemove, item, 1)
                    composer1.updateRememberedValue(removeHandler)
                }
                val onRemoveClick = removeHandler as Function0<*>
                composer1.endReplaceGroup()
                AttachmentActionButton(onRemoveClick, removeModifier, 0, 0L, 0L, composer1, 0, 28)
                composer1.endNode()
            }
            val scope = composer1.endRestartGroup()
            if (scope != null) {
                (scope as RecomposeScopeRef).block = FileItemRestarter(item, onOpen, onRemove, onRetry, changed)
            }
        }

        /**
         * A column holding the "other" option row, an 8-high spacer and, while selected, an
         * animated text input that receives inputState, text and onTextChange.
         */
        @JvmStatic
        fun OtherOptionInput(
            selected: Boolean,
            inputState: OptionInputState,
            text: String,
            onClick: Function0<*>,
            onTextChange: Function1<*, *>,
            color: Long,
            strokeWidth: Float,
            backgroundColor: Long,
            fontWeight: TextWeight?,
            contentColor: Long,
            composer: Composer,
            changed: Int
        ) {
            var resolvedContentColor = contentColor
            val composer1 = composer.startRestartGroup(-933969743)
            var dirty = if ((changed and 6) == 0) (if (composer1.changed(selected)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer1.changed(inputState)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer1.changed(text)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer1.changedInstance(onClick)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer1.changedInstance(onTextChange)) 16384 else 8192)
            }
            // Ten parameters use ten three-bit slots up to bit 29. Each slot is compared only when
            // the caller left it at 0.
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer1.changed(color)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (composer1.changed(strokeWidth)) 1048576 else 524288)
            }
            if ((0xc00000 and changed) == 0) {
                dirty = dirty or (if (composer1.changed(backgroundColor)) 8388608 else 4194304)
            }
            if ((0x6000000 and changed) == 0) {
                dirty = dirty or (if (composer1.changed(fontWeight)) 67108864 else 33554432)
            }
            // The content-color slot is set to 0x10000000 without any comparison.
            if ((0x30000000 and changed) == 0) {
                dirty = dirty or 0x10000000
            }
            // Ten-slot skip test: 0x12492493 masks bit 0 plus each slot's "unchanged" bit, and
            // 306783378 is the same set without bit 0.
            if ((0x12492493 and dirty) == 306783378 && composer1.skipping) {
                composer1.skipToGroupEnd()
            } else {
                composer1.startDefaults()
                val dirty2: Int
                if ((changed and 1) != 0 && !composer1.defaultsInvalid) {
                    composer1.skipToGroupEnd()
                    // 0x8fffffff clears bits 28–30, the content-color slot, before the flags are
                    // passed on.
                    dirty2 = dirty and 0x8fffffff.toInt()
                } else {
                    // When defaults are resolved, the contentColor argument is discarded and
                    // replaced by a color derived from backgroundColor.
                    resolvedContentColor = ColorMath.derive(backgroundColor)
                    dirty2 = dirty and 0x8fffffff.toInt()
                }
                composer1.endDefaults()
                val columnPolicy = ColumnPolicies.columnMeasurePolicy(SharedConstants.TOP_ARRANGEMENT, Alignments.START, composer1, 0)
                val hashCode = composer1.compositeKeyHashCode.hashCode()
                val localMap = composer1.currentCompositionLocalMap
                val emptyModifier = EmptyUiModifier.INSTANCE
                val materialized = ComposeHelpers.materializeModifier(emptyModifier, composer1)
                val constructor = NodeSetters.CONSTRUCTOR
                if (composer1.applier == null) {
                    ApplierErrors.invalidApplier()
                    throw NullPointerException()
                }
                composer1.startReusableNode()
                if (composer1.inserting) {
                    composer1.createNode(constructor)
                } else {
                    composer1.useNode()
                }
                NodeUpdates.set(composer1, columnPolicy, NodeSetters.SET_MEASURE_POLICY)
                NodeUpdates.set(composer1, localMap, NodeSetters.SET_LOCALS)
                NodeUpdates.set(composer1, hashCode, NodeSetters.SET_COMPOSITE_KEY_HASH)
                NodeUpdates.reconcile(composer1, NodeSetters.RECONCILE)
                NodeUpdates.set(composer1, materialized, NodeSetters.SET_MODIFIER)
                val optionLabel = StringResources.get(composer1, R.string.intercom_surveys_multiselect_other_option_value)
                composer1.startReplaceGroup(-1990898758)
                // The select lambda wraps onClick and is rebuilt only when onClick's slot reads
                // 2048.
                val clickChanged = (dirty2 and 0x1c00) == 2048
                var changeHandler = composer1.rememberedValue()
                if (clickChanged || changeHandler === ComposerConstants.EMPTY) {
                    changeHandler = TextChangeHandler(11, onClick)
                    composer1.updateRememberedValue(changeHandler)
                }
                val onSelect = changeHandler as Function1<*, *>
                composer1.endReplaceGroup()
                // Shifting right by 6 moves slots 5–8 (color, strokeWidth, backgroundColor,
                // fontWeight) to slots 3–6, matching their positions in optionRow. For example, a
                // changed color (131072) becomes 2048.
                val shifted = dirty2 shr 6
                CommonUi.optionRow(
                    selected, onSelect, optionLabel, color, strokeWidth, backgroundColor, fontWeight,
                    resolvedContentColor, composer1,
                    (dirty2 and 0xe) or (shifted and 0x1c00) or (0xe000 and shifted) or (0x70000 and shifted) or
                        (shifted and 0x380000),
                    0
                )
                LayoutAndAnimation.spacer(androidx.compose.foundation.layout.b.d(emptyModifier, 8.0f), composer1)
                // selected controls visibility. Its bits move from 1–3 to 4–6 for
                // animatedVisibility.
                UiBuilders.animatedVisibility(
                    selected, null, null, null, null,
                    ComposableLambdas.rememberLambda(-252181085, OtherOptionContent(6, inputState, text, onTextChange), composer1),
                    composer1, 0x180006 or ((dirty2 shl 3) and 0x70), 30
                )
                composer1.endNode()
            }
            val scope = composer1.endRestartGroup()
            if (scope != null) {
                (scope as RecomposeScopeRef).block = OtherOptionRestarter(
                    selected, inputState, text, onClick, onTextChange, color, strokeWidth, backgroundColor,
                    fontWeight, resolvedContentColor, changed
                )
            }
        }

        /**
         * Shows the text in a content lambda together with onClick, wrapped in a visibility
         * animation whose visible flag is always true. Only the fade transitions built below
         * determine how it appears.
         */
        @JvmStatic
        fun FadingLabel(changed: Int, modifier: UiModifier?, composer: Composer, text: String, onClick: Function0<*>) {
            val composer1 = composer.startRestartGroup(-108721483)
            var dirty = if ((changed and 6) == 0) (if (composer1.changed(text)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer1.changedInstance(onClick)) 32 else 16)
            }
            // The third slot compares the constant true, and 0xc00 fixes the modifier slot without
            // a comparison.
            val dirty2 = (if ((changed and 0x180) == 0) dirty or (if (composer1.changed(true)) 256 else 128) else dirty) or 0xc00
            val restartModifier: UiModifier?
            if ((dirty2 and 0x493) == 1170 && composer1.skipping) {
                composer1.skipToGroupEnd()
                restartModifier = modifier
            } else {
                // Both fades are built from tweens with the values shown. Changing them alters
                // only the animation, not the content.
                val enter = Transitions.fadeIn(LayoutAndAnimation.tween(1000, 1000, null, 4), 2)
                val exit = Transitions.fadeOut(LayoutAndAnimation.tween(1000, 0, null, 6), 2)
                val content = ComposableLambdas.rememberLambda(417589981, FadingLabelContent(17, onClick, text), composer1)
                val shifted = dirty2 shr 6
                val emptyModifier = EmptyUiModifier.INSTANCE
                // Shifting right by 6 moves the constant-true slot to bits 1–3 (visible) and the
                // modifier slot to bits 4–6.
                UiBuilders.animatedVisibilityIn(
                    true, emptyModifier, enter, exit, null, content, composer1,
                    (shifted and 0xe) or 0x30d80 or (shifted and 0x70), 16
                )
                restartModifier = emptyModifier
            }
            val scope = composer1.endRestartGroup()
            if (scope != null) {
                (scope as RecomposeScopeRef).block = FadingLabelRestarter(changed, 23, text, onClick, restartModifier)
            }
        }

        /** Finds the nearest ancestor that can bring a child into view and asks it to do so. */
        @JvmStatic
        fun visitAncestorsUntilFound(
            delegatable: DelegatableNodeRef,
            boundsProvider: Function0<*>,
            continuation: ContinuationFrame
        ): Any? {
            // An unattached node returns at once, so the traversal below always starts from an
            // attached node.
            if (!(delegatable as Modifier.Node).node.isAttached) {
                return Unit
            }
            val startNode = delegatable as Modifier.Node
            if (!startNode.node.isAttached) {
                InternalChecks.illegalState("visitAncestors called on an unattached node")
            }
            // The search starts at the node's parent within its own layout node's chain. After
            // that it moves up one layout node at a time, starting each time from that node's
            // tail.
            var current: Modifier.Node? = startNode.node.parent
            var layoutNode: LayoutNode? = NodeTraversal.requireLayoutNode(delegatable)
            var found: Modifier.Node?
            outer@ while (true) {
                found = null
                if (layoutNode == null) {
                    break
                }
                // The aggregate child kind set lets a whole layout node be passed over when none
                // of its nodes carries the 0x80000 kind bit.
                if ((layoutNode.nodes.head.aggregateChildKindSet and 0x80000) != 0) {
                    while (current != null) {
                        if ((current.kindSet and 0x80000) != 0) {
                            found = current
                            var stack: NodeVector? = null
                            while (found != null) {
                                // The first IntoViewParentNode met ends the whole search.
                                if (found is IntoViewParentNode) {
                                    break@outer
                                }
                                // A DelegatingNode is opened up. A single matching delegate
                                // replaces found and is checked again in place; with two or more,
                                // all of them go onto the stack and are taken out one at a time.
                                if ((found.kindSet and 0x80000) != 0 && found is DelegatingNode) {
                                    var delegate: Modifier.Node? = found.delegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 0x80000) != 0) {
                                            if (++count == 1) {
                                                found = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = NodeVector(arrayOfNulls<Modifier.Node>(16))
                                                }
                                                if (found != null) {
                                                    stack.add(found)
                                                    found = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // popOrNull yields the next stacked candidate, or null when the
                                // stack is empty or was never created.
                                found = NodeTraversal.popOrNull(stack)
                            }
                        }
                        current = current.parent
                    }
                }
                // The search continues with layoutNode.v(), and current moves to that node's chain
                // tail. A null result ends the outer loop with found still null.
                layoutNode = layoutNode.v()
                current = layoutNode?.nodes?.tail
            }
            // When no suitable ancestor exists, this is a no-op that returns Unit.
            val parentNode = found as IntoViewParentNode? ?: return Unit
            val coordinator: NodeCoordinator = NodeTraversal.requireCoordinator(delegatable)
            val result = parentNode.bringChildIntoView(coordinator, BoundsProvider(3, boundsProvider, coordinator), continuation)
            // COROUTINE_SUSPENDED is passed through so the caller suspends; any other result is
            // reduced to Unit.
            if (result === COROUTINE_SUSPENDED) {
                return result
            }
            return Unit
        }

        /**
         * Builds the camera output configurations for a session from its stream graph and the
         * surfaces already available. It returns null only when one of the Checks calls returns
         * normally.
         */
        @JvmStatic
        fun buildOutputConfigurations(
            sessionConfig: SessionConfig,
            streamGraph: StreamGraph,
            surfaces: Map<Any?, Any?>
        ): OutputConfigResult? {
            val cameraId = sessionConfig.cameraId
            val outputConfigByOutput = streamGraph.outputConfigByOutput
            val configurations = ArrayList<Any?>()
            val configsByStream = LinkedHashMap<Any?, Any?>()
            val surfacesByOutput = LinkedHashMap<Any?, Any?>()
            val sharedConfigurations = LinkedHashMap<Any?, Any?>()
            // A shared-output entry whose stream is missing from the graph fails. A stream with
            // exactly one output is skipped, and below SDK 31 a multi-output stream is rejected as
            // unsupported.
            for (entry in (streamGraph.sharedOutputs as Map<*, *>).entries) {
                val streamValue = (entry.key as StreamId).value
                val spec = entry.value as OutputSpec
                val stream = streamGraph.streamFor(streamValue)
                if (stream != null) {
                    if (stream.outputs.size == 1) {
                        continue
                    }
                    if (Build.VERSION.SDK_INT >= 31) {
                        KClasses.of(OutputConfigurationCompat::class.java)
                        throw NullPointerException()
                    }
                    Checks.failUnsupported("Cannot configure multiple outputs pre-S!")
                    return null
                }
                Checks.fail("Required value was null.")
                return null
            }
            // Maps every output to the surface it will render into. Outputs whose surface is not
            // available yet are left out of the map.
            for (stream in streamGraph.streams as ArrayList<CameraStream>) {
                val outputs = stream.outputs
                val streamValue = stream.id
                // A single-output stream maps its only output directly to the stream's surface.
                if (outputs.size == 1) {
                    val surface = surfaces[StreamId(streamValue)] as Surface?
                    if (surface != null) {
                        val outputValue = (CollectionOps.single(outputs) as StreamOutput).id
                        surfacesByOutput[OutputId(outputValue)] = surface
                    }
                    continue
                }
                // In a multi-output stream, every output must have a spec in outputConfigByOutput;
                // one missing spec aborts the whole build. Where a configuration exists for the
                // spec, that configuration's surface is used instead of the stream's.
                for (output in outputs as ArrayList<StreamOutput>) {
                    val spec = outputConfigByOutput[output]
                    if (spec != null) {
                        val configuration = sharedConfigurations[spec as OutputConfigSpec] as OutputConfiguration?
                        val surface: Surface? = if (configuration != null) {
                            configuration.surface
                        } else {
                            surfaces[StreamId(streamValue)] as Surface?
                        }
                        if (surface != null) {
                            surfacesByOutput[OutputId(output.id)] = surface
                        }
                        continue
                    }
                    Checks.fail("Required value was null.")
                    return null
                }
            }
            var postviewConfig: AndroidOutputConfig? = null
            for (spec in streamGraph.outputConfigs as List<OutputConfigSpec>) {
                val streams = spec.streams
                val allStreams = spec.streams
                val sensorPixelModes = spec.sensorPixelModes
                val outputType = spec.outputType
                val groupNumber = spec.groupNumber
                val physicalCameraId = spec.physicalCameraId
                val availableSurfaces = ArrayList<Surface>()
                // Surfaces are collected in the spec's stream order, so the first available one
                // becomes the configuration's primary surface.
                for (stream in streams as ArrayList<CameraStream>) {
                    val surface = surfaces[StreamId(stream.id)] as Surface?
                    if (surface != null) {
                        availableSurfaces.add(surface)
                    }
                }
                val configuration = sharedConfigurations[spec] as OutputConfiguration?
                if (configuration != null) {
                    // With an existing configuration, every stream of the spec must already have a
                    // surface. Otherwise the build throws and names the streams that are missing.
                    if (availableSurfaces.size != streams.size) {
                        val missing = ArrayList<Any?>()
                        for (candidate in streams) {
                            if (!surfaces.containsKey(StreamId((candidate as CameraStream).id))) {
                                missing.add(candidate)
                            }
                        }
                        throw IllegalStateException("Surfaces are not yet available for $spec! Missing surfaces for $missing!")
                    }
                    configurations.add(AndroidOutputConfig(configuration))
                } else {
                    var group = -1
                    if (outputType != null && availableSurfaces.size != streams.size) {
                        // Deferred configuration: surfaces are attached once they become available.
                        val size = spec.size
                        val mirrorMode = spec.mirrorMode
                        val timestampBase = spec.timestampBase
                        val dynamicRange = spec.dynamicRange
                        // A spec with more than one stream is marked multi-resolution. The group
                        // defaults to -1 unless the spec gives a group number.
                        val isMultiResolution = allStreams.size > 1
                        if (groupNumber != null) {
                            group = groupNumber
                        }
                        // The physical camera id is passed only when it differs from the session's
                        // own camera id; otherwise null is passed.
                        val created = OutputConfigFactory.create(
                            null, null, outputType, mirrorMode, timestampBase, dynamicRange, sensorPixelModes, size,
                            isMultiResolution, group, if (!Equality.same(physicalCameraId, cameraId)) physicalCameraId else null, 2
                        )
                        // A configuration that cannot be created is logged and skipped, so its
                        // streams get no entry in configsByStream.
                        if (created == null) {
                            Log.w("CXCP", "Failed to create AndroidOutputConfiguration for $spec")
                            continue
                        }
                        configurations.add(created)
                        // Every stream of the spec points to the same deferred configuration.
                        for (stream in streams) {
                            configsByStream[StreamId(stream.id)] = created
                        }
                        continue
                    }
                    // Without an output type, missing surfaces are fatal. For example, streams [A,
                    // B] with only A's surface present throw, and the message lists B.
                    if (availableSurfaces.size != streams.size) {
                        val missing = ArrayList<Any?>()
                        for (candidate in streams) {
                            if (!surfaces.containsKey(StreamId((candidate as CameraStream).id))) {
                                missing.add(candidate)
                            }
                        }
                        throw IllegalStateException("Surfaces are not yet available for $spec! Missing surfaces for $missing!")
                    }
                    // The first available surface is passed to the factory; the rest are attached
                    // afterwards with addSurface.
                    val surface = CollectionOps.first(availableSurfaces) as Surface
                    val mirrorMode = spec.mirrorMode
                    val timestampBase = spec.timestampBase
                    val dynamicRange = spec.dynamicRange
                    val size = spec.size
                    val isMultiResolution = allStreams.size > 1
                    if (groupNumber != null) {
                        group = groupNumber
                    }
                    val created = OutputConfigFactory.create(
                        surface, null, null, mirrorMode, timestampBase, dynamicRange, sensorPixelModes, size,
                        isMultiResolution, group, if (!Equality.same(physicalCameraId, cameraId)) physicalCameraId else null, 6
                    )
                    if (created == null) {
                        Log.w("CXCP", "Failed to create AndroidOutputConfiguration for $spec")
                    } else {
                        for (extraSurface in CollectionOps.drop(availableSurfaces, 1) as List<Surface>) {
                            created.configuration.addSurface(extraSurface)
                        }
                        // When the session has a postview stream, it must exist in streamsById.
                        val postviewStreamId = sessionConfig.postviewStreamId
                        if (postviewStreamId != null) {
                            val postviewStream = streamGraph.streamsById[postviewStreamId] as CameraStream?
                            if (postviewStream == null) {
                                Checks.fail("Postview Stream in StreamGraph cannot be null for reprocessing request")
                                return null
                            }
                            // The first configuration whose streams include the postview stream is
                            // held aside as postviewConfig and not added to configurations. Later
                            // matches are added normally.
                            if (postviewConfig == null && streams.contains(postviewStream)) {
                                postviewConfig = created
                                continue
                            }
                            configurations.add(created)
                        } else {
                            configurations.add(created)
                        }
                    }
                }
            }
            return OutputConfigResult(configurations, configsByStream, postviewConfig, surfacesByOutput)
        }

        /**
         * Maps every output of each stream to that stream's surface. Streams without a surface
         * contribute no entries.
         */
        @JvmStatic
        fun buildSurfaceMap(map: Map<Any?, Any?>, streamGraph: StreamGraph): Map<*, *> {
            val bg = MapBuilder()
            for (stream in streamGraph.streams as ArrayList<CameraStream>) {
                // A stream whose id has no surface in the map is skipped, including all of its
                // outputs.
                val surface = map[StreamId(stream.id)] as Surface? ?: continue
                for (output in stream.outputs as ArrayList<StreamOutput>) {
                    bg.put(OutputId(output.id), surface)
                }
            }
            return bg.build()
        }

        /**
         * Returns the position of an alignment line for a placeable, or Int.MIN_VALUE when none is
         * known.
         */
        @JvmStatic
        fun getAlignmentLine(placeable: androidx.compose.ui.node.f, line: AlignmentLineKey): Int {
            val child = placeable.z0()
            if (child == null) {
                InternalChecks.illegalState("Child of $placeable cannot be null when calculating alignment line")
            }
            // If the map already contains the line, that value is returned without querying the
            // child. A null value there falls through to Int.MIN_VALUE.
            if (placeable.E0().a().containsKey(line)) {
                val cached = placeable.E0().a()[line] as Int?
                if (cached != null) {
                    return cached
                }
            } else {
                val position = child!!.Q(line)
                // Int.MIN_VALUE from the child means the line is not defined, and it is passed
                // through unchanged.
                if (position != Int.MIN_VALUE) {
                    child.j = true
                    placeable.k = true
                    placeable.N0()
                    child.j = false
                    placeable.k = false
                    // J0() returns a packed Long. A HorizontalAlignmentKey adds its low 32 bits
                    // and any other key adds its high 32 bits. For example, 0x0000000A_00000014
                    // adds 20 for a horizontal key and 10 otherwise.
                    return position + (if (line is HorizontalAlignmentKey) (child.J0() and 0xffffffffL).toInt() else (child.J0() shr 32).toInt())
                }
            }
            return Int.MIN_VALUE
        }

        /**
         * Formatting a Byte with %x uses 8-bit unsigned form, so 10 gives "0a" and -1 gives "ff".
         * An index outside the array throws.
         */
        @JvmStatic
        fun byteToHex(bytes: ByteArray, index: Int): String {
            return String.format("%02x", bytes[index])
        }

        /**
         * Turns an API result into a user-facing message, falling back to "Something went wrong".
         */
        @JvmStatic
        fun BackendApiErrorMessage(result: ApiResult): String {
            val body = result.body as String?
            var message = "Something went wrong"
            // A null body returns the fallback text.
            if (body != null) {
                val jsonObject = try {
                    // A body that parses to null also returns the fallback.
                    ServiceLocator.INSTANCE.services().gson().fromJson(body, JsonObject::class.java) ?: return message
                } catch (e: Exception) {
                    // When parsing fails, the failure is logged at priority 6. The result's own
                    // error message is used if there is one, and the fallback otherwise.
                    Logs.ROOT.log(6, e, null)
                    val throwable = result.error as Throwable?
                    if (throwable != null) {
                        val throwableMessage = throwable.message ?: return message
                        message = throwableMessage
                    }
                    return message
                }
                if (jsonObject.has("error")) {
                    val jsonElement = jsonObject.get("error")
                    // Example: {"error":"Invalid token"} returns "Invalid token".
                    if (jsonElement.isJsonPrimitive) {
                        return jsonElement.asString
                    }
                    // An array of errors is joined with " - " after each element passes through
                    // JsonElementFormatter.
                    if (jsonElement.isJsonArray) {
                        return CollectionOps.joinToString(jsonElement.asJsonArray, " - ", null, null, JsonElementFormatter(1), 30)
                    }
                    // An error object yields its "message" field, or the fallback when it has
                    // none. A JSON null error falls through to the fallback at the end.
                    if (jsonElement.isJsonObject) {
                        val asJsonObject = jsonElement.asJsonObject
                        if (asJsonObject.has("message")) {
                            return asJsonObject.get("message").asString
                        }
                        return "Something went wrong"
                    }
                } else if (jsonObject.has("errors")) {
                    // Used only when there is no "error" key. Each element of "errors" is
                    // formatted and joined with " - ".
                    return CollectionOps.joinToString(
                        jsonObject.getAsJsonArray("errors"), " - ", null, null, JsonElementFormatter(1), 30
                    )
                }
            }
            return message
        }

        /**
         * Returns the first element the flow emits, or fails when it emits none.
         */
        @JvmStatic
        suspend fun firstElement(rw: FlowSource<Any?>): Any? {
            // The NULL marker separates "nothing emitted" from an emitted null, which is returned
            // like any other value.
            val nullMarker = NullMarker.NULL
            val stored = Ref.ObjectRef<Any?>()
            stored.element = nullMarker
            val collector = FirstValueCollector(stored, 0)
            try {
                rw.collect(collector)
            } catch (e: AbortCollectionException) {
                // Only an abort raised by this collector counts as the normal early stop. Any
                // other abort is rethrown, and ensureActive then checks whether the coroutine was
                // cancelled meanwhile.
                if (e.owner !== collector) {
                    throw e
                }
                ScopeHelpers.ensureActive(coroutineContext)
            }
            val value = stored.element
            if (value !== nullMarker) {
                return value
            }
            // Reached only when the flow completed without emitting anything.
            InclusionStrategy.failNoSuchElement("Expected at least one element")
            return null
        }

        /**
         * Same pattern as firstElement, except the collector keeps only the first element that
         * satisfies function.
         */
        @JvmStatic
        suspend fun firstMatchingElement(rw: FlowSource<Any?>, function: Function2<*, *, *>): Any? {
            val nullMarker = NullMarker.NULL
            val stored = Ref.ObjectRef<Any?>()
            stored.element = nullMarker
            val collector = PredicateCollector(9, function, stored)
            try {
                rw.collect(collector)
            } catch (e: AbortCollectionException) {
                if (e.owner !== collector) {
                    throw e
                }
                ScopeHelpers.ensureActive(coroutineContext)
            }
            val value = stored.element
            if (value !== nullMarker) {
                return value
            }
            InclusionStrategy.failNoSuchElement("Expected at least one element matching the predicate")
            return null
        }

        /**
         * Returns the first element, or null for an empty flow.
         */
        @JvmStatic
        suspend fun firstOrNullElement(rw: FlowSource<Any?>): Any? {
            // This starts as null rather than the marker, so an empty flow and a flow whose first
            // element is null both return null.
            val stored = Ref.ObjectRef<Any?>()
            val collector = FirstValueCollector(stored, 1)
            try {
                rw.collect(collector)
            } catch (e: AbortCollectionException) {
                if (e.owner !== collector) {
                    throw e
                }
                ScopeHelpers.ensureActive(coroutineContext)
            }
            return stored.element
        }

        /**
         * Folding a single element is one call of function with the accumulator o and the element
         * y.
         */
        @JvmStatic
        fun foldElement(y: ContextElement, o: Any?, function: Function2<Any?, ContextElement, Any?>): Any? {
            return function.invoke(o, y)
        }

        @JvmStatic
        fun unsavedStateMessage(o: Any?): String {
            return "$o cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."
        }

        /**
         * Counterpart of getElementOrEmpty: it returns the element when its key matches z, and
         * null otherwise.
         */
        @JvmStatic
        fun getElementOrNull(y: ContextElement, z: ContextKey): ContextElement? {
            return if (Equality.same(y.key, z)) {
                y
            } else {
                null
            }
        }

        /**
         * Finds the line at the position's y coordinate, or -1 when the position lies outside
         * that line's vertical bounds or the layout's width, widened by the optional slop.
         */
        @JvmStatic
        fun findLineIndexAt(paragraphs: ParagraphLayout, position: Long, slopProvider: TouchSlopProvider?): Int {
            // Without a slop provider the bounds are exact.
            val slop = if (slopProvider != null) slopProvider.slop() else 0.0f
            // y comes from the low 32 bits and x from the high 32, matching packPointToLong.
            val yBits = (0xffffffffL and position).toInt()
            val line = paragraphs.lineForVerticalPosition(java.lang.Float.intBitsToFloat(yBits))
            // Example: with slop 4 and a line spanning 10 to 30, a y of 8 is accepted and a y of 5
            // is rejected.
            if (!(java.lang.Float.intBitsToFloat(yBits) < paragraphs.lineTop(line) - slop) &&
                !(java.lang.Float.intBitsToFloat(yBits) > paragraphs.lineBottom(line) + slop)
            ) {
                // x is accepted from -slop up to width + slop, so a touch just outside either edge
                // still hits.
                val xBits = (position shr 32).toInt()
                if (!(java.lang.Float.intBitsToFloat(xBits) < -slop) &&
                    !(java.lang.Float.intBitsToFloat(xBits) > paragraphs.width + slop)
                ) {
                    return line
                }
            }
            return -1
        }

        /** Converts a screen position to a character offset, using the vertical middle of the hit line. */
        @JvmStatic
        fun getCharOffsetAtPoint(holder: TextLayoutHolder, position: Long, slopProvider: TouchSlopProvider?): Int {
            // The result is -1 when there is no layout snapshot, no coordinates, or no line at the
            // point.
            val snapshot = holder.layoutSnapshot()
            if (snapshot != null) {
                val paragraphs = snapshot.result.multiParagraph
                val coordinates = holder.coordinates()
                if (coordinates != null) {
                    val localPosition = coordinates.screenToLocal_MK_Hz9U(position)
                    val line = findLineIndexAt(paragraphs, localPosition, slopProvider)
                    if (line != -1) {
                        val top = paragraphs.lineTop(line)
                        // Example: a line from 10 to 30 is probed at y = 20, so the x coordinate
                        // alone picks the character within the line.
                        return paragraphs.offsetForPosition(Offsets.copy((paragraphs.lineBottom(line) + top) / 2.0f, 1, localPosition))
                    }
                }
            }
            return -1
        }

        /** Gets the text range of the given granularity inside a screen rectangle. */
        @JvmStatic
        fun getTextRangeAt(holder: TextLayoutHolder, wx: NodeBounds, i: Int): Long {
            // A character belongs to the rectangle when its center lies inside it.
            val strategy = TextStrategies.CONTAINS_CENTER
            val snapshot = holder.layoutSnapshot()
            val paragraphs: ParagraphLayout? = if (snapshot != null) {
                snapshot.result.multiParagraph
            } else {
                null
            }
            val coordinates = holder.coordinates()
            if (paragraphs != null && coordinates != null) {
                // Converting screen position 0 to local coordinates gives the offset between the
                // two spaces, and translating the rectangle by it places the rectangle in local
                // coordinates.
                return paragraphs.rangeForRect(wx.translate(coordinates.screenToLocal_MK_Hz9U(0L)), i, strategy)
            }
            return TextRanges.ZERO
        }

        /** Gets the selection range spanning two screen rectangles. */
        @JvmStatic
        fun getSelectionRange(holder: TextLayoutHolder, wx: NodeBounds, wx1: NodeBounds, i: Int): Long {
            // If either lookup gives a collapsed range, the result is ZERO. The second lookup is
            // skipped entirely when the first collapses.
            val firstRange = getTextRangeAt(holder, wx, i)
            if (TextRanges.isCollapsed(firstRange)) {
                return TextRanges.ZERO
            }
            val secondRange = getTextRangeAt(holder, wx1, i)
            if (TextRanges.isCollapsed(secondRange)) {
                return TextRanges.ZERO
            }
            // The result runs from the smaller start to the larger end of the two ranges, whatever
            // the order of the two rectangles.
            val firstStart = (firstRange shr 32).toInt()
            val min = Math.min(firstStart, (secondRange shr 32).toInt())
            val secondEnd = (secondRange and 0xffffffffL).toInt()
            // Example: ranges 5 to 9 and 2 to 7 give 2 to 9.
            return RangeFactory.create(min, Math.max((firstRange and 0xffffffffL).toInt(), secondEnd))
        }
    }
}
