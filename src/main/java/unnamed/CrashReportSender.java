package unnamed;

/** Keeps crash reports of an app until they can be sent to its API. */
public final class CrashReportSender {
    public final ErrorReportStore storage;
    public final AppKeys settings;

    public CrashReportSender(ErrorReportStore storage, AppKeys settings) {
        this.storage = storage;
        this.settings = settings;
    }
}
