/*
 * Adapts an EventHandler to ActionHandler by passing each handled context directly to it.
 */
package unnamed;

public final class ActionHandler2 extends ActionHandler {

    public final EventHandler action;

    public ActionHandler2(EventHandler handler) {
        this.action = handler;
    }

    @Override
    public final void handle(ActionContext context) {
        this.action.invoke(context);
    }
}
