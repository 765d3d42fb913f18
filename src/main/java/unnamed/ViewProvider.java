/*
 * Single-method interface whose implementers supply a HostView through getView.
 */
package unnamed;

public interface ViewProvider {
    HostView getView();
}
