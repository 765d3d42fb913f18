/*
 * Observer whose behavior depends on kind. With kind 0, target is a DialogHostFragment, and a
 * non-null owner makes the fragment's root view the content of its dialog. Any other kind hands
 * the value to an ObserverRelay by posting a RelayTask on its handler.
 */
package unnamed;

import android.util.Log;
import android.view.View;

public final class FragmentCallback implements ValueObserver {
    public final int kind;
    public final Object target;

    public FragmentCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // unnamed.ValueObserver
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                LifecycleSource owner = (LifecycleSource) obj;
                DialogHostFragment fragment = (DialogHostFragment) this.target;
                // A null owner, or a fragment that does not show a dialog, does nothing, and
                // requireView is reached only after this check passes.
                if (owner != null && fragment.showsDialog) {
                    View view = fragment.requireView();
                    // A view that already has a parent goes to ErrorHelper.illegalState instead of
                    // being set as the dialog content.
                    if (view.getParent() == null) {
                        if (fragment.dialog != null) {
                            if (FragmentLog.isLoggable(3)) {
                                StringBuilder sb = new StringBuilder("DialogFragment ");
                                sb.append(this);
                                sb.append(" setting the content view on ");
                                sb.append(fragment.dialog);
                                Log.d("FragmentManager", sb.toString());
                            }
                            fragment.dialog.setContentView(view);
                            return;
                        }
                        return;
                    }
                    ErrorHelper.illegalState("DialogFragment can not be attached to a container view");
                }
                return;
            default:
                ((ObserverRelay) this.target).handler.post(new RelayTask(1, this, obj));
                return;
        }
    }
}
