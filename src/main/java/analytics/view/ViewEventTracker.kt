/*
 * Implements many unrelated callback and factory interfaces in one class, and the constructor's
 * mode is read only by toString. Most interface methods return constants or do nothing. The
 * companion object classifies Android views for tracking: setEventTypeForView picks an event type
 * and a name from the view's class, and for view groups it calls collectLeafViews and
 * findViewName, which walk the child tree. createChannel opens a pair of UDP data channels on
 * adjacent local ports. createScopedClient builds auth parameters on top of createClient. The
 * secondary constructor registers the tracker as method-call handler on a deferred-component
 * channel.
 */
package analytics.view

import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CaptureResult
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.TimePicker
import androidx.camera.core.impl.CameraCaptureMetaData.AeState
import androidx.camera.core.impl.CameraCaptureMetaData.AfState
import androidx.camera.core.impl.CameraCaptureMetaData.AwbState
import androidx.camera.core.impl.CameraCaptureMetaData.FlashState
import app.camera.CaptureEntry
import app.runner.CaptureState
import app.camera.EntryFilter
import app.messaging.MessagingUtils
import app.sdk.DataRequests
import app.session2.MethodCallRouter
import app.tracking.SdkRegistry
import app.util.StringUtil
import appcontext.AppContext
import attrs.StyleableAttrs
import auth.AuthParameters
import bootstrap.BoxDescriber
import callbacks.Callback
import channels.Messenger2
import checks.Assertions
import cloudmessaging.MessengerRpc
import com.garralin.internal.model.Question
import com.uxcam.screenaction.models.UXCamView
import consumers.ValueConsumer
import ids.ViewAttrs
import ids.ViewIds
import ipc.MethodChannelHelper
import ipc.StreamHandler
import json.JsonValues
import labels.NameExtractor
import listeners.UpdateListener
import resources.StyledResources
import results.CaptureResultInfo
import rtp.AlternateChannelFactory
import rtp.DataChannel
import rtp.DataChannelFactory
import rtp.UdpDataChannel
import shapes.CornerSpec
import shapes.ShapeModel
import tasks.SuccessContinuation
import tasks.Task
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * In this file instances get mode 14 (DEFAULT), 15 (messenger constructor) or 28
 * (fromStyleResource), and none of these changes behaviour except through toString.
 */
class ViewEventTracker(val mode: Int) : LogTarget, CaptureResultInfo, EntryFilter, SuccessContinuation, NameExtractor, UpdateListener, ValueConsumer, Callback, DataChannelFactory {

