package unnamed;

public final class RemoteDescriptor {
    /** The interface version the requests are written for. */
    public static int id = 1;
}
