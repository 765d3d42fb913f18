/*
 * A click intent is unpacked into a NotificationPayload, which drives handleDeepLink.
 * handleDeepLink first emits an Opened metric when an id and token exist. It then picks a target
 * in order: an in-app VIEW activity for the link, an external app, then the app's launch intent.
 * In-app targets go through launchWithBehavior, which follows the configured pushClickBehavior.
 * isDuplicate keeps its recent ids in a deque held by the processor companion and guards it with
 * this instance's lock.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.TaskStackBuilder;

import io.customer.messagingpush.NotificationPayload;
import io.customer.messagingpush.activity.NotificationClickReceiverActivity;
import io.customer.messagingpush.config.PushClickBehavior;
import io.customer.sdk.AppLogging;
import io.customer.sdk.EventBusImpl;
import io.customer.sdk.SdkLoggerImpl;
import io.customer.sdk.core.util.CioLogLevel;
import io.customer.sdk.events.Metric;

import java.util.concurrent.LinkedBlockingDeque;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.text.StringsKt;

/**
 * Handles push messages: filters duplicate deliveries, tracks delivered and opened metrics
 * and opens the deep link or the host app when a notification is tapped.
 */
public final class PushMessageHandler implements PushMessageProcessor
{
	public final PushNotificationHelper notificationHelper;
	public final PushModuleConfig config;
	public final DeepLinkUtil deepLinkHandler;
	public final PendingDeliveryStore pendingStore;
	public final PendingHandoffQueue handoffQueue;

	public PushMessageHandler(
			PushNotificationHelper notificationHelper,
			PushModuleConfig config,
			DeepLinkUtil deepLinkHandler,
			PendingDeliveryStore pendingStore,
			PendingHandoffQueue handoffQueue)
	{
		super();
		this.notificationHelper = notificationHelper;
		this.config = config;
		this.deepLinkHandler = deepLinkHandler;
		this.pendingStore = pendingStore;
		this.handoffQueue = handoffQueue;
	}

	/**
	 * Returns false only for a new non-blank id, which it also records. A repeated id returns
	 * true, and a blank id also returns true, so callers treat a blank id like a repeat.
	 */
	public final boolean isDuplicate(String deliveryId) {
		synchronized (this) {
			if (!StringsKt.isBlank(deliveryId)) {
				PushMessageProcessor.Companion.getClass();
				LinkedBlockingDeque linkedBlockingDeque = PushMessageProcessorCompanion.recentDeliveryIds;
				if (linkedBlockingDeque.contains(deliveryId)) {
					this.notificationHelper.logger
							.log(CioLogLevel.DEBUG, "Received duplicate message with deliveryId: ".concat(deliveryId), "Push", null);
					return true;
				}
				// Only the ten most recent delivery ids are remembered
				if (linkedBlockingDeque.size() >= 10) {
					linkedBlockingDeque.removeLast();
				}
				// Newest ids go to the head, so removeLast drops the oldest. For example, after
				// ids a through j, a new id k evicts a, and a later a is treated as new.
				linkedBlockingDeque.addFirst(deliveryId);
				this.notificationHelper.logger
						.log(CioLogLevel.DEBUG, "Received new message with deliveryId: ".concat(deliveryId), "Push", null);
				return false;
			}
			this.notificationHelper.logger
					.log(CioLogLevel.DEBUG, "Received message with empty deliveryId", "Push", null);
		}
		return true;
	}

