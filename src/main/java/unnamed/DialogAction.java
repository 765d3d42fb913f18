/*
 * Holds a dialog together with the DialogHost that owns it, as a DialogCallback.
 */
package unnamed;

import android.app.Dialog;

public final class DialogAction extends DialogCallback
{
    public final Dialog dialog;
    public final DialogHost owner;

    public DialogAction(final DialogHost owner, final Dialog dialog) {
        this.dialog = dialog;
        this.owner = owner;
    }
}