    companion object {
        /**
         * Shared instance created with mode 14, so its toString uses the default Object form.
         */
        @JvmField
        val DEFAULT = ViewEventTracker(14)

        /**
         * Names [view] after the first text view found among the children of [viewGroup],
         * searching at most three levels deep. Stops as soon as the registered view matcher
         * matches a child.
         */
        @JvmStatic
        fun findViewName(viewGroup: ViewGroup, view: UXCamView, parentCount: Int) {
            // Depth guard: the top call passes 0 and each nested group adds 1, so a call at 3
            // returns without looking at children; groups at depths 0, 1 and 2 are scanned.
            if (parentCount == 3) return

            for (i in 0 until viewGroup.childCount) {
                val childView: View = viewGroup.getChildAt(i)

                // The registry singleton is created lazily on first use and then reused by later
                // iterations and calls.
                if (SdkRegistry.instance == null) SdkRegistry.instance = SdkRegistry()
                val element = SdkRegistry.instance!!.viewMatcher()

                // A matching child ends only this call; the caller one level up resumes its own
                // loop with its next child.
                if (element?.matches(childView)!!) return

                if (childView is TextView) {
                    val name = view.viewName

                    // The name is set only while it is still empty, so the first text view reached
                    // in depth-first order wins; later text views, here or after returning to a
                    // parent loop, leave it unchanged.
                    if (name.isEmpty()) {
                        view.setViewName(childView.text.toString())
                        return
                    }
                }

                if (childView is ViewGroup) {
                    // Recursion happens before moving on to the next sibling, so the descendants
                    // of an earlier child are searched before later siblings.
                    findViewName(childView, view, parentCount + 1)
                }
            }
        }

        /**
         * Recursively collects the leaf views of the given [viewGroup] and adds them to the
         * [views] list. Leaf views are those that are not themselves view groups.
         */
        @JvmStatic
        fun collectLeafViews(viewGroup: ViewGroup, views: java.util.ArrayList<UXCamView>) {
            for (i in 0 until viewGroup.childCount) {
                val child: View = viewGroup.getChildAt(i)
                // Depth-first: a group's leaves are appended before those of later siblings, so
                // the list follows child order, and each leaf is wrapped with an empty Rect.
                if (child is ViewGroup) {
                    collectLeafViews(child, views)
                } else {
                    views.add(
                        UXCamView(
                            child,
                            Rect()
                        )
                    )
                }
            }
        }

        /**
         * Reads the calendar item style attributes of [styleResId] and returns a tracker in mode 28.
         *
         * @param context The context used to resolve the style.
         * @param styleResId The resource ID of the style; must not be 0.
         * @return A new `ViewEventTracker` instance.
         */
        @JvmStatic
        fun fromStyleResource(context: Context, styleResId: Int): ViewEventTracker {
            // A style id of 0 is rejected before any attribute is read.
            Assertions.checkArgument(
                "Cannot create a CalendarItemStyle with a styleResId of 0",
                styleResId != 0
            )

            val typedArray = context.obtainStyledAttributes(
                styleResId,
                StyleableAttrs.CALENDAR_ITEM
            )

            // The attribute indices do not follow rectangle order: left comes from index 0, right
            // from 1, top from 2 and bottom from 3, and any attribute the style omits defaults to
            // 0.
            val itemConstantLeft = typedArray.getDimensionPixelOffset(0, 0)
            val itemConstantTop = typedArray.getDimensionPixelOffset(2, 0)
            val itemConstantRight = typedArray.getDimensionPixelOffset(1, 0)
            val itemConstantBottom = typedArray.getDimensionPixelOffset(3, 0)

            val itemRectConstants = android.graphics.Rect(
                itemConstantLeft,
                itemConstantTop,
                itemConstantRight,
                itemConstantBottom
            )

            StyledResources.getColorStateList(
                context,
                typedArray,
                4
            )
            StyledResources.getColorStateList(
                context,
                typedArray,
                9
            )
            StyledResources.getColorStateList(
                context,
                typedArray,
                7
            )
            typedArray.getDimensionPixelSize(
                8,
                0
            )

            // Resource ids at indices 5 and 6 default to 0 when the style omits them and are
            // passed to ShapeModel.builder with a zero corner spec.
            val defaultStyleTextResId = typedArray.getResourceId(
                5,
                0
            )
            val monthTextStyleResId = typedArray.getResourceId(
                6,
                0
            )

            ShapeModel.builder(
                context,
                defaultStyleTextResId,
                monthTextStyleResId,
                CornerSpec(0)
            ).build()

            // The typed array is recycled only after every read, because a recycled TypedArray
            // must not be read again.
            typedArray.recycle()

            // Each of the four insets goes through checkNonNegative on the new mode 28 tracker
            // before it is returned, so a left offset of -4, for example, fails the check.
            return ViewEventTracker(28).apply {
                Assertions.checkNonNegative(itemRectConstants.left)
                Assertions.checkNonNegative(itemRectConstants.top)
                Assertions.checkNonNegative(itemRectConstants.right)
                Assertions.checkNonNegative(itemRectConstants.bottom)
            }
        }

        /**
         * Creates [AuthParameters] backed by an empty mutable map.
         */
        @JvmStatic
        fun createClient(instance: ViewEventTracker): AuthParameters = AuthParameters(LinkedHashMap<Any?, Any?>())

        /**
         * Set the event type, and where available the name, for a view based on its class.
         *
         * @param view The View object to set the event type for.
         * @param view1 The UXCamView object to set the event type on.
         */
        @JvmStatic
        fun setEventTypeForView(view: View, view1: UXCamView) {
            val appContext = AppContext.context
            try {
                val menuItemId = ViewIds.actionMenuItem
            } catch (e: ClassNotFoundException) {
            }

            try {
                val menuItemStyle = ViewAttrs.actionMenuItemStyle
            } catch (e: ClassNotFoundException) {
            }

            // Buttons, image buttons and any view whose class name contains ActionMenuItemView
            // count here; the last test matches the class name as a string rather than by type.
            val isTouchTargetForCrashReporting =
                view is Button || view is ImageButton || view.javaClass.name
                    .contains(
                        "ActionMenuItemView"
                    )

            // CompoundButton extends Button, so it is excluded here and checkboxes and switches
            // reach type 3 below. ImageButton extends ImageView, so it is taken here as type 1 and
            // never reaches type 12. Only Button instances also get their text as name.
            if (isTouchTargetForCrashReporting && view !is CompoundButton) {
                if (view is Button) {
                    view1.setViewName(view.text.toString())
                }

                view1.setEventType(1)
                return
            }

            // EditText extends TextView, so this check must come before the TextView branch; the
            // hint, or an empty string when there is none, becomes the name.
            if (view is EditText) {
                val name = view.hint?.toString() ?: ""
                view1.setEventType(2)
                view1.setViewName(name)
                return
            }

            if (view is CompoundButton) {
                val buttonText = view.text.toString()
                view1.setEventType(3)
                view1.setViewName(buttonText)
                return
            }

            if (view is SeekBar) {
                view1.setEventType(4)
                return
            }

            if (view is ImageView) {
                view1.setEventType(12)
                return
            }

            // DatePicker and TimePicker are view groups, so these checks must come before the
            // ViewGroup branch, which would otherwise give them type 5 or 6.
            if (view is DatePicker) {
                view1.setEventType(10)
                return
            }

            if (view is TimePicker) {
                view1.setEventType(11)
                return
            }

            if (view is Menu || view is MenuItem) {
                view1.setEventType(13)
                return
            }

            // Any remaining group is named from its first nested text view through findViewName.
            // It is then marked 6 when a fresh UXCamView wrapper reports it scrollable, and 5
            // otherwise.
            if (view is ViewGroup) {
                val arrayList = java.util.ArrayList<UXCamView>()
                collectLeafViews(view, arrayList)
                findViewName(view, view1, 0)

                val uxCamView = UXCamView(
                    view,
                    Rect()
                )

                if (uxCamView.isScrollable) {
                    view1.setEventType(6)
                    return
                }

                view1.setEventType(5)
                return
            }

            // Plain text views reach this point only after the EditText, Button and CompoundButton
            // branches, all TextView subclasses, have returned above.
            if (view is TextView) {
                val labelText = view.text.toString()
                view1.setEventType(7)
                view1.setViewName(labelText)
                return
            }

            // Views matching none of the classes above get event type -1 and keep whatever name
            // they already had.
            view1.setEventType(-1)
        }
    }

