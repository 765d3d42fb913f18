package reporting;

/**
 * Where answers go: the survey server's address (the setting garralin.url).
 */
public final class ReportSender {
    public final String baseUrl;

    public ReportSender(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
