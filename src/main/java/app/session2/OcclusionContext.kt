/*
 * Value holder for an activity reference and its view roots, with a scaling factor fixed at 1.0.
 */
package app.session2

import java.lang.ref.WeakReference

public class OcclusionContext(public val activityRef: WeakReference<*>, public val viewRoots: List<*>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OcclusionContext) {
            return false
        }
        // WeakReference does not override equals, so two contexts match only when they hold the
        // same reference object.
        if (activityRef != other.activityRef) {
            return false
        }
        if (viewRoots != other.viewRoots) {
            return false
        }
        // The scaling factor is fixed at 1.0.
        return 1.0f.compareTo(1.0f) == 0
    }

    override fun hashCode(): Int {
        val result = (activityRef.hashCode() * 31 + viewRoots.hashCode()) * 31
        return 1.0f.hashCode() + result
    }

    override fun toString(): String {
        return "OcclusionContext(activityRef=$activityRef, viewRoots=$viewRoots, scalingFactor=1.0)"
    }
}
