/*
 * Key listener that forwards everything to a wrapped listener, except that backspace and
 * forward-delete presses are first offered to FileSink.handleDeleteKey and consumed when it
 * reports them handled.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class DelegatingKeyListener implements KeyListener {
    public final KeyListener delegate;

    public DelegatingKeyListener(KeyListener keyListener) {
        this.delegate = keyListener;
    }

    public final void clearMetaKeyState(View view, Editable editable, int i) {
        this.delegate.clearMetaKeyState(view, editable, i);
    }

    public final int getInputType() {
        return this.delegate.getInputType();
    }

    public final boolean onKeyDown(View view, Editable editable, int i, KeyEvent keyEvent) {
        // 67 and 112 are Android's KEYCODE_DEL and KEYCODE_FORWARD_DEL; the boolean tells the
        // helper which of the two it got.
        switch (i) {
            case 67:
                if (!FileSink.handleDeleteKey(editable, keyEvent, false)) {
                    break;
                } else {
                    // After a handled delete the meta-key state (shift, alt and so on) is advanced
                    // as a normal keypress would, and returning true keeps the delegate from also
                    // acting.
                    MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
                    return true;
                }
            case 112:
                if (!FileSink.handleDeleteKey(editable, keyEvent, true)) {
                    break;
                } else {
                    MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
                    return true;
                }
        }
        return this.delegate.onKeyDown(view, editable, i, keyEvent);
    }

    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    public final boolean onKeyUp(View view, Editable editable, int i, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, i, keyEvent);
    }
}
