// Stand-in for the Mapbox Maps SDK's gestures plugin listener (not served): a one-finger drag; a listener whose
// onMove returns true takes the drag, and the camera stays.
package com.mapbox.maps.plugin.gestures;

import com.mapbox.android.gestures.MoveGestureDetector;

public interface OnMoveListener {
    void onMoveBegin(MoveGestureDetector detector);

    boolean onMove(MoveGestureDetector detector);

    void onMoveEnd(MoveGestureDetector detector);
}
