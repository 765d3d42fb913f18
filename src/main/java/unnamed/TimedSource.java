/*
 * Base type pairing a UriRange with start and end times; getSource returns the stored range
 * whatever overlay is passed.
 */
package unnamed;

public abstract class TimedSource {
    public final UriRange source;
    public final long startTime;
    public final long endTime;

    public TimedSource(UriRange source, long startTime, long endTime) {
        this.source = source;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public UriRange getSource(TrackRepresentation overlay) {
        return source;
    }
}
