/*
 * Collects the trackable Compose elements on screen as ScreenAction records. It finds a Compose
 * host view under the root ViewEntry and reads the private semanticsOwner field reflectively to
 * reach the root SemanticsNode. It then walks the semantics tree depth-first, turning each node of
 * a tracked type into a ScreenAction with padded screen bounds, a label and an identifier.
 * Failures are logged and produce fewer or no actions instead of an exception.
 */
package com.uxcam.screenaction.tracker

import model.ScreenAction
import model.ViewEntry
import android.graphics.Point
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsOwner
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.uxcam.internals.screenaction.ScreenActionType
import java.lang.reflect.Field

object ComposeTrackerHelper {

    private const val ANDROID_COMPOSE_VIEW_CLASS = "androidx.compose.ui.platform.AndroidComposeView"
    private const val SEMANTICS_OWNER_FIELD = "semanticsOwner"
    private const val TAG_EVENT = "UXCam: Event"
    private const val RADIO_BUTTON_WARNING =
        "RadioButton has no label. Add click listener to wrapping Row/Column."
    private const val MAX_IDENTIFIER_LENGTH = 22
    private const val BOUNDS_PADDING = 4

    /**
     * Only these node types produce a ScreenAction; nodes of any other type are skipped, but their
     * children are still visited.
     */
    private val trackableNodeTypes = setOf(
        ScreenActionType.RADIO_BUTTON,
        ScreenActionType.BUTTON,
        ScreenActionType.EDIT_TEXT,
        ScreenActionType.IMAGE,
        ScreenActionType.SWITCH,
        ScreenActionType.SEEK_BAR,
        ScreenActionType.TEXT
    )

    @JvmStatic
    fun collectComposeActions(
        viewRoot: ViewEntry,
        screenTag: String,
        excludeTextLabels: Boolean
    ): List<ScreenAction> {
        // A root that is not a ViewGroup cannot host Compose content, so nothing is collected; the
        // root's height sets the vertical range of nodes that are kept.
        val viewGroup = viewRoot.view as? ViewGroup ?: return emptyList()
        val statusBarHeight = viewRoot.bounds.height()

        // True searches for the AndroidComposeView class by its exact name, while false finds a
        // ComposeView and reads its first child; if either finds no host or owner, the result is
        // an empty list.
        val semanticsNode = if (excludeTextLabels) {
            findViewByClassName(viewGroup, ANDROID_COMPOSE_VIEW_CLASS)?.extractRootSemanticsNodeFromView()
        } else {
            findComposeView(viewGroup)?.extractRootSemanticsNode()
        } ?: return emptyList()

        // Semantics bounds are relative to the window, so the root's position on screen is added
        // to each of them.
        val offset = viewGroup.getViewOffset()

        return collectScreenActions(offset, semanticsNode, screenTag, statusBarHeight)
    }

    private fun collectScreenActions(
        offset: Point,
        node: SemanticsNode,
        screenTag: String,
        statusBarHeight: Int
    ): List<ScreenAction> {
        val actions = mutableListOf<ScreenAction>()
        try {
            traverseSemanticsTree(node, actions, offset, screenTag, statusBarHeight)
        } catch (e: Exception) {
            Log.e(TAG_EVENT, "Error collecting screen actions: ${e.message}", e)
        }
        return actions
    }

    private fun traverseSemanticsTree(
        node: SemanticsNode,
        actions: MutableList<ScreenAction>,
        offset: Point,
        screenTag: String,
        statusBarHeight: Int
    ) {
        try {
            // Drops the node and its whole subtree when it lies entirely below the root height or
            // entirely above y 0; with a height of 1920, a node whose top is 2000 is dropped.
            if (node.boundsInWindow.top > statusBarHeight || node.boundsInWindow.bottom <= 0) return
            val config = node.config
            val type = ScreenActionType.fromConfiguration(config)

            if (type in trackableNodeTypes) {
                if (type == ScreenActionType.RADIO_BUTTON &&
                    config.getOrNull(SemanticsProperties.Text).isNullOrEmpty()
                ) {
                    Log.w(TAG_EVENT, RADIO_BUTTON_WARNING)
                }
                actions.add(buildScreenAction(node, config, type, offset, screenTag))
            }

            // Each child call catches its own exceptions, so one failing subtree does not stop its
            // siblings; a failure in this node's own checks skips all of its children.
            for (child in node.children) {
                traverseSemanticsTree(child, actions, offset, screenTag, statusBarHeight)
            }
        } catch (e: Exception) {
            Log.e(TAG_EVENT, "Error traversing semantics node: ${e.message}", e)
        }
    }

