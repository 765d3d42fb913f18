/*
 * Provides one zero-argument callable whose action is chosen by typeId, which is fixed at
 * construction: values 0 to 13 each have a branch, and any other value goes to a final branch.
 * Most branches cast the receiver held by the FunctionReference base to the type they need. A
 * caller must therefore pair each typeId with a matching receiver, or invoke throws
 * ClassCastException. The largest branch applies pending focus changes to focus event nodes. The
 * others clear or reset shared state, read a value, or report whether occlusion-related work is
 * still active.
 */
package app.dispatch3

import android.os.Build
import android.os.SystemClock
import android.view.View
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.node.LayoutNode
import app.capture.CaptureSessionWrapper
import app.capturesupport.ContentCaptureSessions
import app.contextmenu.functions.ZeroArgFunction
import app.errors.ErrorLogger
import app.focus.FocusEventNode
import app.focus.FocusHelpers
import app.focus.FocusInvalidator
import app.inbox.InboxController
import app.modifier.ModifierNode
import app.nodes.NodeUtils
import app.occlusion.VisibilityHolder
import app.session2.OcclusionUtils
import app.session2.SessionReset
import app.session2.TouchGestureHandler
import app.occlusion2.OcclusionController
import app.occlusion3.CachedEntry
import app.viewsupport.ContentCaptureSupport
import auth.credentials.CredentialsManager
import kotlin.jvm.internal.FunctionReference

/**
 * typeId is the only value this class keeps for itself; the other constructor arguments go
 * straight to FunctionReference, which holds the receiver that invoke reads.
 */