    override fun getTimestamp(): Long = -1L

    //region Constructors
    constructor(messenger: Messenger2) : this(15) {
        // Route method calls of the "flutter/deferredcomponent" channel to this tracker
        val handler = MethodCallRouter(1, this)
        val methodChannel = StreamHandler(
            messenger,
            "flutter/deferredcomponent",
            MethodChannelHelper.DEFAULT,
            null
        )
        methodChannel.setHandler(handler)

        val deferredComponentHandler = BoxDescriber.instance()

        val loadDartLibraryCallback = HashMap<Any, Any>()
    }
    //endregion

    override fun getTagBundle(): CaptureState = CaptureState.EMPTY

    /**
     * All camera state getters report UNKNOWN and getCaptureResult returns null, so this class
     * carries no real capture data.
     */
    override fun getFlashState(): FlashState = FlashState.UNKNOWN

    override fun onUpdate(first: Int, second: Int, third: Int, flag: Boolean) {
    }

    /**
     * Opens two data channels on neighbouring local ports. The channel on the even port is
     * returned and the other one is linked to it as its paired channel.
     */
    override fun createChannel(i: Int): DataChannel {
        // Both channel objects are created before the try, so the catch block can close either
        // one, whichever open call failed.
        val beginningBuffer = UdpDataChannel()
        val endBuffer = UdpDataChannel()

        try {
            // Open the first channel on any free local port.
            val newString = DataRequests.forLocalPort(0)
            beginningBuffer.source.open(newString)

            // Pick the neighbouring port for the second channel.
            val position = beginningBuffer.getLocalPort()
            // True means the first port is even. Example: first port 50000 gives the second
            // channel 50001 and returns the first; first port 50001 gives the second 50000 and
            // returns the second. Either way the returned channel holds the even port, and its
            // paired channel holds the odd one.
            val isMiddleOdd = (position % 2) == 0

            val nextPosition = if (isMiddleOdd) (position + 1) else (position - 1)

            // An IOException from this second open reaches the catch while the first channel is
            // already open, which is why both are closed there.
            endBuffer.source.open(DataRequests.forLocalPort(nextPosition))

            if (isMiddleOdd) {
                beginningBuffer.pairedChannel = endBuffer
                return beginningBuffer
            }
            endBuffer.pairedChannel = beginningBuffer
            return endBuffer
        } catch (e: IOException) {
            // Close both channels before rethrowing.
            StringUtil.closeQuietly(beginningBuffer)
            StringUtil.closeQuietly(endBuffer)
            throw e
        }
    }

