/*
 * Performs one billing service call on whatever thread runs this Callable. Mode 0 asks the service
 * to show the alternative-billing-only dialog, and any other mode requests a payload. Both modes
 * read the controller's current service under its lock and pass the package name and a result
 * callback that holds the activity weakly. They report through the controller when the service is
 * null or the call throws. call always returns null, and outcomes arrive through the callbacks.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzjs;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

// Runs one of two billing service calls, selected by mode
public final class ServiceCallTask implements Callable {

    public final int mode;
    public final BillingController controller;
    public final Object payload;
    public final Activity activity;
    public final ResultReceiver receiver;

    public ServiceCallTask(BillingController controller, Object payload, Activity activity, ResultReceiver receiver, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.payload = payload;
        this.activity = activity;
        this.receiver = receiver;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0: {
                // showAlternativeBillingOnlyDialog
                EventSender sender = (EventSender) payload;
                Activity act = activity;
                DialogCallback callback = (DialogCallback) receiver;
                try {
                    BillingService svc;
                    // The service is copied under the controller's lock, so the null check and the
                    // call use the same reference. The call itself runs outside the lock.
                    synchronized (controller.lock) {
                        svc = controller.service;
                    }
                    if (svc != null) {
                        String pkgName = controller.context.getPackageName();
                        String billingKey = controller.key;
                        long timeout = controller.timeoutMillis;
                        Bundle params = new Bundle();
                        BundleHelper.populate(params, billingKey, timeout);
                        // The activity is held through a WeakReference, so a pending service
                        // response does not keep it alive.
                        ServiceResultCallback resultCallback = new ServiceResultCallback(new WeakReference<Activity>(act), callback);
                        ((BillingServiceStub) svc).showAlternativeBillingDialog(pkgName, params, resultCallback);
                    } else {
                        // A null service counts as a disconnect and is tagged with the
                        // reset-to-null reason.
                        controller.notifyFailure(sender, ErrorCode.SERVICE_DISCONNECTED, zzjs.SERVICE_RESET_TO_NULL, null);
                    }
                } catch (DeadObjectException e) {
                    // A DeadObjectException, raised when the remote process has died, is reported
                    // as disconnected. Any other exception is reported as CALL_FAILED.
                    controller.notifyFailure(sender, ErrorCode.SERVICE_DISCONNECTED, zzjs.SHOW_ALTERNATIVE_BILLING_ONLY_DIALOG_SERVICE_CALL_EXCEPTION, e);
                } catch (Exception e) {
                    controller.notifyFailure(sender, ErrorCode.CALL_FAILED, zzjs.SHOW_ALTERNATIVE_BILLING_ONLY_DIALOG_SERVICE_CALL_EXCEPTION, e);
                }
                return null;
            }
            default: {
                // requestPayload
                Bundle data = (Bundle) payload;
                Activity act = activity;
                ResultCallback callback = (ResultCallback) receiver;
                try {
                    BillingService svc;
                    synchronized (controller.lock) {
                        svc = controller.service;
                    }
                    if (svc != null) {
                        String pkgName = controller.context.getPackageName();
                        ServiceResultCallback resultCallback = new ServiceResultCallback(new WeakReference<Activity>(act), callback);
                        ((BillingServiceStub) svc).requestPayload(pkgName, data, resultCallback);
                    } else {
                        // This branch reports by numeric code rather than ErrorCode. It uses -1
                        // for a missing service or a dead remote process, and 6 for any other
                        // exception.
                        controller.notifyResult(-1, zzjs.SERVICE_RESET_TO_NULL, null);
                    }
                } catch (DeadObjectException e) {
                    controller.notifyResult(-1, zzjs.SERVICE_CALL_EXCEPTION, e);
                } catch (Exception e) {
                    controller.notifyResult(6, zzjs.SERVICE_CALL_EXCEPTION, e);
                }
                return null;
            }
        }
    }
}
