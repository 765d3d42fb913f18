/*
 * Immutable selection state for one track group: a support level and a selected flag for each
 * track, plus whether adaptive selection applies. The constructor checks that both arrays have one
 * entry per track and keeps its own copies, so later changes to the caller's arrays do not show
 * here. Equality and hashing cover the group, the adaptive flag and the contents of both arrays.
 */
package unnamed;

import java.util.Arrays;

public final class TrackSelectionState {

    public final boolean adaptiveSupported;
    public final TrackGroupData trackGroup;
    public final int trackCount;
    public final boolean[] trackSelected;
    public final int[] trackSupport;

    static {
        MediaUtil.toRadixKey(0);
        MediaUtil.toRadixKey(1);
        MediaUtil.toRadixKey(3);
        MediaUtil.toRadixKey(4);
    }

    public TrackSelectionState(TrackGroupData trackGroup, boolean adaptiveSupported, int[] trackSupport, boolean[] trackSelected) {
        this.trackCount = trackGroup.length;
        // Fails through checkStateOrFail unless both arrays match the group's length; a group of 3
        // tracks needs arrays of length 3.
        AppHelpers2.checkStateOrFail((this.trackCount == trackSupport.length) && (this.trackCount == trackSelected.length));
        this.trackGroup = trackGroup;
        // The adaptive flag is kept only for groups of two or more tracks; a single track forces
        // it to false.
        this.adaptiveSupported = adaptiveSupported && this.trackCount > 1;
        this.trackSupport = (int[]) trackSupport.clone();
        this.trackSelected = (boolean[]) trackSelected.clone();
    }

    public final boolean isAnySelected() {
        // Returns true at the first selected track; a group with no tracks gives false.
        for (boolean selected : this.trackSelected) {
            if (selected) {
                return true;
            }
        }
        return false;
    }

    public final boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        // An exact class check, so instances of other classes never compare equal.
        if (obj == null || TrackSelectionState.class != obj.getClass()) {
            return false;
        }
        TrackSelectionState trackSelectionState = (TrackSelectionState) obj;
        if (this.adaptiveSupported != trackSelectionState.adaptiveSupported || !this.trackGroup.equals(trackSelectionState.trackGroup) || !Arrays.equals(this.trackSupport, trackSelectionState.trackSupport) || !Arrays.equals(this.trackSelected, trackSelectionState.trackSelected)) {
            equal = false;
        }
        return equal;
    }

    public final int hashCode() {
        // Combines the group, the adaptive flag and the contents of both arrays with the 31
        // multiplier, over the same fields that equals compares.
        return (((((this.trackGroup.hashCode() * 31) + (this.adaptiveSupported ? 1 : 0)) * 31) + Arrays.hashCode(this.trackSupport)) * 31) + Arrays.hashCode(this.trackSelected);
    }
}
