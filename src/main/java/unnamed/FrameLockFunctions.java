package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import app.screenshot.occlusion.FeatureFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The frame lock manager's functions: its task dispatcher (the main thread), its debug switch (the
 * settings' flag webview_occlusion_diagnostics), the sampled views of an overlay's root, its clock.
 */
public final class FrameLockFunctions {
    public static final Function1<Runnable, Unit> DISPATCH = task -> {
        new Handler(Looper.getMainLooper()).post(task);
        return Unit.INSTANCE;
    };
    public static final Function0<Boolean> DEBUG_ENABLED = () -> FeatureFlags.isEnabled("webview_occlusion_diagnostics");
    public static final Function1<ViewGroup, DrawTarget> DRAW_TARGET = DrawTarget::new;
    public static final Function0<Long> CLOCK = SystemClock::uptimeMillis;

    private FrameLockFunctions() {
    }
}
