/*
 * Holds the state of a pending pop-up-to-route request. popUpTo records the target route, hands a
 * fresh PopResult to a caller-supplied block, and copies the block's answer into popResult.
 */
package nav;

import app.contextmenu.functions.OneArgFunction;

public final class RouteStack {
    public boolean inProgress;
    public boolean complete;
    public String route;
    public boolean popResult;
    public boolean transitioning;
    public int pendingIndex;

    public void popUpTo(OneArgFunction block, String route) {
        // Rejects blank routes before any field changes, so a failed call leaves the previous
        // state untouched.
        if (strings.StringUtils.isBlank(route)) {
            throw new IllegalArgumentException("Cannot pop up to an empty route".toString());
        }

        this.route = route;
        pendingIndex = -1;
        popResult = false;
        PopResult popResult = new PopResult();
        // If the block throws, popResult stays false and transitioning keeps its old value.
        block.invoke(popResult);
        this.popResult = popResult.result;
        transitioning = false;
    }

    public final RouteRecord state = new RouteRecord();

    {
        // Instance initializers run in textual order, so the state field declared above is already
        // assigned when this block runs.
        state.index = -1;
        state.targetIndex = -1;
        state.resultIndex = -1;
        pendingIndex = -1;
    }
}
