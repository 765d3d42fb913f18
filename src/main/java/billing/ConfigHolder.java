/*
 * Exposes DefaultConfig.INSTANCE as an implicitly static final constant, defaultValue.
 */
package billing;

public interface ConfigHolder {
	DefaultConfig defaultValue = DefaultConfig.INSTANCE;
}
