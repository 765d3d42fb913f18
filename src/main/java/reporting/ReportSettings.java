package reporting;

/**
 * How often a report that the server did not take is sent again.
 */
public final class ReportSettings {
    public int maxAttempts = 3;
}
