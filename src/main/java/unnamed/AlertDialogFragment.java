/*
 * DialogFragment that shows a dialog set through its public fields. onCreateDialog prefers the
 * preset dialog; failing that, it reuses a cached AlertDialog or builds and caches an empty one.
 * Cancellation is forwarded to an optional listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class AlertDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;

    public AlertDialogFragment() {}

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            return dialog;
        }
        // Reached only when no preset dialog was set; showsDialog is switched off before the
        // AlertDialog is returned.
        setShowsDialog(false);
        AlertDialog alertDialog = this.alertDialog;
        if (alertDialog != null) {
            return alertDialog;
        }
        Activity activity = getActivity();
        // Needs an attached activity. The built dialog is stored, so later calls return the same
        // instance.
        CommonUtils2.checkNotNull(activity);
        AlertDialog alertDialogCreate = new AlertDialog.Builder(activity).create();
        this.alertDialog = alertDialogCreate;
        return alertDialogCreate;
    }

    /**
     * The int argument is ignored.
     */
    public AlertDialogFragment(int i) {}
}
