/*
 * Base for log-site descriptions: subclasses supply the class, method, line and file, and toString
 * renders them on one line.
 */
package unnamed;

public abstract class LogSite implements LogSiteInfo {
    public static final EmptyLogSite DEFAULT = new EmptyLogSite();

    /**
     * Produces, for example, LogSite{ class=A, method=run, line=12 }; file and filePath are
     * appended only when non-null.
     */
    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder("LogSite{ class=")
                .append(getClassName())
                .append(", method=")
                .append(getMethodName())
                .append(", line=")
                .append(getLineNumber());
        if (getFileName() != null) {
            b.append(", file=").append(getFileName());
        }
        if (getFilePath() != null) {
            b.append(", filePath=").append(getFilePath());
        }

        b.append(" }");

        return b.toString();
    }


    /**
     * Defaults to null, so filePath is omitted unless a subclass overrides it.
     */
    public String getFilePath() {
        return null;
    }

    public abstract String getClassName();

    public abstract String getMethodName();

    public abstract int getLineNumber();

    public abstract String getFileName();
}
