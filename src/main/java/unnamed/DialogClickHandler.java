/*
 * Click listener whose action depends on kind. Kinds 0 and 1 cancel a CancellationSignal target.
 * Any other kind treats the target as a PickerDialogFragment: it rebuilds the fragment's content
 * view, puts that view into the fragment's dialog when one exists, and then reapplies any pending
 * selection.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CancellationSignal;
import android.view.View;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The target's runtime type must match kind. A mismatched pair fails with ClassCastException
     * on the first click.
     */
    public DialogClickHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 0:
                ((CancellationSignal) obj).cancel();
                return;
            case 1:
                ((CancellationSignal) obj).cancel();
                return;
            default:
                PickerDialogFragment fragment = (PickerDialogFragment) obj;
                View contentView = fragment.buildContentView(false);
                Dialog dialog = fragment.dialog;
                if (dialog != null) {
                    dialog.setContentView(contentView);
                }
                // The pending selection is applied only after the new view is set. When there is
                // no pending selection, the click ends once the view has been swapped.
                SelectionState pendingSelection = fragment.pendingSelection;
                if (pendingSelection != null) {
                    fragment.applySelection(pendingSelection);
                }
                return;
        }
    }
}
