/*
 * Holds one log entry: a kind, a message and the time the entry was created. Equality covers all
 * three, so two entries with the same kind and text made at different milliseconds are not equal.
 */
package unnamed;

import java.util.Objects;

import com.segment.analytics.kotlin.core.platform.plugins.logger.LogKind;

import java.util.Date;

public final class LogMessage2
{
    public final LogKind kind;
    public final String message;
    public final Date dateTime;
    
    public LogMessage2(final LogKind kind, final String message) {
        final Date dateTime = new Date();
        // A null kind throws NullPointerException here; message may be null, which equals,
        // hashCode and toString all handle.
        kind.getClass();
        this.kind = kind;
        this.message = message;
        this.dateTime = dateTime;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof LogMessage2) {
            final LogMessage2 logMessage2 = (LogMessage2)o;
            if (this.kind == logMessage2.kind && Objects.equals(this.message, logMessage2.message) && this.dateTime.equals(logMessage2.dateTime)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        return this.dateTime.hashCode() + ((this.kind.hashCode() * 31 + Objects.hashCode(this.message)) * 31);
    }
    
    @Override
    public final String toString() {
        return "LogMessage(kind=" + this.kind + ", message=" + this.message + ", dateTime=" + this.dateTime + ")";
    }
}
