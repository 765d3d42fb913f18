/*
 * Key-input modifier node that wraps Android key events in ComposeKeyEvent and passes them to
 * optional handlers for the preview phase and the main phase. A handler's Boolean result tells
 * whether the event was consumed.
 */
package unnamed;

import android.view.KeyEvent;

import androidx.compose.ui.Modifier$Node;

import kotlin.jvm.functions.Function1;

public final class KeyEventModifierNode extends Modifier$Node implements KeyInputNode {
    public Function1 onKeyEventHandler;
    public Function1 onPreviewKeyEventHandler;

    @Override
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        Function1 function1 = this.onKeyEventHandler;
        // Without a handler the event is reported as not consumed; a handler must return a
        // non-null Boolean, because the result is unboxed.
        if (function1 == null) {
            return false;
        }
        return (Boolean) function1.invoke(new ComposeKeyEvent(keyEvent));
    }

    @Override
    public final boolean onPreviewKeyEvent(KeyEvent keyEvent) {
        Function1 function1 = this.onPreviewKeyEventHandler;
        if (function1 == null) {
            return false;
        }
        return (Boolean) function1.invoke(new ComposeKeyEvent(keyEvent));
    }
}
