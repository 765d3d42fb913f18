/*
 * Receiver that reacts to a broadcast about the Google Play services package. It clears the
 * presenter's pending result, refreshes the presenter, dismisses the dialog if it is showing, and
 * unregisters itself from any recorded context.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class GmsPackageReceiver extends BroadcastReceiver {
   public Context registeredContext;
   public final DialogOwner owner;

   public GmsPackageReceiver(DialogOwner dialogOwner) {
      this.owner = dialogOwner;
   }

   // Reacts only to package broadcasts for Google Play services.
   @Override
   public final void onReceive(Context context, Intent intent) {
      Uri data = intent.getData();
      // A data URI "package:com.google.android.gms" has the scheme-specific part
      // "com.google.android.gms". A broadcast without data yields null and is ignored.
      String schemeSpecificPart = data != null ? data.getSchemeSpecificPart() : null;
      if (!"com.google.android.gms".equals(schemeSpecificPart)) {
         return;
      }

      // Assumes the owner is a DialogAction whose owner's presenter is a DialogPresenter; any
      // other type throws ClassCastException.
      DialogAction action = (DialogAction) owner;
      DialogPresenter presenter = (DialogPresenter) action.owner.presenter;
      presenter.pendingResult.set(null);
      presenter.refresh();

      Dialog dialog = action.dialog;
      if (dialog.isShowing()) {
         dialog.dismiss();
      }

      // Nulling registeredContext under the lock means only the first matching broadcast
      // unregisters the receiver.
      synchronized (this) {
         Context ctx = registeredContext;
         if (ctx != null) {
            ctx.unregisterReceiver(this);
         }
         registeredContext = null;
      }
   }
}
