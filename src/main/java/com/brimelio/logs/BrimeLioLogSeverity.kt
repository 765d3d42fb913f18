package com.brimelio.logs

/**
 * A log record's severity: the OpenTelemetry severity number and the lower-case text that
 * LogSeverityParser matches and the logs upload sends.
 */
enum class BrimeLioLogSeverity(val severityNumber: Int, val severityText: String) {
    TRACE(1, "trace"),
    DEBUG(5, "debug"),
    INFO(9, "info"),
    WARN(13, "warn"),
    ERROR(17, "error"),
    FATAL(21, "fatal");

    companion object
}
