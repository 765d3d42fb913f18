/*
 * Holds one ButtonStyle, set once by the constructor and never replaced.
 */
package unnamed;

public final class ComponentWrapper {
    public final ButtonStyle component;

    public ComponentWrapper(ButtonStyle component) {
        this.component = component;
    }
}
