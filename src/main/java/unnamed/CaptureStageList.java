/*
 * Holds a read-only, non-empty copy of a capture stage list and rejects a null or empty list when
 * constructed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CaptureStageList {
    public final List getStages;

    public CaptureStageList(List list) {
        if (list == null || list.isEmpty()) {
            Intrinsics.throwIllegalArgument("Cannot set an empty CaptureStage list.");
            throw null;
        }
        // The defensive copy means later changes to the caller's list do not show through.
        this.getStages = Collections.unmodifiableList(new ArrayList(list));
    }
}
