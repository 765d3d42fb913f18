/*
 * Holds one shared static TagLogger, initialized to DefaultLogLevel.DEFAULT on class load.
 */
package unnamed;

public abstract class LoggerHolder {
    public static final TagLogger logger = DefaultLogLevel.DEFAULT;
}
