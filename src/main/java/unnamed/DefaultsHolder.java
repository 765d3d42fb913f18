/*
 * Interface whose implementors all share the constant d47.a.
 */
package unnamed;

public interface DefaultsHolder {
    public final d47 defaults = d47.a;
}
