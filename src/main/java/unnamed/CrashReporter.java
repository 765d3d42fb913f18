package unnamed;

/** What the crash handler reports with: which frames count, the session, and where reports go. */
public final class CrashReporter {
    public final CrashFilter filter;
    public final SessionProvider sessions;
    public final CrashReportSender sender;

    public CrashReporter(CrashFilter filter, SessionProvider sessions, CrashReportSender sender) {
        this.filter = filter;
        this.sessions = sessions;
        this.sender = sender;
    }
}
