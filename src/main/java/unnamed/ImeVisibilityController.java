/*
 * Hides and shows the soft keyboard for the attached view, preferring the view's
 * WindowInsetsController and using the base ImeController behaviour when there is no view or no
 * controller. On hide, a listener that holds a shared flag is registered around an
 * InputMethodManager fallback and then removed. On show, the controller call is always followed by
 * the base show.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeVisibilityController extends ImeController {
    public View view;

    public ImeVisibilityController(int kind, Object target) {
        super(kind, target);
    }

    @Override
    public final void hide() {
        View currentView = this.view;
        WindowInsetsController insetsController = currentView == null ? null : currentView.getWindowInsetsController();
        if(insetsController != null) {
            // The flag starts false, so the fallback runs unless the listener has set it by the
            // time registration returns.
            AtomicBoolean handled = new AtomicBoolean(false);
            ControllableInsetsListener listener = new ControllableInsetsListener(handled);
            insetsController.addOnControllableInsetsChangedListener(listener);
            // Fall back to the input method manager when the listener did not report control
            if(!handled.get() && currentView != null) {
                ((InputMethodManager)currentView.getContext().getSystemService("input_method")).hideSoftInputFromWindow(currentView.getWindowToken(), 0);
            }
            insetsController.removeOnControllableInsetsChangedListener(listener);
            // The insets-based hide runs after the listener is removed, whether or not the
            // fallback ran.
            insetsController.hide(WindowInsets.Type.ime());
            return;
        }
        // Reached only when there is no view or the view has no insets controller.
        super.hide();
    }

    @Override
    public final void show() {
        View currentView = this.view;
        WindowInsetsController insetsController = null;
        if(currentView != null && Build.VERSION.SDK_INT < 33) {
            ((InputMethodManager)currentView.getContext().getSystemService("input_method")).isActive();
        }
        if(currentView != null) {
            insetsController = currentView.getWindowInsetsController();
        }
        if(insetsController != null) {
            insetsController.show(WindowInsets.Type.ime());
        }
        // Runs even after the controller has shown the keyboard, so both paths are used.
        super.show();
    }
}
