package unnamed;

/** A service client whose service is a RemoteService. */
public abstract class RemoteClient extends ServiceClient {
}
