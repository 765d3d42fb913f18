/*
 * Walks an activity's view tree and sets a TouchInterceptor on each visible view. Views already
 * handled are kept in the shared attachedViews set, which is accessed under its lock. loopLayout
 * posts layoutRunnable to the main thread. startLoop runs a traversal on a new instance, so the
 * per-kind position counters start from zero on each run, while the companion's isLooping flag
 * blocks further posts until the traversal ends. Errors are logged only when both verbose and
 * debug logging are on.
 */
package app.defaults

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import com.uxcam.screenaction.log.Verbose
import java.lang.reflect.Field
import java.util.Locale
import kotlin.concurrent.withLock
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.support.MiscUtils
import app.core2.CrossProcessLock
import tasks.IndexedRunnable
import app.screenaction.TouchInterceptor
import tracking.ActivityTracker

/**
 * Attaches touch interceptors to Views in the activity hierarchy.
 */
class ViewTouchAttacher(
    val attachedViews: CrossProcessLock,
    val platform: String
) : CoroutineScope {

    /**
     * The scope's context comes from a scope on the main dispatcher, so coroutines launched from
     * this object start on the UI thread.
     */
    val coroutineHolder: CoroutineScope = CoroutineScope(Dispatchers.Main)
    override val coroutineContext: CoroutineContext
        get() = coroutineHolder.coroutineContext

    /**
     * Posted to the main thread by [loopLayout].
     */
    val layoutRunnable: IndexedRunnable = IndexedRunnable(24, this)
    val handler = Handler(Looper.getMainLooper())

    /**
     * There is one counter per view kind. traverseViewGroup pre-increments them, so the first view
     * of each kind gets position 1.
     */
    var buttonCount: Int = 0
    var editTextCount: Int = 0
    var checkableCount: Int = 0
    var seekBarCount: Int = 0
    var groupCount: Int = 0
    var otherViewCount: Int = 0

    fun attachOnTouchListener(position: Int, view: View) {
        try {
            val proactiveLoop = platform.lowercase(Locale.ROOT)
            // The platform name is compared in lower case with Locale.ROOT, so any casing of
            // xamarin turns attachment off.
            if (proactiveLoop == "xamarin") return

            // Views hidden themselves or through an ancestor are left for a later pass.
            if (!view.isShown || view.visibility != View.VISIBLE) return

            val contains = attachedViews.lock.withLock { attachedViews.items.contains(view) }
            if (!contains) { // prevent attaching to the same view again
                var originalListener: View.OnTouchListener? = null

                try {
                    // Reads View's listener holder by reflection. If the field is missing or any
                    // step throws, originalListener stays null and the view gets an interceptor
                    // with no previous listener.
                    val field = mViewTouchListenerField.value
                    if (field != null) {
                        val infoObj = field.get(view)

                        if (infoObj != null) {
                            val mOnTouchListener = MiscUtils.getFieldValueSafe(infoObj, "mOnTouchListener")
                            if (mOnTouchListener is View.OnTouchListener) {
                                originalListener = mOnTouchListener
                            }
                        }
                    }
                } catch (ignored: Throwable) {
                }

                // Don't wrap our own listener again
                if (originalListener !is TouchInterceptor) {
                    if (view.javaClass.name.contains("com.google.android.gms.ads")) {
                        // Do not attach listener for AdMob
                        return
                    }

                    // The interceptor is given the previous listener. The view is recorded only
                    // after the listener is set, so a throwing set leaves the view eligible next
                    // time.
                    view.setOnTouchListener(TouchInterceptor(originalListener, position))
                    attachedViews.lock.withLock { attachedViews.items.add(view) }
                } else {
                    // A view that already carries an interceptor but is absent from the set only
                    // has its position renumbered; it is not added to the set.
                    originalListener.position = position
                }
            }
        } catch (e: Exception) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal("Error in attachOnTouchListener: " + e.message, Verbose.LogLevel.ERROR, tag)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
    }

    /**
     * Posts the layout runnable for the given or current activity unless a loop is running.
     */
    fun loopLayout(current_activity: Activity?) {
        try {
            val activity = current_activity
                ?: ActivityTracker.currentContext() as? Activity

            // isLooping is shared by all instances, so nothing is posted while any traversal is
            // running; the activity is stored on this instance only.
            if (!isLooping && activity != null) {
                this.activity = activity
                // Removing first keeps at most one pending copy of the runnable in the queue.
                handler.removeCallbacks(layoutRunnable)
                handler.post(layoutRunnable)
            }
        } catch (e: Exception) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal("Error in loopLayout: " + e.message, Verbose.LogLevel.ERROR, tag)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
    }

    /**
     * Traverses a ViewGroup to attach listeners.
     */
    fun traverseViewGroup(v: ViewGroup) {
        // Depth first: a ViewGroup is numbered before its children. CompoundButton is tested
        // before Button because it is a Button subclass, so checkable views get their own count.
        val childCount = v.childCount
        for (i in 0 until childCount) {
            val child = v.getChildAt(i) ?: continue
            if (child is ViewGroup) {
                attachOnTouchListener(++groupCount, child)
                traverseViewGroup(child)
            } else if (child is CompoundButton) { // CheckBox, RadioButton, ToggleButton
                attachOnTouchListener(++checkableCount, child)
            } else if (child is Button || child is ImageButton || child.javaClass.name.contains("ActionMenuItemView")) {
                attachOnTouchListener(++buttonCount, child)
            } else if (child is EditText) {
                attachOnTouchListener(++editTextCount, child)
            } else if (child is SeekBar) {
                attachOnTouchListener(++seekBarCount, child)
            } else {
                attachOnTouchListener(++otherViewCount, child)
            }
        }
    }

    fun startLoop(viewGroup: ViewGroup) {
        // Every Throwable is caught, so the flag is cleared after the traversal whether or not it
        // threw.
        isLooping = true
        try {
            ViewTouchAttacher(attachedViews, platform).traverseViewGroup(viewGroup)
        } catch (e: Throwable) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal("Error in startLoop: " + e.message, Verbose.LogLevel.ERROR, tag)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
        isLooping = false
    }

        var activity: Activity? = null

        companion object {
            // Reflective access to View's listener holder, whose mOnTouchListener is read above
            val mViewTouchListenerField: Lazy<Field?> = lazy {
                try {
                    View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }
                } catch (e: Throwable) {
                    null
                }
            }
            var isLooping: Boolean = false
            var isRecording: Boolean = false
            var isPaused: Boolean = false

            var cachedViews: ArrayList<Any> = arrayListOf()
        }

}