    private fun buildScreenAction(
        node: SemanticsNode,
        configuration: SemanticsConfiguration,
        actionType: ScreenActionType,
        offset: Point,
        screenTag: String
    ): ScreenAction {
        val bounds = node.boundsInWindow
        // Each edge is shifted by the offset and padded outward by 4 px; an offset of (0,100) with
        // bounds (10,20,50,60) gives Rect(6,116,54,164).
        val left = offset.x + bounds.left.toInt() - BOUNDS_PADDING
        val top = offset.y + bounds.top.toInt() - BOUNDS_PADDING
        val right = offset.x + bounds.right.toInt() + BOUNDS_PADDING
        val bottom = offset.y + bounds.bottom.toInt() + BOUNDS_PADDING
        val semanticsBounds = Rect(left, top, right, bottom)

        val text = configuration.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text
        val contentDescription = configuration.getOrNull(SemanticsProperties.ContentDescription)?.firstOrNull()
        val testTag = configuration.getOrNull(SemanticsProperties.TestTag)

        // The label is the content description first, then the text, then the test tag, and
        // otherwise empty; only the first entry of the text and description lists is used.
        val label = when {
            contentDescription != null -> contentDescription
            text != null -> text
            testTag != null -> testTag
            else -> ""
        }

        // Removes spaces, lowercases, and keeps at most 22 characters, so "Sign In Now" becomes
        // "signinnow".
        val cleaned = label.replace(" ", "").lowercase().take(MAX_IDENTIFIER_LENGTH)
        val identifier = buildIdentifierString(
            typeName = actionType.typeName,
            testTag = testTag,
            cleaned = cleaned,
            screenTag = screenTag
        )

        return ScreenAction(node.id, identifier, semanticsBounds, 0, actionType.typeName, null, null).apply {
            setLabel(label)
            type = actionType.viewType
        }
    }

    /**
     * A test tag, when present, replaces the cleaned label; with screen "Home", no tag and the
     * label "signinnow", the result is "Home/<typeName>/signinnow", and an empty screen tag drops
     * the first segment.
     */
    private fun buildIdentifierString(
        typeName: String,
        testTag: String?,
        cleaned: String,
        screenTag: String
    ): String = if (screenTag.isNotEmpty()) {
        "$screenTag/$typeName/${testTag ?: cleaned}"
    } else {
        "$typeName/${testTag ?: cleaned}"
    }

    // Looked up reflectively; null when the class cannot be loaded.
    val androidComposeViewClass: Class<*>? by lazy {
        runCatching { Class.forName(ANDROID_COMPOSE_VIEW_CLASS) }.getOrNull()
    }

    /**
     * Resolved once and shared by both lookup paths; it is null when the class or the field is
     * missing or cannot be made accessible, and then every extraction returns null.
     */
    private val semanticsOwnerField: Field? by lazy {
        runCatching {
            androidComposeViewClass?.getDeclaredField(SEMANTICS_OWNER_FIELD)?.apply { isAccessible = true }
        }.getOrNull()
    }

    /**
     * Returns null when the field is unavailable or holds something other than a SemanticsOwner;
     * any exception from the read is caught by the callers.
     */
    @Throws(IllegalAccessException::class)
    private fun View.extractSemanticsOwner(): SemanticsOwner? {
        val field = semanticsOwnerField ?: return null
        return field.get(this) as? SemanticsOwner
    }

    private fun View.extractRootSemanticsNodeFromView(): SemanticsNode? {
        return runCatching { extractSemanticsOwner()?.rootSemanticsNode }
            .onFailure { ex ->
                Log.e(TAG_EVENT, "Failed to extract SemanticsNode from AndroidComposeView: ${ex.message}", ex)
            }.getOrNull()
    }

    /**
     * Searches depth-first in child order and returns the first exact class-name match; subclasses
     * do not match, and the group passed in is never tested itself.
     */
    private fun findViewByClassName(viewGroup: ViewGroup, className: String): View? {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child::class.java.name == className) return child
            if (child is ViewGroup) {
                val found = findViewByClassName(child, className)
                if (found != null) return found
            }
        }
        return null
    }

    private fun findComposeView(viewGroup: ViewGroup): ComposeView? {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is ComposeView) return child
            if (child is ViewGroup) {
                val found = findComposeView(child)
                if (found != null) return found
            }
        }
        return null
    }

    private fun ComposeView.extractRootSemanticsNode(): SemanticsNode? {
        return runCatching {
            // The owner is read from the ComposeView's first child, not from the ComposeView
            // itself; if there is no child, the result is null.
            this.getChildAt(0)?.extractSemanticsOwner()?.rootSemanticsNode
        }.onFailure { ex ->
            Log.e(TAG_EVENT, "Failed to extract SemanticsNode from ComposeView: ${ex.message}", ex)
        }.getOrNull()
    }

    private fun View.getViewOffset(): Point {
        val pos = IntArray(2)
        getLocationOnScreen(pos)
        return Point(pos[0], pos[1])
    }
}
