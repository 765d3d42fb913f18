/*
 * Reacts to a CancellationSignal in one of two ways chosen by kind: kind 0 passes P_2.b to e and
 * then to f on the target's d field, and any other kind calls h(null) on the target.
 */
package app.bridge2;

import U0.a0_2;

import android.os.CancellationSignal;

import f1.h0_2;

import hg.B0_2;

import app.codec.P_2;

public final class CancelListener implements CancellationSignal.OnCancelListener {

    public final int kind;
    /**
     * Cast according to kind: h0_2 for kind 0, where null is tolerated, and B0_2 for every other
     * kind.
     */
    public final Object target;

    public CancelListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onCancel() {
        switch (kind) {
            case 0:
                h0_2 handler = (h0_2) this.target;
                if (handler != null) {
                    a0_2 session = handler.d;
                    if (session != null) {
                        session.e(P_2.b);
                    }
                    // d is read a second time for the f call, so each call is null-checked against
                    // the value d holds at that moment.
                    a0_2 currentSession = handler.d;
                    if (currentSession != null) {
                        currentSession.f(P_2.b);
                    }
                }
                break;
            default:
                ((B0_2) this.target).h(null);
                break;
        }
    }
}
