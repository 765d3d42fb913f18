package unnamed;

/** Tags a request that goes out as it is, with no user JWT handling. */
public final class DirectRequestTag {
}
