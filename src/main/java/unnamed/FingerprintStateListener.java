/*
 * Observes fingerprint dialog values and updates the dialog's icon and help text. Kind 0 receives
 * Integer states, swaps and animates the icon according to the transition from the stored state,
 * and recolors the help text. Any other kind receives a CharSequence and sets it as the help text.
 * Both paths first remove the dialog's pending hide runnable and post it again after 2000 ms, so
 * each update restarts that delay.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.talravel.android.R;

public final class FingerprintStateListener implements ValueObserver {
    public final int kind;
    public final FingerprintDialog fragment;

    public FingerprintStateListener(FingerprintDialog dialog, int i) {
        this.kind = i;
        this.fragment = dialog;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                Integer num = (Integer) obj;
                FingerprintDialog dialog = this.fragment;
                Handler handler = dialog.handler;
                DispatchRunnable6 dispatchRunnable6 = dialog.hideRunnable;
                handler.removeCallbacks(dispatchRunnable6);
                int newState = num;
                if (dialog.iconView != null) {
                    int previousState = dialog.viewModel.fingerprintState;
                    Context contextI = dialog.getHostContext();
                    Drawable drawable = null;
                    if (contextI == null) {
                        Log.w("FingerprintFragment", "Unable to get asset. Context is null.");
                    } else {
                        int iconRes = R.drawable.fingerprint_dialog_fp_icon;
                        // The transitions 0 to 1, 2 to 1 and 1 to 3 load the fingerprint icon, and
                        // 1 to 2 loads the error icon; any other pair leaves drawable null.
                        if (previousState != 0 || newState != 1) {
                            if (previousState == 1 && newState == 2) {
                                iconRes = R.drawable.fingerprint_dialog_error;
                                drawable = contextI.getDrawable(iconRes);
                            } else if (previousState == 2 && newState == 1 || previousState == 1 && newState == 3) {
                                drawable = contextI.getDrawable(iconRes);
                            }
                        } else {
                            drawable = contextI.getDrawable(iconRes);
                        }
                    }
                    if (drawable != null) {
                        dialog.iconView.setImageDrawable(drawable);
                        // Only the 1 to 2 and 2 to 1 transitions animate the new icon.
                        if ((previousState != 0 || newState != 1) && (previousState == 1 && newState == 2 || previousState == 2 && newState == 1)) {
                            DrawableAnimator.animate(drawable);
                        }
                        // The stored state advances only when an icon was set, so after an
                        // unlisted transition such as 0 to 2 the next update is still compared
                        // against the old state.
                        dialog.viewModel.fingerprintState = newState;
                    }
                }
                int colorState = num;
                TextView helpView = dialog.helpView;
                if (helpView != null) {
                    // State 2 uses the error color; every other state, including 3, uses the
                    // normal text color.
                    helpView.setTextColor(colorState == 2 ? dialog.errorColor : dialog.textColor);
                }
                handler.postDelayed(dispatchRunnable6, 2000L);
                break;
            default:
                CharSequence charSequence = (CharSequence) obj;
                FingerprintDialog dialog2 = this.fragment;
                Handler handler2 = dialog2.handler;
                DispatchRunnable6 dispatchRunnable62 = dialog2.hideRunnable;
                handler2.removeCallbacks(dispatchRunnable62);
                TextView textView = dialog2.helpView;
                if (textView != null) {
                    textView.setText(charSequence);
                }
                handler2.postDelayed(dispatchRunnable62, 2000L);
                break;
        }
    }
}
