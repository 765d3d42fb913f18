package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import com.adobe.fre.FREContext;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.view.FlutterCallbackInformation;

import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The customer_io Flutter plugin's line forms: {@code customerio dart background HANDLER} plays the app's Dart
 * code that registers HANDLER as the background push handler (its callback handle and the plugin's dispatcher's
 * go to the plugin on the channel customer_io of the app's engine); {@code customerio work} waits for the
 * background work that WorkManager runs and prints how each ended. In the background isolate, Dart's dispatcher
 * answers customer_io/background by calling the handler, which prints the push it got.
 */
final class CustomerIoFlutter {
    private static boolean workManager;

    /** WorkManager starts with the app, as androidx.startup starts it from the app's merged manifest. */
    static void startWorkManager(Context context) {
        if (!workManager) {
            WorkManager.initialize(context.getApplicationContext(), new Configuration.Builder().build());
            workManager = true;
        }
    }

    static void call(PrintStream out, String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("work")) {
            work(out);
            return;
        }
        if (!(words.length > 2 && words[0].equals("dart") && words[1].equals("background"))) {
            throw new IllegalArgumentException("unknown customerio line: " + line);
        }
        String handlerName = words[2];
        Activity activity = FREContext.host.getActivity();
        if (!(activity instanceof FlutterActivity)) throw new IllegalStateException("no app: `flutter launch` first");
        long handler = FlutterCallbackInformation.register(handlerName, "", "package:talravel/main.dart", (isolate, push) -> {
            Map<?, ?> message = (Map<?, ?>) push;
            out.println("dart " + handlerName + ": deliveryId=" + message.get("deliveryId") + " data=" + FlutterDart.show(message.get("data")));
            return true;
        });
        long dispatcher = FlutterCallbackInformation.register("backgroundPushDispatcher", "", "package:customer_io/background.dart", (isolate, unused) -> {
            // the dispatcher's isolate answers the worker's call by running the handler that the call names
            isolate.dart = (channel, bytes, reply) -> {
                MethodCall call = StandardMethodCodec.INSTANCE.decodeMethodCall(bytes);
                Map<?, ?> push = (Map<?, ?>) call.arguments;
                FlutterCallbackInformation target = FlutterCallbackInformation.lookupCallbackInformation(((Number) push.get("handlerHandle")).longValue());
                reply.reply(target == null
                        ? StandardMethodCodec.INSTANCE.encodeErrorEnvelope("no-handler", "no Dart callback " + push.get("handlerHandle"), null)
                        : StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(target.function.call(isolate, push)));
            };
            return null;
        });
        Map<String, Object> handles = new LinkedHashMap<>();
        handles.put("dispatcherHandle", dispatcher);
        handles.put("handlerHandle", handler);
        DartExecutor executor = ((FlutterActivity) activity).getFlutterEngine().getDartExecutor();
        Object[] reply = new Object[1];
        executor.dispatchMessageFromDart("customer_io", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("registerBackgroundHandles", handles)),
                r -> reply[0] = r == null ? "none (not implemented)" : StandardMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) r));
        out.println("reply: " + FlutterDart.show(reply[0]));
        out.println("saved: " + activity.getSharedPreferences("io.customer.customer_io.background_push", 0).getAll().keySet().stream().sorted().toList());
    }

    /** Waits for the work that WorkManager holds to end (at most 20 s), then prints each by its worker and state. */
    private static void work(PrintStream out) throws Exception {
        WorkManager manager = WorkManager.getInstance(FREContext.host.getActivity());
        WorkQuery all = WorkQuery.Builder.fromStates(Arrays.asList(WorkInfo.State.values())).build();
        List<WorkInfo> infos = manager.getWorkInfos(all).get();
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && infos.stream().anyMatch(info -> !info.getState().isFinished()); infos = manager.getWorkInfos(all).get()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (WorkInfo info : infos) {
            String worker = info.getTags().stream().filter(tag -> tag.contains(".")).findFirst().orElse("?");
            out.println("work: " + worker.substring(worker.lastIndexOf('.') + 1) + " " + info.getState());
        }
    }
}
