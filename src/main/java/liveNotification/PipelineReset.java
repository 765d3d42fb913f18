/*
 * Coroutine body that drops the registrar's push-to-start token and empties its token store, then
 * completes. It does nothing else and returns the unit value.
 */
package liveNotification;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PipelineReset extends Lf.i_2 implements Tf.e_2 {
    public final PushToStartRegistrar owner;

    public PipelineReset(PushToStartRegistrar pushToStartRegistrar, Jf.e_2 continuation) {
        super(2, continuation);
        this.owner = pushToStartRegistrar;
    }

    public final Object invoke(Object obj, Object obj2) {
        // Ignores the first argument; it builds a fresh instance bound to the given continuation
        // and runs it at once.
        return ((PipelineReset) create(null, (Jf.e_2) obj2)).invokeSuspend(Ff.C_2.a);
    }

    @Override
    public final Jf.e_2 create(Object obj, Jf.e_2 continuation) {
        return new PipelineReset(this.owner, continuation);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        a.a_2.W(obj);
        // Both the token field and the store are cleared, so neither keeps a stale value.
        this.owner.pushToStartToken = null;
        this.owner.tokenStore.clear();
        return Ff.C_2.a;
    }
}
