/*
 * Immutable pairing of a route string with the NavNode it targets; neither field is checked for
 * null.
 */
package nav;

public final class RouteDestination {
    public final String route;
    public final NavNode target;

    public RouteDestination(String route, NavNode target) {
        this.route = route;
        this.target = target;
    }
}
