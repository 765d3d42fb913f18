/*
 * Immutable pair of a Probe and a ProbeConfig, both set once in the constructor.
 */
package unnamed;

public final class ProbeResult {

    public final Probe probe;
    public final ProbeConfig config;

    public ProbeResult(final Probe probe, final ProbeConfig config) {
        super();
        this.probe = probe;
        this.config = config;
    }
}
