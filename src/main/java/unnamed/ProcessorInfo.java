/*
 * Reads the available processor count once, when the class is initialised.
 */
package unnamed;

public abstract class ProcessorInfo {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
}
