package unnamed;

/** A client bound to a remote service; getService gives the service's interface. */
public abstract class ServiceClient {
    public abstract Object getService();
}