	@Override // unnamed.PushMessageProcessor
	public final void handleClickIntent(NotificationClickReceiverActivity activity, Intent intent) {
		Throwable error = null;
		NotificationPayload payload;
		PushNotificationHelper pushNotificationHelper = this.notificationHelper;
		try {
			Object parcelable;
			Unit unit = null;
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// Only API levels above TIRAMISU use the typed lookup. API 33 and below use the
				// untyped lookup and discard any value that is not a NotificationPayload.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
					parcelable = extras.getParcelable("CIO_NotificationPayloadExtras", NotificationPayload.class);
				}
				else {
					Object parcelable2 = extras.getParcelable("CIO_NotificationPayloadExtras");
					if (!(parcelable2 instanceof NotificationPayload)) {
						parcelable2 = null;
					}
					parcelable = (NotificationPayload) parcelable2;
				}
				payload = (NotificationPayload) parcelable;
			}
			else {
				payload = null;
			}
			if (payload != null) {
				handleDeepLink(activity, payload);
				unit = Unit.INSTANCE;
			}
			// unit stays null exactly when no payload was found, whether because extras were
			// absent or the value had the wrong type.
			if (unit == null) {
				pushNotificationHelper.reportPushClickError(
						new IllegalArgumentException("Payload is null, cannot handle notification intent"));
			}
		}
		catch (Throwable throwable) {
			error = throwable;
		}
		if (error != null) {
			pushNotificationHelper.reportPushClickError(error);
		}
	}

	/**
	 * The opened metric and the navigation choice are independent. A notification without an id or
	 * token still navigates; it only skips the metric.
	 */
	public final void handleDeepLink(
			NotificationClickReceiverActivity activity,
			NotificationPayload payload) {
		String link;
		SdkLoggerImpl logger = this.notificationHelper.logger;
		String deliveryId = payload.deliveryId;
		String deliveryToken = payload.deliveryToken;
		// Both id and token must be non-blank before the Opened event is emitted on the event bus.
		if (!StringsKt.isBlank(deliveryId) && !StringsKt.isBlank(deliveryToken)) {
			logger
					.log(CioLogLevel.DEBUG, "Tracking push message opened with payload: " + payload, "Push", null);
			Object eventBus = AppLogging.instance.getEventBus();
			MetricEventData metricEvent = new MetricEventData(Metric.Opened, deliveryId, deliveryToken);
			((EventBusImpl) eventBus).events.emit(metricEvent);
		}
		else {
			logger
					.log(
							CioLogLevel.DEBUG,
							"Skipping opened metric for notification without a delivery id/token (locally started, not delivered by Customer.io): "
							+ payload,
							"Push",
							null);
		}
		String behavior = this.config.pushClickBehavior.toString();
		logger
				.log(CioLogLevel.DEBUG, "Handling push notification deep link with payload: " + payload + " - pushClickBehavior: " + behavior,
						"Push", null);
		Intent hostIntent = null;
		String rawLink = payload.deepLink;
		// A blank link is treated the same as a null link, so such payloads fall through to
		// opening the app.
		if (rawLink == null || StringsKt.isBlank(rawLink)) {
			link = null;
		}
		else {
			link = rawLink;
		}
		DeepLinkUtil deepLinkUtil = this.deepLinkHandler;
		if (link != null) {
			DeepLinkUtilImpl deepLinkUtilImpl = (DeepLinkUtilImpl) deepLinkUtil;
			Uri uri = Uri.parse(link);
			// The VIEW intent is restricted to this app's package and kept only if resolveActivity
			// finds a handler. Otherwise it becomes null and an external app is tried next.
			hostIntent = new Intent("android.intent.action.VIEW", uri);
			hostIntent.setPackage(activity.getPackageName());
			PackageManager packageManager = activity.getPackageManager();
			hostIntent = hostIntent.resolveActivity(packageManager) != null ? hostIntent : null;
			if (hostIntent == null) {
				deepLinkUtilImpl.logger.log(CioLogLevel.DEBUG,
						"No supporting activity found in host app for link received in push notification ".concat(link), null, null);
			}
		}
		// The external app is tried only when no in-app activity matched. Starting it returns
		// immediately, without attaching the payload or applying pushClickBehavior.
		if (hostIntent == null) {
			Intent externalIntent = null;
			if (link != null) {
				externalIntent = ((DeepLinkUtilImpl) deepLinkUtil).findExternalIntent(activity, link);
			}
			if (externalIntent != null) {
				logger
						.log(CioLogLevel.DEBUG, "Deep link handled by external app", "Push", null);
				activity.startActivity(externalIntent);
				return;
			}
		}
		Intent launchIntentForPackage = activity.getPackageManager()
				.getLaunchIntentForPackage(activity.getPackageName());
		// Priority is: the in-app deep link activity, then the app's launch intent. When neither
		// exists and no external app matched, the click is only logged.
		if (hostIntent != null) {
			logger
					.log(CioLogLevel.DEBUG, "Deep link handled by internal host app navigation", "Push", null);
			launchWithBehavior(activity, hostIntent, payload);
		}
		else if (launchIntentForPackage != null) {
			logger
					.log(CioLogLevel.DEBUG, "Deep link handled by opening default host app", "Push", null);
			launchWithBehavior(activity, launchIntentForPackage, payload);
		}
		else {
			logger
					.log(CioLogLevel.DEBUG, "Deep link was not handled", "Push", null);
		}
	}

	/**
	 * Attaches the payload under the same extras key that handleClickIntent reads, so the target
	 * activity can read it again.
	 */
	public final void launchWithBehavior(NotificationClickReceiverActivity activity, Intent intent, NotificationPayload payload) {
		intent.putExtra("CIO_NotificationPayloadExtras", payload);
		PushClickBehavior pushClickBehavior = this.config.pushClickBehavior;
		switch (pushClickBehavior) {
			// Starts the target with its declared parent activities rebuilt beneath it, replacing
			// the current task stack.
			case RESET_TASK_STACK: {
				TaskStackBuilder taskStackLauncher = TaskStackBuilder.create(activity);
				taskStackLauncher.addNextIntentWithParentStack(intent);
				taskStackLauncher.startActivities();
				return;
			}
			case ACTIVITY_PREVENT_RESTART:
				// NEW_TASK with SINGLE_TOP reuses an existing instance of the activity when it is
				// already at the top, instead of creating another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intent);
				return;
			case ACTIVITY_NO_FLAGS:
				activity.startActivity(intent);
				return;
			default:
				// Reached only for a pushClickBehavior value outside the three handled cases.
				throw new NoWhenBranchMatchedException();
		}
	}

	@Override // unnamed.PushMessageProcessor
	public final void recordDelivery(String deliveryId, String deliveryToken) {
		SdkLoggerImpl logger = this.notificationHelper.logger;
		logger
				.log(CioLogLevel.DEBUG, "Tracking push message delivered with deliveryId: ".concat(deliveryId), "Push", null);
		logger
				.log(CioLogLevel.INFO, "appended pending entry key=".concat(deliveryId), "CIO-Push-Handoff", null);
		this.handoffQueue.enqueue(new HandoffEntry(deliveryId, deliveryToken));
		this.pendingStore.add(deliveryId, deliveryToken);
	}
}
