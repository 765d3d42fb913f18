/*
 * Modifier node that ties a text input node to layout and to a session and focus holder. A0 stores
 * each coordinates object it receives in a state holder created with null. J0 registers this node
 * in node.a, and K0 passes it to node.k. If node.a is already set, J0 first passes a message to
 * J0.b_2.c and then assigns itself anyway.
 */
package app.bridge2;

import U0.a0_2;

import app.bridge2.e_2;

import f1.h0_2;

import k1.n0_2;

public final class TextInputModifierNode extends A1.q_2
        implements a2.i_2, a2.p_2, a2.j_2 {

    public h0_2 focusState;
    public final n0_2 layoutCoordinatesState;
    public e_2 node;
    public a0_2 textFieldState;

    public TextInputModifierNode(e_2 node0, a0_2 state, h0_2 focus) {
        this.node = node0;
        this.textFieldState = state;
        this.focusState = focus;
        this.layoutCoordinatesState = k1.p_2.w(null);
    }

    @Override
    public final void A0(androidx.compose.ui.node.o coords) {
        this.layoutCoordinatesState.setValue(coords);
    }

    @Override
    public final void J0() {
        e_2 node = this.node;
        if (node.a != null) {
            J0.b_2.c("Expected textInputModifierNode to be null");
        }
        node.a = this;
    }

    @Override
    public final void K0() {
        node.k(this);
    }
}
