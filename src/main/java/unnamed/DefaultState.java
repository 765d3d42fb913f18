/*
 * Shared singleton of a BaseCounter subclass that adds no members.
 */
package unnamed;

public final class DefaultState extends BaseCounter
{

    public static final DefaultState INSTANCE = new DefaultState();
}
