/*
 * Holds one shared SessionController built once from default session settings.
 */
package unnamed;

public final class ConfigHolder {
    public static final SessionController CONFIG = new SessionController(SessionDefaults.DEFAULT, 86);
}
