/*
 * Shows the keyboard for an EditText and retries by posting itself to the view's Handler. The view
 * is held weakly, so this task does not keep it alive.
 */
package unnamed;

import android.os.Handler;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class ShowKeyboardRunnable extends RetryableTask implements Runnable {

    public final WeakReference viewRef;

    public ShowKeyboardRunnable(EditText editText) {
        this.viewRef = new WeakReference(editText);
    }

    @Override
    public final void postRetry() {
        EditText editText = (EditText) this.viewRef.get();
        // If the view has been collected or has no Handler, for example because it is not attached
        // to a window, the retry is dropped.
        if (editText != null) {
            Handler handler = editText.getHandler();
            if (handler != null) {
                handler.post(this);
            }
        }
    }

    @Override
    public final void run() {
        EditText editText = (EditText) this.viewRef.get();
        KeyboardUtils.show(editText, 1);
    }
}
