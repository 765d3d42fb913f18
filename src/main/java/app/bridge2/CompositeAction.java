/*
 * Applies an array of p2.g_2 actions to one target in array order, so later actions see the
 * effects of earlier ones; an empty array does nothing.
 */
package app.bridge2;

public final class CompositeAction implements p2.g_2 {

    public final p2.g_2[] actions;

    public CompositeAction(p2.g_2[] actions) {
        this.actions = actions;
    }

    @Override
    public final void a(I4.f_2 target) {
        for (p2.g_2 action : this.actions) {
            action.a(target);
        }
    }
}