class ReceiverDispatcher(
    arity: Int,
    receiver: Any?,
    ownerClass: Class<*>,
    tag: String,
    descriptor: String,
    flags4: Int,
    val typeId: Int
) : FunctionReference(arity, receiver, ownerClass, tag, descriptor, flags4), ZeroArgFunction {

    /**
     * Returns the chosen branch's result: Unit for actions, the read value for lookups, null from
     * branch 10 when no capture session applies, and a Boolean from the final branch.
     */
    override fun invoke(): Any? {
        when (typeId) {
            0 -> {
                // Branch 0 expects a CaptureCallback receiver and returns whatever FocusHelpers
                // resolves for its layoutId.
                val owner3 = receiver as CaptureCallback
                val layoutId = owner3.layoutId
                return FocusHelpers.resolve(layoutId)
            }
            1 -> {
                val owner3 = receiver as FocusInvalidator
                val replacer = owner3.focusOwner

                // The active target decides the path. With none, every pending event node goes
                // inactive. With an attached target, its ancestors are visited first. With a
                // detached target, nothing is swept, though both sets are still cleared at the
                // end.
                val focusedTarget = replacer.activeTarget()
                val seenEvents = owner3.targetNodes
                val cancelSignals = owner3.eventNodes

                if (focusedTarget == null) {
                    // Every event node still in the set becomes inactive; each metadata word covers 8 slots.
                    val occ = cancelSignals.elements
                    val n = cancelSignals.metadata
                    // last is the index of the final metadata word scanned; when metadata holds
                    // fewer than two words it is negative and no node is visited.
                    val last = n.size - 2
                    if (last >= 0) {
                        var c = 0
                        while (true) {
                            var maskVar = n[c]
                            // A word that fails this mask test is skipped without inspecting its
                            // bytes; otherwise its low byte is checked, then shifted away, once
                            // per slot.
                            if (((maskVar.inv() shl 7) and maskVar and -9187201950435737472L) != -9187201950435737472L) {
                                // z is 8 for every word before last and 7 for the last one; with
                                // last = 2, words 0 and 1 scan 8 slots, word 2 scans 7, and the
                                // loop then breaks.
                                val z = 8 - ((c - last).inv() ushr 31)
                                var tmp = 0
                                while (tmp < z) {
                                    val lo = maskVar and 255L
                                    // A byte below 128 marks an occupied slot, whose element sits
                                    // at index c * 8 + tmp, so slot 3 of word 1 is element 11.
                                    if (lo < 128L) {
                                        (occ[(c shl 3) + tmp] as FocusEventNode).onFocusStateChanged(FocusStateImpl.Inactive)
                                    }
                                    maskVar = maskVar shr 8
                                    tmp += 1
                                }
                                if (z != 8) break
                            }
                            if (c == last) break
                            c++
                        }
                    }
                } else if (focusedTarget.isAttached) {
                    // A target that was itself queued for invalidation is refreshed before its
                    // state is read.
                    if (seenEvents.contains(focusedTarget)) {
                        focusedTarget.invalidateFocus()
                    }
                    val compatState = focusedTarget.currentFocusState()
                    if (!focusedTarget.node.isAttached) {
                        // The unattached case is only reported; the walk below still runs.
                        ErrorLogger.report("visitAncestors called on an unattached node")
                    }
                    val result5 = focusedTarget.node
                    var resumeJob: ModifierNode? = result5

                    // activeChildren counts nodes carrying kind bit 0x400 that have been passed,
                    // starting at the target. Event nodes reached before the second such node
                    // receive the target's own state, and that node and all above it receive
                    // ActiveParent, because the count is raised before the event check on the same
                    // node.
                    var activeChildren = 0
                    var parentNode: LayoutNode? = NodeUtils.layoutNodeOf(focusedTarget)
                    while (parentNode != null) {
                        // A layout node whose head shows none of the 0x1400 kind bits is skipped
                        // without walking its modifier nodes.
                        if ((parentNode.q0.head.aggregateChildKindSet and 0x1400) != 0) {
                            while (resumeJob != null) {
                                val v = resumeJob.kindSet
                                if ((v and 0x1400) != 0) {
                                    if ((v and 0x400) != 0) {
                                        activeChildren += 1
                                    }
                                    if (resumeJob is FocusEventNode && cancelSignals.contains(resumeJob)) {
                                        if (activeChildren <= 1) {
                                            resumeJob.onFocusStateChanged(compatState)
                                        } else {
                                            resumeJob.onFocusStateChanged(FocusStateImpl.ActiveParent)
                                        }
                                        // Removing the node keeps the final sweep from resetting
                                        // it to Inactive.
                                        cancelSignals.remove(resumeJob)
                                    }
                                }
                                resumeJob = resumeJob.parent
                            }
                        }
                        // Moving up one layout node restarts the modifier walk from the tail of
                        // that node's chain; the loop ends once no parent remains.
                        parentNode = parentNode.v()
                        resumeJob = if (parentNode != null) {
                            val asd = parentNode.q0
                            if (asd != null) {
                                asd.tail
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }

                    // Event nodes not reached from the focused target become inactive.
                    val occ = cancelSignals.elements
                    val n = cancelSignals.metadata
                    val last = n.size - 2
                    if (last >= 0) {
                        var c = 0
                        while (true) {
                            var maskVar = n[c]
                            if (((maskVar.inv() shl 7) and maskVar and -9187201950435737472L) != -9187201950435737472L) {
                                val z = 8 - ((c - last).inv() ushr 31)
                                var idx = 0
                                while (idx < z) {
                                    val lo = maskVar and 255L
                                    if (lo < 128L) {
                                        (occ[(c shl 3) + idx] as FocusEventNode).onFocusStateChanged(FocusStateImpl.Inactive)
                                    }
                                    maskVar = maskVar shr 8
                                    idx += 1
                                }
                                if (z != 8) break
                            }
                            if (c == last) break
                            c++
                        }
                    }
                }

                // Focus is read again after the updates, and the owner's focus is cleared when
                // nothing is active or the root target is Inactive.
                val current = replacer.activeTarget()
                if (current == null || replacer.rootTarget.currentFocusState() == FocusStateImpl.Inactive) {
                    replacer.owner.clearOwnerFocus()
                }

                // Both sets are emptied and scheduled is reset on every path; with a detached
                // target, the nodes still in them are dropped without any state change.
                seenEvents.clear()
                cancelSignals.clear()
                owner3.scheduled = false
                return Unit
            }
            // Branches 2 to 5 ignore the receiver and invoke a newly created object each time.
            2 -> return IdentifyClearer().invoke()
            3 -> return DeviceTokenDeleter().invoke()
            4 -> return InAppMessageDismisser().invoke()
            5 -> return RegisteredTokenReader().invoke()
            6 -> {
                val owner3 = receiver as TouchGestureHandler
                val lock = owner3.targetLock
                val l2 = owner3.targetLock

                // lock and l2 both read targetLock, and unlocking in finally releases it even if
                // clearing throws.
                lock.lock()
                try {
                    owner3.tapSessions.clear()
                } finally {
                    l2.unlock()
                }
                return Unit
            }
            7 -> {
                val owner3 = receiver as SessionReset
                owner3.clearSession()
                return Unit
            }
            8 -> {
                // nextId is advanced before, and outside, the lock that guards clearing both
                // collections.
                OcclusionUtils.nextId.incrementAndGet()
                return synchronized(OcclusionUtils.lock) {
                    OcclusionUtils.observers.clear()
                    OcclusionUtils.listeners.clear()
                    Unit
                }
            }
            9 -> {
                val owner3 = receiver as InboxController
                // Branch 9 returns the controller's current value unchanged.
                return owner3.current()
            }
            10 -> {
                val owner3 = receiver as View
                // Marking for content capture needs API 30 or higher, while the session lookup
                // needs API 29; below 29, or with no session, the result is null.
                if (Build.VERSION.SDK_INT >= 30) {
                    val vm = owner3
                    ContentCaptureSupport.markImportant(vm)
                }

                if (Build.VERSION.SDK_INT >= 29) {
                    val b = owner3
                    val d = ContentCaptureSessions.sessionFor(b)
                    if (d != null) {
                        val queue = d
                        return CaptureSessionWrapper(queue, owner3)
                    }
                }
                return null
            }
            11 -> {
                val owner3 = receiver as VisibilityHolder
                val state = owner3.state
                // Branch 11 passes true, while branches 12 and 13 make the same call with false.
                state.update(true)
                return Unit
            }
            12 -> {
                val owner3 = receiver as VisibilityHolder
                val stateWriter = owner3.state
                stateWriter.update(false)
                return Unit
            }
            13 -> {
                val owner3 = receiver as VisibilityHolder
                val owner5 = owner3.state
                owner5.update(false)
                return Unit
            }
            else -> {
                // Any typeId outside 0 to 13 lands here and answers whether work is still active,
                // treating any Exception as true.
                val owner3 = receiver as OcclusionController
                return try {
                    // The CredentialsManager instance is created with 3 and stored on first use,
                    // then reused on later calls.
                    var x = CredentialsManager.instance
                    if (x == null) {
                        x = CredentialsManager(3).also { CredentialsManager.instance = it }
                    }

                    val sdk = x
                    val g = sdk.storage
                    // A non-empty activeEntries, a non-empty pending map, or an active debug
                    // tracker each yields true; false needs all three clear and no recent
                    // snapshot.
                    if (g.activeEntries.isEmpty()) {
                        val e = g.pendingMaps.values
                        for (map in e) {
                            if (map.isNotEmpty()) {
                                return true
                            }
                        }

                        if (!sdk.debugTracker().isTracking()) {
                            // A missing webViewCache or an empty snapshot map falls through to
                            // false.
                            val pair = owner3.webViewCache
                            if (pair != null) {
                                val snapshots = pair.snapshots
                                if (!snapshots.isEmpty()) {
                                    val now = SystemClock.uptimeMillis()
                                    // With now = 5000, an entry updated at 4200 is 800 ms old and
                                    // returns true, while one updated at 3900 is 1100 ms old and
                                    // is passed over.
                                    val snapshot: Collection<CachedEntry> = snapshots.values
                                    for (entry in snapshot) {
                                        // An entry touched within the last second still counts as active.
                                        if (now - entry.updatedAt <= 1000L) {
                                            return true
                                        }
                                    }
                                }
                            }
                            return false
                        }
                    }
                    true
                } catch (e: Exception) {
                    true
                }
            }
        }
    }
}
