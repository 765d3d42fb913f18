/*
 * Decides whether one touch event counts as valid against the screen action under it, then passes
 * it on through the sink. dispatch changes the event in place by setting its validity and screen
 * action. It copies a scroll's validity onto the newest logged gesture of type 11 and moves
 * pending navigation targets at the same position onto the event. Only then are the session
 * registered and the event appended, so both see its final state.
 */
package app.session2

import app.bridge.dispatch.UxCamHelper
import com.uxcam.screenaction.log.Verbose
import gesture.PendingGesture
import gesture.ScreenAction
import gesture.TouchEvent
import navigation.PendingNavigationActions

/**
 * Bundles one touch event with the session, foreground flag and time that are used when it is
 * registered.
 */
class CaptureRequest2(
    val sink: TouchGestureHandler,
    val action: TouchEvent,
    val session: EventStore,
    val isForeground: Boolean,
    val timeUs: Long
) {
    /**
     * Validates the touch event against the given screen action and hands it to the sink.
     */
    fun dispatch(screenAction: ScreenAction?) {
        // with(sink) makes registerSession and appendToSequence below resolve against the sink.
        with(sink) {
            if (screenAction != null) {
                Verbose.debugD({ "Screen action: $screenAction" }, Verbose.LogTag.DEFAULT)
            }

            val sessionSettingsInstance = CaptureConfig.instance

            val screenRecordingAllowed = SessionEvent.dependencies().strategy.recordingEnabled

            // Gesture type 10, or recording not allowed: the event is taken as valid without checks
            if (action.type == 10 || !screenRecordingAllowed) {
                action.isValid = true
            } else if (screenAction != null) {

                // Stored before the type checks so that the navigation step below sees it.
                action.screenAction = screenAction
                if (action.type == 0 || action.type == 1 || action.type == 6) {
                    if (screenAction.view != null && UxCamHelper.platform != "flutter") {
                        // With no view, or on flutter, validity is left as it was before dispatch.
                        action.isValid = screenAction.view!!.isResponsive
                    }
                } else if (screenAction.view != null && (action.type == 4 || action.type == 5 ||
                            action.type == 2 || action.type == 3 || action.type == 11)) {
                    action.screenAction = screenAction
                    val up : Boolean = screenAction.view!!.isScrollableUp()
                    val down : Boolean = screenAction.view!!.isScrollableDown()
                    val left : Boolean = screenAction.view!!.isScrollableLeft()
                    val right : Boolean = screenAction.view!!.isScrollableRight()
                    // Each scroll type passes only if the view can scroll that way: 2 up, 3 down,
                    // 4 right, 5 left; otherwise validity is left unchanged.
                    if( action.type == 2 && screenAction.view!!.isScrollableUp()  ){
                        action.isValid = true
                    } else if( action.type == 3 && screenAction.view!!.isScrollableDown()){
                        action.isValid = true
                    } else if( action.type == 4 && screenAction.view!!.isScrollableRight()){
                        action.isValid = true
                    } else if( action.type == 5 && screenAction.view!!.isScrollableLeft()){
                        action.isValid = true
                    } else if( action.type == 11){
                        // Type 11 is valid whenever a view is present.
                        action.isValid = true
                    }
                }

                /**
                 * For scroll events, pass the valid flag on to the most recent
                 * logged gesture of type 11.
                 */

                if (action.type == 4 || action.type == 5 ||
                    action.type == 2 || action.type == 3) {
                    val validFlag = action.isValid
                    val services = SessionEvent.dependencies()
                    val loggedScreenAction = services.eventStore()
                    val gSize = loggedScreenAction.loggedGestures.size
                    // Walks from newest to oldest and stops at the first type 11; for types [11,
                    // 0, 11, 6], index 2 is updated. If there is none, nothing is recorded.
                    for (i in gSize - 1 downTo 0) {
                        val lsa = loggedScreenAction.loggedGestures[i]
                        if (lsa.snapshot.type == 11) {
                            loggedScreenAction.record(GestureScreenActionUpdated(lsa.gestureId, validFlag, null))
                            break
                        }
                    }
                }
                action.toString()
                try {
                    Verbose.debugD({ "Gesture: $action" }, Verbose.LogTag.DEFAULT)
                } catch (ex: Exception) {
                }
            }

            if (action.screenAction != null) {
                /**
                 * Pending navigation actions recorded at the same position as this
                 * event are attached to its screen action and removed from the pending list.
                 */
                val sessionSettings = CaptureConfig.instance
                // A null pending value throws here, and a value of any other type fails the cast
                // below.
                val pendingNavigationSnapshot = SessionEvent.dependencies().navigation.pending()!!
                val pendingNavigationActions = pendingNavigationSnapshot.value as PendingNavigationActions
                val pendingList =
                    pendingNavigationActions.actions
                // Matches are collected and removed after the loop, so the list is not changed
                // while it is being iterated.
                val toRemove = mutableListOf<PendingGesture>()
                for (pending in pendingList) {
                    // Positions must match exactly, and every pending action at that point is
                    // attached, not just the first.
                    if (action.x == pending.x && action.y == pending.y) {
                        action.screenAction!!.addTarget(pending.target)
                        toRemove.add(pending)
                    }
                }
                pendingNavigationActions.actions.removeAll(toRemove)
            }


            // Runs for every event, valid or not, and before the event is appended to the
            // sequence.
            registerSession(session, action, isForeground, timeUs)
            appendToSequence(action)
        }
    }

}
