/*
 * Builds the accessibility and autofill semantics of a text field from its mutable fields each
 * time a0 runs: text, editable text, selection, content type, fillable value and a set of actions.
 * The actions are small objects holding a reference to this node, and ActionRunner reads the
 * node's fields when invoked. Which actions are registered depends on focused, readOnly and P_2.c
 * of the selection. commitText is a static helper that pushes a string into an input session.
 */
package app.bridge2;

import E0.v0_2;

import Ff.C_2;

import L.i_2;

import U0.a0_2;

import a2.o0_2;

import android.view.autofill.AutofillValue;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsProperties;

import app.bridge2.h_2;

import f1.h0_2;

import java.util.List;

import app.codec.G_2;
import app.codec.P_2;
import app.codec.g_2;

import p2.A_2;
import p2.B_2;

public final class TextFieldSemanticsNode extends a2.k_2 implements o0_2 {

    /**
     * When false, the node is marked Disabled and no set-text, insert, cut or paste action is
     * registered.
     */
    public boolean focused;
    public p2.w_2 textFieldValue;
    public h0_2 focusHandler;
    public B_2 textDelegate;
    public p2.q_2 textFieldState;
    public p2.j_2 keyboardOptions;
    public a0_2 textInputSession;
    public boolean readOnly;
    public F1.y_2 softwareKeyboard;

