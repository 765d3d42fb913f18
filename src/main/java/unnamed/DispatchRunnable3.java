/*
 * Runnable that routes a stored Function0 according to an int id fixed at construction. Some ids
 * invoke the function directly on the calling thread, others hand it to a static helper on a
 * library class, and one id guards the call with a catch. Because one class serves many call
 * sites, the id chosen at construction decides the entire behaviour of run.
 */
package unnamed;

import android.util.Log;

import androidx.compose.ui.platform.AndroidComposeView;

import com.mapbox.maps.threading.AnimationThreadController;

import io.customer.messaginginapp.gist.presentation.hostwindow.DialogModalWindow;
import io.customer.messaginginapp.ui.bridge.InAppHostViewDelegateImpl;
import io.customer.messaginginapp.ui.bridge.WrapperPlatformDelegate;

import kotlin.jvm.functions.Function0;

public final class DispatchRunnable3 implements Runnable {
    public final Function0 action;
    public final int id;

    public DispatchRunnable3(int id, Function0 action) {
        this.id = id;
        this.action = action;
    }

    /**
     * Outside case 14, an exception thrown by an inline action propagates to whoever runs this
     * Runnable.
     */
    public final void run() {
        Function0 action = this.action;
        // Ids 1 to 4, 7, 8, 10, 12, 13 and 15 call the action inline. Ids 0, 5, 6, 9 and 11 pass
        // it to helpers whose handling is not visible here.
        switch (this.id) {
            case 0:
                AndroidComposeView.$r8$lambda$GBNkvgSHmmv9lTp9Y_9dUExj6Ic(action);
                break;
            case 1:
                action.invoke();
                break;
            case 2:
                action.invoke();
                break;
            case 3:
                action.invoke();
                break;
            case 4:
                action.invoke();
                break;
            case 5:
                AnimationThreadController.b(action);
                break;
            case 6:
                AnimationThreadController.a(action);
                break;
            case 7:
                action.invoke();
                break;
            case 8:
                action.invoke();
                break;
            case 9:
                DialogModalWindow.b(action);
                break;
            case 10:
                action.invoke();
                break;
            case 11:
                InAppHostViewDelegateImpl.a(action);
                break;
            case 12:
                action.invoke();
                break;
            case 13:
                action.invoke();
                break;
            case 14:
                // Only this case catches failures: the error is logged under the BrimeLio tag and
                // dropped, so it never reaches the thread that runs this.
                try {
                    action.invoke();
                } catch (Throwable e) {
                    Log.w("BrimeLio", "Replay snapshot reply dropped: " + e);
                }
                break;
            case 15:
                action.invoke();
                break;
            // Any negative id or id above 15 ends up here.
            default:
                WrapperPlatformDelegate.a(action);
        }

    }
}
