package app.capture2;

import java.util.Set;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.lang.Unit;
import app.continuations.Continuation;
import app.coroutines.SuspendLambda;
import app.scopes.CoroutineScope;
import app.camera.CameraSetObserver;
import app.contextmenu.functions.TwoArgFunction;
import app.runner.CaptureConfigBuilder;
import app.runner.CaptureConfigInfo;
import app.runner.CaptureState;
import app.util.AppUtils;

/**
 * Recomputes the registry's current type from the cameras in ids, and notifies the registry only
 * when that type changes.
 */
public final class CameraRepositoryUpdate extends SuspendLambda implements TwoArgFunction {

    /** The set of camera IDs to update */
    public final Set  ids;

    /** The owning CameraStateRegistry */
    public final CameraStateRegistry owner;

    /**
     * Constructs a new CameraRepositoryUpdate
     *
     * @param completion The completion callback.
     * @param ids The set of camera IDs to update.
     * @param owner The owning CameraStateRegistry.
     */
    public CameraRepositoryUpdate(Continuation completion, Set ids, CameraStateRegistry owner) {
        super(2, completion);
        this.ids = ids;
        this.owner = owner;
    }

    /**
     * Creates a new instance of the continuation.
     *
     * @param value The initial value.
     * @param completion The completion callback.
     * @return A new CameraRepositoryUpdate.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        CameraRepositoryUpdate update = new CameraRepositoryUpdate(completion, this.ids, this.owner);
        return update;
    }

    /**
     * Invokes the continuation.
     *
     * @param scope The coroutine scope.
     * @param continuation The continuation object.
     * @return The result of the continuation.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs the body at once and always returns Unit, discarding what invokeSuspend returned.
        CameraRepositoryUpdate result = (CameraRepositoryUpdate) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        result.invokeSuspend(unit);
        return unit;
    }

    /**
     * Stores the type of the observed repeating configuration in the registry
     * (1 when absent or -1) and notifies it when the value changed.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailure(result);

        // An empty id set leaves the registry unchanged and sends no notification.
        if (!this.ids.isEmpty()) {
            CameraSetObserver observer = new CameraSetObserver(this.ids, true);
            CaptureConfigBuilder b = (CaptureConfigBuilder) observer.builder.getValue();
            CaptureState captureState = null;
            // The state is read only when the builder is valid; otherwise the type falls back to
            // 1.
            if (b.isValid()) {
                captureState = (CaptureState) observer.state.getValue();
            }

            // 1 covers a missing state, a missing repeating config, and a type of -1. Any other
            // value is kept, so type 0 stays 0 and -1 becomes 1.
            int i = 1;
            if (captureState != null) {
                CaptureConfigInfo info = captureState.repeatingConfig;
                if (info != null) {
                    int index = info.type;
                    if (index == -1) {
                        index = i;
                    }
                    i = index;
                }
            }
            boolean n;
            CameraStateRegistry repository;
            // Compare and store under owner.lock so the check-and-set is atomic with other code
            // holding that lock.
            synchronized (this.owner.lock) {
                repository = this.owner;
                n = repository.currentType != i;
                if (n) {
                    repository.currentType = i;
                }
            }
            // Notifies after the lock is released, so the notification never runs while holding
            // it, and only when the stored type changed.
            if (n) {
                repository.notifyChanged();
            }
        }
        Unit unit2 = Unit.INSTANCE;
        return unit2;
    }
}
