/*
 * Queues a push for the background worker only after Dart has saved its handles, which are read
 * from the plugin's private preferences. When "handler_handle" is absent, nothing is scheduled.
 * The push's data go into the work input with each key prefixed by "data.", followed by the
 * delivery id and token. The work is unique per delivery id under KEEP, so a second push with the
 * same id is dropped while the first is still pending or running.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import io.customer.customer_io.messagingpush.BackgroundPush;
import io.customer.customer_io.messagingpush.BackgroundPushWorker;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;

/** The background push scheduling of the Customer.io Flutter plugin (moved out of LayoutHelper). */
public final class BackgroundPushScheduler {
    public static void scheduleBackgroundPush(Context context, BackgroundPush push) {
        // Throws on a null context before any preferences are read.
        context.getClass();
        String deliveryId = push.deliveryId;
        Context applicationContext = context.getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("io.customer.customer_io.background_push", 0);
        BackgroundPushHandles backgroundPushHandles = !sharedPreferences.contains("handler_handle") ? null : new BackgroundPushHandles(sharedPreferences.getLong("dispatcher_handle", 0L), sharedPreferences.getLong("handler_handle", 0L));
        if (backgroundPushHandles == null) {
            return;
        }
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(BackgroundPushWorker.class);
        String deliveryToken = push.deliveryToken;
        Map map = push.data;
        deliveryToken.getClass();
        Data.Builder dataBuilder = new Data.Builder();
        LinkedHashMap prefixedData = new LinkedHashMap(MapsKt.mapCapacity(map.size()));
        for (Map.Entry mapEntry : (Set<Map.Entry>) map.entrySet()) {
            // A key "title" becomes "data.title". Every data key then differs from the unprefixed
            // "deliveryId" and "deliveryToken" added after it.
            prefixedData.put("data." + mapEntry.getKey(), mapEntry.getValue());
        }
        dataBuilder.putAll(prefixedData);
        dataBuilder.putString("deliveryId", deliveryId);
        dataBuilder.putString("deliveryToken", deliveryToken);

        Data inputData = dataBuilder.build();
        requestBuilder.setInputData(inputData);
        OneTimeWorkRequest request = requestBuilder.build();
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueueUniqueWork(
                "cio-background-push-".concat(deliveryId),
                ExistingWorkPolicy.KEEP,
                request
        );
    }
}