    /** Returns a new [AlternateChannelFactory] object. */
    override fun fallbackFactory(): DataChannelFactory = AlternateChannelFactory()

    /**
     * The argument must be a Question, or the cast throws ClassCastException. Title and
     * description are joined by one space: title Rate us and description Tell us more give Rate us
     * Tell us more.
     */
    override fun nameOf(o: Any?): String {
        val question = o as Question

        val uuid = question.getTitle()
        val h = question.getDescription()

        return "$uuid $h"
    }

    override fun getAwbState(): AwbState = AwbState.UNKNOWN

    /**
     * Bundles that contain the google.messenger key resolve to a null result; any other bundle,
     * including a null one, is passed through as the task result.
     */
    override fun continueOnSuccess(o: Any?): Task {
        val extras = o as Bundle?
        val sequence = MessengerRpc.sequence
        if (extras != null && extras.containsKey("google.messenger")) {
            return MessagingUtils.forResult(null)
        }

        return MessagingUtils.forResult(extras)
    }

    override fun accept(p0: Any?) {
    }

    override fun accepts(e0: CaptureEntry?): Boolean = false

    override fun getAeState(): AeState = AeState.UNKNOWN

    /**
     * With a kind printing as WARNING and the message boom, the line printed is [Segment WARNING
     * boom.
     */
    override fun log(c: LogMessage2) {
        // Format: "[Segment <kind> <message>"
        val output = "[Segment" + " " + c.kind + " " + c.message

        // Output goes to standard output through println, not to the Android log.
        println(output)
    }

    override fun onRegion(first: Int, second: Int, third: Int, fourth: Int) {

    }

    override fun getCaptureResult(): CaptureResult? = null

    override fun getAfState(): AfState = AfState.UNKNOWN

    /**
     * Only mode 1 produces the fixed Metadata string, with both reversal flags false and a null
     * location; every other mode, including 14, 15 and 28, uses the default Object string.
     */
    override fun toString(): String =
        when (mode) {
            1 -> "Metadata{" +
                    "mIsReversedHorizontal=" + false +
                    ", mIsReversedVertical=" + false +
                    ", mLocation=" + null +
                    "}"
            else -> super.toString()
        }

    //region Public API
    /**
     * Creates client parameters with the OpenID scopes set.
     *
     * @return A new [AuthParameters] instance.
     */
    fun createScopedClient(): AuthParameters {
        // Starts from the parameters returned by createClient, backed by an empty LinkedHashMap,
        // and adds a scope entry holding the three OpenID scopes as one space-separated JSON
        // value.
        val clientId = createClient(this)

        clientId.put(
            "scope",
            JsonValues.of("openid profile email")
        )

        return clientId
    }
    //endregion
}
