package unnamed;

/**
 * Takes each region whose sample changed.
 */
public interface RegionReporter {
    void report(int id, int layer, int index);
}
