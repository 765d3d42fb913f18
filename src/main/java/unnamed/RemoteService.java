/*
 * A remote service's calling side, with nothing beyond RemoteProxy's members.
 */
package unnamed;

public interface RemoteService extends RemoteProxy {
}
