package unnamed;

/** The messenger API the client calls. Nothing in the tree calls a member of it yet. */
public interface MessengerService {
}
