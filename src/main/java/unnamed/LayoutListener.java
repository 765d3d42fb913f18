package unnamed;

import android.view.ViewTreeObserver;
import android.widget.EditText;

/**
 * Kind 4: once the text question is laid out, its field takes the focus, and the listener goes.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final EditText editText;

    public LayoutListener(int kind, EditText editText) {
        this.kind = kind;
        this.editText = editText;
    }

    @Override
    public final void onGlobalLayout() {
        editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        editText.requestFocus();
    }
}
