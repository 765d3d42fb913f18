/*
 * Groups settings, layout and renderer references in final fields that only the constructor
 * assigns.
 */
package unnamed;

public final class ConfigBundle {

    public final ConfigSettings settings;
    public final ConfigLayout layout;
    public final ConfigRenderer renderer;

    public ConfigBundle(ConfigSettings settings, ConfigLayout layout, ConfigRenderer renderer) {
        this.settings = settings;
        this.layout = layout;
        this.renderer = renderer;
    }
}