    @Override
    public final void a0(i2.w_2 receiver) {
        boolean editable = true;
        g_2 text = textFieldValue.a;
        i2.v_2 inputTextKey = SemanticsProperties.INSTANCE.getInputText();
        ag.j_2 inputTextProperty = i2.u_2.a[18];
        inputTextKey.getClass();
        receiver.set(inputTextKey, text);
        g_2 editableText = textDelegate.a;
        i2.v_2 editableTextKey = SemanticsProperties.INSTANCE.getEditableText();
        ag.j_2 editableTextProperty = i2.u_2.a[19];
        editableTextKey.getClass();
        receiver.set(editableTextKey, editableText);
        long selection = textFieldValue.b;
        i2.v_2 selectionRangeKey = SemanticsProperties.INSTANCE.getTextSelectionRange();
        ag.j_2 selectionRangeProperty = i2.u_2.a[20];
        P_2 selectionRange;
        // The raw long selection from textFieldValue.b is wrapped in P_2 before it is stored as
        // the selection range.
        selectionRange = new P_2(selection);
        selectionRangeKey.getClass();
        receiver.set(selectionRangeKey, selectionRange);
        B1.f_2 type;
        type = B1.m_2.a;
        i2.v_2 contentDataTypeKey = SemanticsProperties.INSTANCE.getContentDataType();
        ag.j_2 contentDataTypeProperty = i2.u_2.a[9];
        contentDataTypeKey.getClass();
        receiver.set(contentDataTypeKey, type);
        // The autofill value comes from textFieldValue.a, the same value stored above as input
        // text.
        B1.h_2 fillableValue = new B1.h_2(AutofillValue.forText(textFieldValue.a));
        i2.v_2 fillableDataKey = SemanticsProperties.INSTANCE.getFillableData();
        ag.j_2 fillableDataProperty = i2.u_2.a[10];
        fillableDataKey.getClass();
        receiver.set(fillableDataKey, fillableValue);
        h_2 fillDataAction = new h_2(this, 0);
        receiver.set(SemanticsActions.INSTANCE.getOnFillData(), new i2.a_2(null, fillDataAction));
        // Types 6, 7 or 8, and 4 each map to one of three B1.n_2 values applied through i2.u_2.d;
        // for example 8 takes the same branch as 7 and applies B1.n_2.b, while any other type sets
        // nothing here.
        int keyboardType = keyboardOptions.d;
        if (keyboardType == 6) {
            B1.o.a.getClass();
            i2.u_2.d(receiver, B1.n_2.c);
        } else if (keyboardType == 7 || keyboardType == 8) {
            B1.o.a.getClass();
            i2.u_2.d(receiver, B1.n_2.b);
        } else if (keyboardType == 4) {
            B1.o.a.getClass();
            i2.u_2.d(receiver, B1.n_2.d);
        }
        if (!focused) {
            receiver.set(SemanticsProperties.INSTANCE.getDisabled(), C_2.a);
        }
        // Editable needs both focus and write access: focused=true with readOnly=true gives
        // editable=false, yet the node is not marked Disabled.
        if (!focused || readOnly) {
            editable = false;
        }
        i2.v_2 isEditableKey = SemanticsProperties.INSTANCE.getIsEditable();
        ag.j_2 isEditableProperty = i2.u_2.a[28];
        isEditableKey.getClass();
        receiver.set(isEditableKey, editable);
        // Registered whether or not the field is editable.
        i2.u_2.a(receiver, new h_2(this, 1));
        // Set-text and insert-at-cursor exist only for an editable field; the insert action uses
        // the h_2 constructor that takes the receiver instead of a kind number.
        if (editable) {
            h_2 setTextAction = new h_2(this, 2);
            receiver.set(SemanticsActions.INSTANCE.getSetText(), new i2.a_2(null, setTextAction));
            h_2 insertTextAction = new h_2(this, receiver);
            receiver.set(SemanticsActions.INSTANCE.getInsertTextAtCursor(), new i2.a_2(null, insertTextAction));
        }
        v0_2 setSelectionAction = new v0_2(1, this);
        receiver.set(SemanticsActions.INSTANCE.getSetSelection(), new i2.a_2(null, setSelectionAction));
        // The property stores the IME action as read now, while the kind 6 runner reads
        // keyboardOptions.e again each time it runs.
        int imeAction = keyboardOptions.e;
        ActionRunner imeActionRunner = new ActionRunner(this, 6);
        receiver.set(SemanticsProperties.INSTANCE.getImeAction(), new p2.i_2(imeAction));
        receiver.set(SemanticsActions.INSTANCE.getOnImeAction(), new i2.a_2(null, imeActionRunner));
        // Kind 7 falls through to ActionRunner's default branch.
        ActionRunner clickAction = new ActionRunner(this, 7);
        receiver.set(SemanticsActions.INSTANCE.getOnClick(), new i2.a_2(null, clickAction));
        ActionRunner longClickAction = new ActionRunner(this, 1);
        receiver.set(SemanticsActions.INSTANCE.getOnLongClick(), new i2.a_2(null, longClickAction));
        // Copy is offered only when P_2.c of the selection is false, and cut also needs focus and
        // write access; paste below needs focus and write access but not the selection check.
        if (!P_2.c(textFieldValue.b)) {
            ActionRunner copyAction = new ActionRunner(this, 2);
            receiver.set(SemanticsActions.INSTANCE.getCopyText(), new i2.a_2(null, copyAction));
            if (focused && !readOnly) {
                ActionRunner cutAction = new ActionRunner(this, 3);
                receiver.set(SemanticsActions.INSTANCE.getCutText(), new i2.a_2(null, cutAction));
            }
        }
        if (focused && !readOnly) {
            ActionRunner pasteAction = new ActionRunner(this, 5);
            receiver.set(SemanticsActions.INSTANCE.getPasteText(), new i2.a_2(null, pasteAction));
        }
    }

    @Override
    public final boolean z0() {
        return true;
    }

    public static void commitText(a0_2 session, String str, boolean state, boolean defaultEnabled) {
        // Does nothing unless state is false and defaultEnabled is true.
        if (!state && defaultEnabled) {
            A_2 connection = session.e;
            U0.x_2 inputMethodManager = session.v;
            if (connection != null) {
                // With a connection, a p2.d_2 followed by a p2.a_2 holding str are applied through
                // session.d, and the result goes to both the connection and session.v.
                List validCount = i_2.O(new p2.g_2[]{new p2.d_2(), new p2.a_2(str, 1)});
                p2.w_2 value = session.d.z(validCount);
                connection.a(null, value);
                inputMethodManager.invoke(value);
            } else {
                // Without a connection, session.v gets a new value whose range is built from
                // G_2.b(length, length); for "abc" that is G_2.b(3, 3).
                int length = str.length();
                inputMethodManager.invoke(new p2.w_2(4, G_2.b(length, length), str));
            }
        }
    }
}
