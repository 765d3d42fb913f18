/*
 * Runs one of several semantics actions for a text field node, chosen by the kind code fixed at
 * construction, and reads the owner's fields when invoke runs rather than when it is built. Kinds
 * 0 and 4 request autofill for the owner's layout node unless its H flag is set, then return
 * C_2.a. Kinds 1, 2, 3 and 5 call the focus handler, and kind 6 forwards the owner's current IME
 * action code. Every other kind calls either the keyboard helper or the session context's b, and
 * all non-autofill kinds return Boolean.TRUE.
 */
package app.bridge2;

import Ff.C_2;

import U0.a0_2;

import a2.B_2;

import androidx.compose.ui.node.LayoutNode;

import app.runtime.Q0_2;
import app.runtime.q0;

public final class ActionRunner implements Tf.a_2 {

    /**
     * Selects the branch of invoke; any value above 6, such as the 7 used for click in
     * TextFieldSemanticsNode, takes the default branch.
     */
    public final int kind;
    public final TextFieldSemanticsNode owner;

    public ActionRunner(TextFieldSemanticsNode node, int kind) {
        this.kind = kind;
        this.owner = node;
    }

    @Override
    public final Object invoke() {
        Boolean value;
        switch (kind) {
            case 0:
                LayoutNode node0 = a2.l_2.u(owner);
                if (!node0.H) {
                    B_2.a(node0).requestAutofill(node0);
                }
                return C_2.a;
            case 1:
                owner.focusHandler.h(true);
                value = Boolean.TRUE;
                break;
            case 2:
                owner.focusHandler.d(true);
                value = Boolean.TRUE;
                break;
            case 3:
                owner.focusHandler.f();
                value = Boolean.TRUE;
                break;
            case 4:
                LayoutNode node1 = a2.l_2.u(owner);
                if (!node1.H) {
                    B_2.a(node1).requestAutofill(node1);
                }
                return C_2.a;
            case 5:
                owner.focusHandler.p();
                value = Boolean.TRUE;
                break;
            case 6:
                // The handler and keyboardOptions.e are read on every call, so a later change to
                // the owner's options is picked up without building a new runner.
                U0.x_2 handler = owner.textInputSession.w;
                int action = owner.keyboardOptions.e;
                handler.getClass();
                handler.b.r.b(action);
                value = Boolean.TRUE;
                break;
            default:
                a0_2 session = owner.textInputSession;
                F1.y_2 keyboard = owner.softwareKeyboard;
                boolean readOnly = owner.readOnly;
                // When the session's b() is false, F1.y_2.a runs on the keyboard; otherwise the
                // context's b() runs only for a field that is not read-only and has a non-null
                // context.
                if (!session.b()) {
                    F1.y_2.a(keyboard);
                } else if (!readOnly) {
                    Q0_2 context = session.c;
                    if (context != null) {
                        ((q0) context).b();
                    }
                }
                value = Boolean.TRUE;
                break;
        }
        return value;
    }
}
