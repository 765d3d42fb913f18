package unnamed;

import android.app.NotificationManager;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Ends the live notification named by the "activityId" entry of the argument map and returns Unit.
 * It throws through throwIllegalArgumentText when live notifications are unavailable or activityId
 * is missing.
 */
public final class EndLiveNotificationFunction extends FunctionReferenceBase implements Function1 {
    @Override
    public final Object invoke(Object object) {
        Map p0 = (Map) object;
        p0.getClass();
        SDKComponent component = ((LiveNotificationBridge) this.receiver).liveNotifications();
        if (component != null) {
            String activityId;
            if (p0.containsKey("activityId")) {
                Object activityIdRaw = p0.get("activityId");
                // A non-string value counts as missing, which ends in the "activityId is required"
                // error.
                activityId = (String) (!(activityIdRaw instanceof String) ? null : activityIdRaw);
            } else {
                activityId = null;
            }
            if (activityId != null) {
                LiveNotificationsSdk sdk = LiveNotificationsSdk.INSTANCE;
                LiveNotificationDelivery delivery = CommonUtils2.getDelivery(sdk);
                LiveNotificationState state = CommonUtils2.getState(sdk);
                // The pending payload is removed before the ended check, so it is dropped even
                // when the notification has already ended.
                Bundle existingPayload = (Bundle) delivery.pendingPayloads.remove(activityId);
                if (state.isEnded(activityId)) {
                    StateUtils.postConcatenated("Live notification '", activityId, "' already ended; nothing to do.", sdk.logger());
                } else {
                    String templateType;
                    // The type comes from the payload's "notification_type" first, and otherwise
                    // from the preference stored under "type:" plus the activity id.
                    if (existingPayload == null || (templateType = existingPayload.getString("notification_type")) == null) {
                        String stored = state.prefs.getString("type:".concat(activityId), null);
                        String storedType = null;
                        if (stored != null) {
                            // A stored type may carry a numeric suffix after '|'
                            Object suffix = null;
                            // A stored value such as "live|2" yields "live". If the part after '|'
                            // is not an integer, the whole stored string is kept as the type.
                            if (StringSplitter.containsChar(stored, '|')) {
                                suffix = NumberParsing.parseIntOrNull(10, StringSplitter.substringAfter('|', stored, stored));
                            }
                            if (suffix != null) {
                                storedType = StringSplitter.substringBefore(stored, '|');
                            } else {
                                storedType = stored;
                            }
                        }
                        templateType = storedType;
                    }
                    Object sysServiceObj = sdk.core().context().getSystemService("notification");
                    sysServiceObj.getClass();
                    NotificationManager notificationManager = (NotificationManager) sysServiceObj;
                    // With no known type, the notification is still cancelled by tag and derived
                    // id. It is not marked ended and no end event is tracked.
                    if (templateType == null) {
                        StateUtils.postConcatenated("No known live notification for '", activityId, "'; nothing to end.", sdk.logger());
                        Set catalog = LiveNotificationCatalog.entries;
                        notificationManager.cancel(activityId, NotificationIds.idFor(activityId));
                    } else if (!LiveNotificationState.tryMarkEnded(state, activityId)) {
                        StateUtils.postConcatenated("Live notification '", activityId, "' was already ended elsewhere; not re-rendering.", sdk.logger());
                    } else {
                        String fcmToken = sdk.core().pushTokens().currentToken();
                        // The end event is tracked only when the token is non-blank. Without one
                        // it is logged and not retried here.
                        if (fcmToken != null && !StringSplitter.isBlank(fcmToken)) {
                            CommonUtils2.trackLiveNotificationEnd(delivery.context, activityId, templateType, fcmToken);
                        } else {
                            StateUtils.postConcatenated("No FCM token available yet; skipping end event for live notification '", activityId, "'.", sdk.logger());
                        }
                        if (existingPayload != null) {
                            // The payload is copied so the removed bundle stays unchanged. The
                            // timestamp is in whole seconds, so 5999 ms becomes "5".
                            Bundle endPayload = new Bundle(existingPayload);
                            endPayload.putString("event", "end");
                            endPayload.putString("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
                            delivery.deliver(endPayload);
                        } else {
                            Set catalog = LiveNotificationCatalog.entries;
                            notificationManager.cancel(activityId, NotificationIds.idFor(activityId));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            SdkLogMessage.throwIllegalArgumentText("activityId is required");
            return null;
        }
        SdkLogMessage.throwIllegalArgumentText("Live Notifications are unavailable. Enable live activity templates in the SDK config.");
        return null;
    }

    public EndLiveNotificationFunction(int arity, int flags, Class owner, Object receiver, String name, String signature) {
        super(arity, flags, owner, receiver, name, signature);
    }
}
