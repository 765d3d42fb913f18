/*
 * Wraps a non-null View so that equality, hashing and toString follow that view; two wrappers are
 * equal exactly when their views are equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

/**
 * Holds a view root.
 */
public final class ViewRootWrapper {
    public final View view;

    public ViewRootWrapper(View view) {
        super();
        // Throws on null here, so equals and hashCode can use the view without checks.
        view.getClass();
        this.view = view;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ViewRootWrapper)) {
            return false;
        }
        ViewRootWrapper wrapper = (ViewRootWrapper)other;
        if (!Intrinsics.areEqual(this.view, wrapper.view)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.view.hashCode();
    }

    @Override
    public String toString() {
        return "ViewRoot(viewRoot=" + (this.view) + ')';
    }
}
