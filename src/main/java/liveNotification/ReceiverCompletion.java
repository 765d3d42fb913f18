/*
 * Coroutine body that writes one event row, made of name, payload and user id, to the database
 * obtained from AppConfig.instance, and then finishes the broadcast's pending result. Holding the
 * pending result keeps the broadcast open until the write has run.
 */
package liveNotification;

import android.content.BroadcastReceiver;

import app.config.AppConfig;
import app.testing.Assertions;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ReceiverCompletion extends Lf.i_2 implements Tf.e_2 {
    public final String eventName;
    public final String payload;
    public final String userId;
    public final BroadcastReceiver.PendingResult pendingResult;

    public ReceiverCompletion(String str, String str2, String str3, BroadcastReceiver.PendingResult pendingResult, Jf.e_2 continuation) {
        super(2, continuation);
        this.eventName = str;
        this.payload = str2;
        this.userId = str3;
        this.pendingResult = pendingResult;
    }

    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy bound to the continuation and runs it straight away.
        return ((ReceiverCompletion) create(obj, (Jf.e_2) obj2)).invokeSuspend(Ff.C_2.a);
    }

    @Override
    public final Jf.e_2 create(Object obj, Jf.e_2 continuation) {
        String userId = this.userId;
        BroadcastReceiver.PendingResult pendingResult = this.pendingResult;
        // All four captured values are copied into the new instance; obj is not used.
        return new ReceiverCompletion(this.eventName, this.payload, userId, pendingResult, continuation);
    }

    public final Object invokeSuspend(Object obj) {
        BroadcastReceiver.PendingResult pendingResult = this.pendingResult;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        a.a_2.W(obj);
        try {
            Assertions.insertEvent(Assertions.getDatabase(AppConfig.instance), this.eventName, this.payload, this.userId);
        } finally {
            if (pendingResult != null) {
                pendingResult.finish();
            }
        }
        return Ff.C_2.a;
    }
}
