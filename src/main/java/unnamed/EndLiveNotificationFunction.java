/*
 * Ends one live notification, identified by the activityId in a parameter map, as a Kotlin
 * function reference bound to a bridge receiver. It removes any active payload for that id. It
 * then resolves the notification type from the payload or from a value saved in preferences, and
 * records the end in the store. The end is tracked only when an FCM token exists. Finally the
 * notification is re-dispatched as an end event, or cancelled when no payload remains.
 */
package unnamed;

import android.app.NotificationManager;
import android.os.Bundle;

import java.util.Map;

import di.LiveNotificationDiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import liveNotification.LiveNotificationManager;
import sdk.AppConfig;

public final class EndLiveNotificationFunction extends FunctionReferenceImpl implements Function1 {
    @Override
    public final Object invoke(Object object) {
        Map params = (Map) object;
        // Fails with a NullPointerException if the function is called with a null map.
        params.getClass();
        LiveNotificationManager liveNotifications = ((LiveNotificationBridge) this.receiver).liveNotifications();
        if (liveNotifications != null) {
            String activityId;
            if (params.containsKey("activityId")) {
                Object activityIdRaw = params.get("activityId");
                // A key whose value is not a String is treated as missing, which leads to the
                // "activityId is required" error.
                activityId = (String) (!(activityIdRaw instanceof String) ? null : activityIdRaw);
            } else {
                activityId = null;
            }
            if (activityId != null) {
                AppConfig sdk = AppConfig.INSTANCE;
                AppConfig.LiveNotificationStore store = LiveNotificationDiKt.getLiveNotificationStore(sdk);
                // The payload is removed before the ended check, so the active-bundle map loses
                // this id on every call, including calls for ids that have already ended.
                Bundle existingPayload = liveNotifications.getActiveBundles().remove(activityId);
                if (store.isEnded(activityId)) {
                    sdk.getLogger().debug("Live notification '" + activityId + "' already ended; nothing to do.");
                } else {
                    String templateType;
                    if (existingPayload == null || (templateType = existingPayload.getString("notification_type")) == null) {
                        // Falls back to the type saved under "type:" + activityId when the payload
                        // is missing or has no notification_type.
                        String stored = store.getPrefs().getString("type:".concat(activityId), null);
                        String storedType = null;
                        if (stored != null) {
                            // A stored type may carry a numeric suffix after '|'
                            Object suffix = null;
                            if (stored.indexOf('|') >= 0) {
                                // Only a suffix that parses as a base-10 integer is stripped.
                                // Examples: "alert|3" gives "alert", while "alert|x" and "a|b|3"
                                // stay whole, because everything after the first '|' must be an
                                // integer.
                                suffix = StringsKt.toIntOrNull(StringsKt.substringAfter(stored, '|', stored), 10);
                            }
                            if (suffix != null) {
                                storedType = StringsKt.substringBefore(stored, '|', stored);
                            } else {
                                storedType = stored;
                            }
                        }
                        templateType = storedType;
                    }
                    Object sysServiceObj = sdk.getAndroid().getApplicationContext().getSystemService("notification");
                    sysServiceObj.getClass();
                    NotificationManager notificationManager = (NotificationManager) sysServiceObj;
                    if (templateType == null) {
                        sdk.getLogger().debug("No known live notification for '" + activityId + "'; nothing to end.");
                        // With no known type there is nothing to re-render, so the id's
                        // notification is cancelled directly and the store is not marked.
                        notificationManager.cancel(activityId, NotificationIds.idFor(activityId));
                    } else if (!store.markEnded(activityId)) {
                        sdk.getLogger().debug("Live notification '" + activityId + "' was already ended elsewhere; not re-rendering.");
                    } else {
                        String fcmToken = sdk.getAndroid().getDeviceStore().getFcmToken();
                        if (fcmToken != null && !StringsKt.isBlank(fcmToken)) {
                            LiveNotificationEvents.trackLiveNotificationEnd(liveNotifications.getTracker(), activityId, templateType, fcmToken);
                        } else {
                            sdk.getLogger().debug("No FCM token available yet; skipping end event for live notification '" + activityId + "'.");
                        }
                        if (existingPayload != null) {
                            // Copies the old payload so the removed original is left untouched,
                            // then adds event=end and a timestamp in whole seconds (for example,
                            // 12345 ms becomes "12").
                            Bundle endPayload = new Bundle(existingPayload);
                            endPayload.putString("event", "end");
                            endPayload.putString("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
                            liveNotifications.dispatchBundle(endPayload);
                        } else {
                            notificationManager.cancel(activityId, NotificationIds.idFor(activityId));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            // Reached when activityId is missing or not a String. A missing manager is reported
            // separately below.
            Intrinsics.throwIllegalArgument("activityId is required");
            return null;
        }
        Intrinsics.throwIllegalArgument("Live Notifications are unavailable. Enable live activity templates in the SDK config.");
        return null;
    }

    public EndLiveNotificationFunction(int arity, int flags, Class owner, Object receiver, String name, String signature) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
