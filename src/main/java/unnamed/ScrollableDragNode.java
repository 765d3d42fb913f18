/*
 * Drag node for scrollable content. A drag runs through the mutator mutex at user-input priority,
 * and drag and fling events are forwarded only when the matching policy is not the default. The
 * enabled flag is reported through isEnabled.
 */
package unnamed;

import androidx.compose.foundation.MutatePriority;
import androidx.compose.foundation.gestures.Orientation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineStart;

public final class ScrollableDragNode extends y33 {
    public ContentRenderer flingPolicy;
    public ob5 mutatorMutex;
    public Orientation orientation;
    public boolean enabled;
    public ContentRenderer dragPolicy;

    @Override
    public final Object scrollSuspend(x33 dragScope, x33 continuation) {
        // Returns the suspension marker unchanged so the caller suspends; any other result is
        // turned into Unit.
        Object result = ((MutatorRunner) this.mutatorMutex.runner).runMutation(MutatePriority.UserInput, new ScrollBlock(this.mutatorMutex, new Launcher(dragScope, this, null, 4), null), continuation);
        if (result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void dispatchScroll(long offset) {
        // Skips launching when n is false or the drag policy is the default one; UNDISPATCHED
        // starts the coroutine at once on the calling thread until its first suspension.
        if (this.n && !StringUtils.areEqual(this.dragPolicy, DragDefaults.defaultDrag)) {
            AppHelpers2.launch(I0(), null, CoroutineStart.UNDISPATCHED, new ScreenCaptureWorker(this, offset, null), 1);
        }
    }

    @Override
    public final void dispatchFling(j33 event) {
        // Same guard as dispatchScroll, using the fling policy and its default.
        if (this.n && !StringUtils.areEqual(this.flingPolicy, DragDefaults.defaultFling)) {
            AppHelpers2.launch(I0(), null, CoroutineStart.UNDISPATCHED, new Launcher(this, event, null, 5), 1);
        }
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    public ScrollableDragNode(Function1 function1, boolean z, FreezeCallback freezeCallback, Orientation orientation) {
        super(function1, z, freezeCallback, orientation);
    }
}
