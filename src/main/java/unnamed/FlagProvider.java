/*
 * Interface with one boolean isEnabled check; DEFAULT is a shared DefaultFlagProvider.
 */
package unnamed;

public interface FlagProvider {
    public static final DefaultFlagProvider DEFAULT = new DefaultFlagProvider();

    boolean isEnabled();
}
