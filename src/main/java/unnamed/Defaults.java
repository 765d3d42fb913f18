/*
 * Holds two shared static instances, built once at class load.
 */
package unnamed;

public abstract class Defaults {
    public static final br4 pooledDefaults = new br4(2);
    public static final nyc pooledConfig = new nyc(4);
}
