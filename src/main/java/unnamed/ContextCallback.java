/*
 * Runs a context-ready action on a ScreenConfig chosen by kind: kind 0 casts the host to x84 and
 * calls j.b on its fragment controller, passing that controller twice and null; other kinds call
 * ScreenConfig.e with the context.
 */
package unnamed;

import android.content.Context;

public final class ContextCallback implements jj7 {
    public final int kind;
    public final ScreenConfig host;

    public ContextCallback(ScreenConfig host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void a(Context context) {
        switch (this.kind) {
            case 0:
                w84 controller = ((x84) this.host).mFragments.a;
                controller.j.b(controller, controller, null);
                break;
            default:
                ScreenConfig.e(this.host, context);
                break;
        }
    }
}
