/*
 * Holds a repository and a resolver, and gives a session through a LazyValue fed by a
 * SessionSupplier bound to this holder. A null resolver makes construction fail at getClass().
 */
package unnamed;

public final class SessionHolder {
    public final ConversationApi repository;
    public final ConversationResolver resolver;
    public final LazyValue session;

    public SessionHolder(ConversationApi repository, ConversationResolver resolver) {
        resolver.getClass();
        this.repository = repository;
        this.resolver = resolver;
        SessionSupplier initializer = new SessionSupplier(15, this);
        this.session = new LazyValue(initializer);
    }

    public final SessionState getSession() {
        return (SessionState) this.session.getValue();
    }
}
