/*
 * Chooses how window insets animations are run by API level. On API 30 and above it wraps a
 * platform animation, and below that it uses the legacy implementation. `setWindowInsetsCallback`
 * makes the same split for registering a callback on a view.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.talravel.android.R;

public final class InsetsAnimationCompat {
    public InsetsAnimationBackend impl;

    public InsetsAnimationCompat(int i, Interpolator interpolator, long j) {
        if (Build.VERSION.SDK_INT >= 30) {
            // On API 30+, the duration `j` and the interpolator go to
            // `PlatformInsetsAnimations.create`, and the result is wrapped.
            this.impl = new PlatformInsetsAnimation(PlatformInsetsAnimations.create(i, interpolator, j));
        } else {
            this.impl = new LegacyInsetsAnimation(i, interpolator, j);
        }
    }

    public static void setWindowInsetsCallback(View view, InsetsAnimationCallback callback) {
        if (Build.VERSION.SDK_INT >= 30) {
            PlatformInsetsAnimation.setCallback(view, callback);
            return;
        }
        PathInterpolator pathInterpolator = LegacyInsetsAnimation.interpolator;
        LegacyInsetsListener listener = null;
        if (callback != null) {
            // A null callback leaves `listener` null, so the tag below is cleared and, when
            // neither guard tag is set, the view's apply-insets listener is removed.
            listener = new LegacyInsetsListener(view, callback);
        }
        // The tag is written before the guard check, so the callback stays reachable by tag even
        // when the view's listener is left unchanged.
        view.setTag(R.id.tag_window_insets_animation_callback, listener);
        // Leave an existing compat dispatcher or apply-insets listener on the view in place
        if (view.getTag(R.id.tag_compat_insets_dispatch) == null
                && view.getTag(R.id.tag_on_apply_window_listener) == null) {
            view.setOnApplyWindowInsetsListener(listener);
        }
    }
}
