/*
 * Holds a view, its root view and a list of overlay patch rectangles as one value. equals,
 * hashCode and toString are built from all three fields, in that order.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import java.util.List;

public final class SurfaceViewRenderPlan {
    public final View view;
    public final View rootView;
    public final List overlayPatchRects;

    public SurfaceViewRenderPlan(View view, View rootView, List overlayPatchRects) {
        // A null list fails here with a NullPointerException; view and rootView must also be
        // non-null, because equals and hashCode dereference them.
        overlayPatchRects.getClass();
        this.view = view;
        this.rootView = rootView;
        this.overlayPatchRects = overlayPatchRects;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SurfaceViewRenderPlan)) {
            return false;
        } else if (!this.view.equals(((SurfaceViewRenderPlan) other).view)) {
            return false;
        } else if (!this.rootView.equals(((SurfaceViewRenderPlan) other).rootView)) {
            return false;
        } else {
            // The list is compared by Intrinsics.areEqual, while view and rootView use their own
            // equals.
            return Intrinsics.areEqual(this.overlayPatchRects, ((SurfaceViewRenderPlan) other).overlayPatchRects);
        }
    }

    @Override
    public int hashCode() {
        // Combines the three hashes with multiplier 31: hashes 1, 2 and 3 give (1*31+2)*31+3 =
        // 1026. Equal fields therefore give equal hashes, consistent with equals.
        int result = this.view.hashCode();
        result = 31 * result + this.rootView.hashCode();
        result = 31 * result + this.overlayPatchRects.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SurfaceViewRenderPlan(view=" + this.view + ", rootView=" + this.rootView + ", overlayPatchRects=" + this.overlayPatchRects + ')';
    }
}
