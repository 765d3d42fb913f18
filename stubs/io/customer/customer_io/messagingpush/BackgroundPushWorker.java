// Stand-in for the customer_io Flutter plugin's background push worker (not served): WorkManager runs it for a
// push that came while Dart had a background handler saved (BackgroundPushScheduler). It starts a background
// Flutter engine, runs Dart's dispatcher (the callback saved under dispatcher_handle), hands it the push with the
// handler's handle on the channel customer_io/background, and ends when Dart answers. Handles that no longer name
// a Dart callback are cleared (BackgroundHandlesCleaner). Its suspending doWork is a state machine on the tree's
// BackgroundPushWorkerContinuation.
package io.customer.customer_io.messagingpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterCallbackInformation;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.BackgroundHandlesCleaner;
import unnamed.BackgroundPushHandles;
import unnamed.BackgroundPushWorkerContinuation;

public class BackgroundPushWorker extends CoroutineWorker {
    public static final String CHANNEL = "customer_io/background";
    private FlutterEngine engine;

    public BackgroundPushWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public Object doWork(Continuation completion) {
        BackgroundPushWorkerContinuation frame;
        if (completion instanceof BackgroundPushWorkerContinuation
                && (((BackgroundPushWorkerContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            frame = (BackgroundPushWorkerContinuation) completion;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new BackgroundPushWorkerContinuation(this, completion);
        }
        if (frame.label == 0) {
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("io.customer.customer_io.background_push", 0);
            if (!preferences.contains("handler_handle")) {
                return Result.failure();
            }
            BackgroundPushHandles handles = new BackgroundPushHandles(preferences.getLong("dispatcher_handle", 0L), preferences.getLong("handler_handle", 0L));
            FlutterCallbackInformation dispatcher = FlutterCallbackInformation.lookupCallbackInformation(handles.dispatcherHandle);
            if (dispatcher == null) {
                Log.w("CustomerIO", "background push: no Dart callback for handle " + handles.dispatcherHandle + "; handles cleared");
                new BackgroundHandlesCleaner(this, handles).invoke();
                return Result.failure();
            }
            // the push as Dart gets it: the handler's handle, the delivery and the message's data
            Map<String, Object> data = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : getInputData().getKeyValueMap().entrySet()) {
                if (entry.getKey().startsWith("data.")) data.put(entry.getKey().substring(5), entry.getValue());
            }
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("handlerHandle", handles.handlerHandle);
            push.put("deliveryId", getInputData().getString("deliveryId"));
            push.put("deliveryToken", getInputData().getString("deliveryToken"));
            push.put("data", data);
            frame.label = 1;
            SafeContinuation<Object> answer = new SafeContinuation<>(IntrinsicsKt.intercepted(frame));
            engine = new FlutterEngine(getApplicationContext());
            engine.getDartExecutor().executeDartCallback(new DartExecutor.DartCallback(getApplicationContext().getAssets(), "flutter_assets", dispatcher));
            new MethodChannel(engine.getDartExecutor(), CHANNEL).invokeMethod("handleBackgroundPush", push, new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    answer.resumeWith(result);
                }

                @Override
                public void error(String code, String message, Object details) {
                    answer.resumeWith(ResultKt.createFailure(new IllegalStateException(code + ": " + message)));
                }

                @Override
                public void notImplemented() {
                    answer.resumeWith(ResultKt.createFailure(new IllegalStateException("Dart's background dispatcher does not answer " + CHANNEL)));
                }
            });
            Object result;
            try {
                result = answer.getOrThrow();
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            frame.result = result;
        }
        // label 1: Dart has answered
        engine.destroy();
        engine = null;
        try {
            ResultKt.throwOnFailure(frame.result);
        } catch (Throwable e) {
            Log.w("CustomerIO", "background push handler failed: " + e.getMessage());
            return Result.failure();
        }
        return Result.success();
    }
}
