/*
 * A single-method callback that receives each ListenerEvent passed to accept.
 */
package unnamed;

public interface EventListener3 {
    void accept(ListenerEvent event);
}
