package app.capture2;

import java.util.List;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.lang.Unit;
import app.continuations.Continuation;
import app.coroutines.SuspendLambda;
import app.scopes.CoroutineScope;
import app.contextmenu.functions.TwoArgFunction;
import app.runner.CaptureConfigBuilder;
import app.sdk.CameraConfigItem;
import app.util.AppUtils;

/**
 * Checks whether the upper bound of the combined configuration's range is above 30.
 */
public final class ConfigSupplyCoroutine extends SuspendLambda implements TwoArgFunction {
    /** Owner pipeline object. */
    public final Pipeline owner;
    /** List of camera configurations. */
    public final List items;

    /**
     * Constructs a new ConfigSupplyCoroutine.
     *
     * @param owner The owner pipeline object.
     * @param items The list of camera configurations.
     * @param completion Other coroutine.
     */
    public ConfigSupplyCoroutine(Pipeline owner, List items, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.items = items;
    }

    /**
     * Creates a new coroutine.
     *
     * @param value      The initial value.
     * @param completion Other coroutine.
     * @return The new coroutine.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Creates a fresh instance sharing the same owner and items; the value argument is
        // ignored.
        return new ConfigSupplyCoroutine(this.owner, this.items, completion);
    }

    /**
     * Invokes the coroutine.
     *
     * @param scope    The coroutine scope.
     * @param continuation Other coroutine.
     * @return The result of the coroutine.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a new instance for this scope and runs its body at once with Unit as the resumed
        // value.
        return ((ConfigSupplyCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Invokes the coroutine suspension function.
     *
     * @param result The result of the current coroutine.
     * @return The result of the coroutine suspension.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resumed value is checked before any work is done.
        AppUtils.throwIfFailure(result);
        Pipeline pipeline = this.owner;
        // getClass() on a null owner throws NullPointerException, so this fails fast when there is
        // no owner.
        pipeline.getClass();

        CaptureConfigBuilder b = new CaptureConfigBuilder();
        for (Object item : this.items) {
            // Every item must be a CameraConfigItem, or this cast throws ClassCastException.
            b.add(((CameraConfigItem) item).captureConfig);
        }
        // Compares the combined range's upper bound as an int: an upper bound of 30 gives false
        // and 60 gives true.
        return ((Number) b.build().repeatingConfig.range().getUpper()).intValue() > 30;
    }
}
